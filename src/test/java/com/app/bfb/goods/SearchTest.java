/*
 * Drives the search flow under Robolectric against the backend the tests feed through
 * backend.data. It covers the search page with its platform tabs, suggestions, history and hot
 * words, then the results page with paging, filters, tabs and a new login, and finally the dialogs
 * the main screen offers for copied text. The helpers open the search page through
 * SeekActivity.start and type and submit a keyword. They return the intent of the screen that
 * opened, which results() builds into a live activity. Rows are made by creating and binding
 * holders directly. Tests add goods before searching and call login() where a screen needs an
 * account.
 */
package com.app.bfb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.widget.dialog.PreciseSeekClipboardDialog;
import com.app.bfb.goods.widget.dialog.SeekClipboardDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.ClipboardUtils;
import unnamed.LoginStateEvent;
import unnamed.PreciseSeekDialog;

/** The search page, its results, and the clipboard search dialogs. */
public class SearchTest extends AppTest {

    /** Opens the search page as its callers do, with SeekActivity.start. */
    static SeekActivity openSearch() throws Exception {
        // The search page is started from a set-up main activity, so next(main) gives the intent
        // SeekActivity.start built, with its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeekActivity.start(main, 1, "");
        return Robolectric.buildActivity(SeekActivity.class, next(main)).setup().get();
    }

    /** Types the keyword and taps search; returns the screen that it opened. */
    static Intent search(SeekActivity seek, String keyword) throws Exception {
        ((EditText) seek.findViewById(R.id.et_search)).setText(keyword);
        // next(seek) is read after the tap, so it is the intent that tap started; before login
        // that is the login page, not the results.
        click(seek.findViewById(R.id.tv_search));
        return next(seek);
    }

    static SeekCommodityResultActivity results(Intent intent) {
        // setup takes the page through create, start and resume, so it can ask for its first
        // results; tests then wait for rows to arrive.
        return Robolectric.buildActivity(SeekCommodityResultActivity.class, intent).setup().get();
    }

    /** The simple class name of the next screen that the activity starts. */
    public static String screen(Activity activity) throws Exception {
        // Everything up to the last dot is dropped, so ".register_login.activity.StartLoginPage"
        // becomes "StartLoginPage".
        return next(activity).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder gets the list as parent and the item's own view type, then is bound, so the
        // returned view shows that position even if the list never laid it out. Each call makes a
        // fresh view.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The titles of the result rows (what follows 年货), once the answer gives this many. */
    static String rows(RecyclerView list, int count) throws Exception {
        // Waits until the adapter holds exactly count items before any row is read.
        idleUntil(() -> list.getAdapter().getItemCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The greedy pattern removes everything up to the last 年货 in the name, so "年货礼盒A"
            // gives "礼盒A" and "年货12" gives "12".
            titles.append(text(row(list, i), R.id.tv_name).replaceAll(".*年货", "")).append(' ');
        }
        // trim drops the space left after the last title.
        return titles.toString().trim();
    }

    /** Whether a shown text view below the view has this text. */
    static boolean shows(View view, String text) {
        // A view matches only if it is a TextView, is shown (it and all its parents visible) and
        // its text is equal in full.
        boolean found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
        // Every child of a ViewGroup is searched recursively, and found stays true once any
        // descendant matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Each added goods has the same shop and a commission of 2. Sales stay a string, as the JSON
     * the app reads has them.
     */
    void addGoods(String id, int source, String title, double price, double coupon, String sales) {
        JsonObject goods = new JsonObject();
        goods.addProperty("data_id", id);
        goods.addProperty("item_source", source);
        goods.addProperty("title", title);
        goods.addProperty("shop_name", "年货铺");
        goods.addProperty("price", price);
        goods.addProperty("coupon_price", coupon);
        goods.addProperty("commission", 2);
        goods.addProperty("sale_volume", sales);
        // backend.data must already hold a "goods" array; getAsJsonArray would return null
        // otherwise, and add would throw.
        backend.data.getAsJsonArray("goods").add(goods);
    }

    static void login() {
        // Saves an account so screens that need one go ahead instead of opening the login page.
        AppPrefs.saveAccount("nick", "10086", "token-1");
    }

    @Test
    public void searchesEachPlatformAfterLogin() throws Exception {
        SeekActivity seek = openSearch();
        // Before login, a search opens the login page and not the results.
        assertEquals(".register_login.activity.StartLoginPage", search(seek, "睡衣").getComponent().getShortClassName());
        login();
        ((EditText) seek.findViewById(R.id.et_search)).setText("");
        // An empty keyword only shows a toast, and no screen is opened.
        click(seek.findViewById(R.id.tv_search));
        assertEquals("请先输入搜索词", toastText());

        // Each pair is a keyword and the end of the single title returned for that tab's platform.
        String[][] cases = {{"睡衣", "加厚珊瑚绒睡衣女冬季套装"}, {"耳机", "无线蓝牙耳机降噪运动款"},
                {"苹果", "新疆阿克苏冰糖心苹果5斤"}, {"零食", "网红零食大礼包一整箱"}};
        ViewGroup tabs = seek.findViewById(R.id.tab_title);
        for (int i = 0; i < cases.length; i++) {
            click(tabs.getChildAt(i));
            Intent intent = search(seek, cases[i][0]);
            // The four tabs send form 1, 2, 3 and 9 in order; the results page reads its platform
            // from this extra.
            assertEquals(new int[]{1, 2, 3, 9}[i], intent.getIntExtra("form", 0));
            RecyclerView list = results(intent).findViewById(R.id.recyclerView);
            idleUntil(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(text(row(list, 0), R.id.tv_name).endsWith(cases[i][1]));
        }
    }

    @Test
    public void suggestionsFollowTheTextAndSurviveAFailedRequest() throws Exception {
        login();
        SeekActivity seek = openSearch();
        EditText input = seek.findViewById(R.id.et_search);
        RecyclerView suggestions = seek.findViewById(R.id.recycler);
        input.setText("保温");
        idleUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        // A failed request hides the list, and the next text is looked up again.
        String address = AppPrefs.getTestIpValue();
        // Pointing the app at a port that cannot be reached makes the next suggestion request
        // fail.
        AppPrefs.setTestIp("127.0.0.1:1");
        input.setText("保温杯");
        idleUntil(() -> suggestions.getVisibility() == View.GONE);
        // The saved server is restored before new text is typed, so that lookup can succeed.
        AppPrefs.setTestIp(address);
        input.setText("保温杯3");
        // The failure does not stop later lookups; the new text gets its own request and one
        // suggestion.
        idleUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() == 1);

        // Tapping a suggestion searches its full text and also writes that text into the input.
        click(row(suggestions, 0));
        assertEquals("保温杯316不锈钢大容量", next(seek).getStringExtra("SEEK"));
        assertEquals("保温杯316不锈钢大容量", input.getText().toString());
        // The picked text is not looked up again, so the list stays hidden.
        Thread.sleep(300);
        // The pause gives any delayed lookup time to become due, so that idling here would run it
        // and show the list if the picked text were looked up.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void historyIsShownTappedAndCleared() throws Exception {
        login();
        SeekActivity seek = openSearch();
        View block = seek.findViewById(R.id.ll_seek_history);
        ViewGroup tags = seek.findViewById(R.id.flowTagLayout_history);
        // With no search made yet, the history block stays hidden.
        assertEquals(View.GONE, block.getVisibility());
        // New keywords go to the front and a repeat leaves the order unchanged. So these four
        // searches store two entries, it's then 睡衣.
        for (String keyword : new String[]{"睡衣", "it's", "it's", "睡衣"}) {
            search(seek, keyword);
        }
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(Arrays.asList("it's", "睡衣"), ApiClient.getInstance().getSearchHistory());
        assertEquals(2, tags.getChildCount());
        // Tag order follows the stored history, so the second tag is 睡衣, and tapping it searches
        // that word.
        click(tags.getChildAt(1));
        assertEquals("睡衣", next(seek).getStringExtra("SEEK"));

        click(seek.findViewById(R.id.tv_clear_history));
        // Clearing asks for confirmation first; confirming the latest dialog empties the storage
        // and the tags and hides the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm).performClick();
        assertEquals(View.GONE, block.getVisibility());
        assertEquals(0, tags.getChildCount());
        assertTrue(ApiClient.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void hotWordsRunTheirOperations() throws Exception {
        SeekActivity seek = openSearch();
        ViewGroup tags = seek.findViewById(R.id.flowTagLayout_hot);
        // Hot words come from the backend, so the test waits until all 20 tags are in place.
        idleUntil(() -> tags.getChildCount() == 20);
        // Before login, a hot word opens the login page.
        click(tags.getChildAt(3));
        assertEquals("StartLoginPage", screen(seek));

        login();
        // Per tag of the stand-in's hot words: the screen it opens, or the toast it shows.
        String web = "WebViewActivity";
        String[] expected = {"SeekCommodityResultActivity", "SeekCommodityResultActivity", web, web,
                "PromotionShopActivity", "CommodityDetail", "HotSaleListActivity", "CouponActivity", "NineActivity",
                "FlashSaleActivity", "NewGuideActivityV2", web, "TbAuthActivity", web, web,
                "请安装淘宝，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。", "请先安装微信", web, web,
                seek.getString(R.string.version_too_low)};
        Intent[] started = new Intent[expected.length];
        for (int i = 0; i < expected.length; i++) {
            click(tags.getChildAt(i));
            String toast = expected[i];
            // In Java, \w matches only ASCII letters, digits and underscore by default. So values
            // made only of these are screen class names, and every other value is a toast to wait
            // for.
            if (toast.matches("\\w+")) {
                started[i] = next(seek);
                // The class name must end with "." plus the expected name, so a class whose name
                // merely ends in the same letters does not pass.
                assertTrue(toast, started[i].getComponent().getClassName().endsWith("." + toast));
            } else {
                // toast is never reassigned in the loop body, so the lambda can capture it.
                idleUntil(() -> toast.equals(toastText()));
            }
        }
        // Only indexes of tags that opened a screen are read; started holds null where a toast was
        // shown.
        assertEquals("耳机", started[1].getStringExtra("SEEK"));
        assertEquals("https://h5.shopapp.example/activity/brand?type=2", started[3].getStringExtra("url"));
        assertEquals("家居专场", started[4].getStringExtra("cid_title"));
        assertEquals(2, started[7].getIntExtra("form", 0));
        assertEquals("https://mobile.yangkeduo.com/subsidy.html?type=7", started[13].getStringExtra("url"));

        // Once authorization is reported, tag 12 opens its web page instead of the authorization
        // screen.
        backend.data.addProperty("tb_authorized", true);
        click(tags.getChildAt(12));
        assertEquals("https://h5.shopapp.example/scene/tb-1212?type=6", next(seek).getStringExtra("url"));
    }

    @Test
    public void resultsPageEmptyScrollOpenAndGoBack() throws Exception {
        login();
        // Thirteen goods, 881010 to 881022, priced 60 to 72: the first page shows ten and a second
        // page holds the other three.
        for (int i = 10; i <= 22; i++) {
            addGoods("8810" + i, 1, "年货" + i, 50 + i, 5, "100");
        }
        SeekActivity seek = openSearch();
        SeekCommodityResultActivity results = results(search(seek, "年货"));
        RecyclerView list = results.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 100000);
        assertEquals("10 11 12 13 14 15 16 17 18 19 20 21 22", rows(list, 13));
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        // Only two search requests are sent in all; once the last page is known, the footer reads
        // that there is no more data and no third page is requested.
        assertEquals(2, backend.requests.stream().filter(r -> r.getPath().equals("/app/v3/goods/search")).count());
        assertTrue(shows(results.findViewById(R.id.refreshLayout), "没有更多数据了"));

        // The top button brings the first row back into view and hides itself.
        click(results.findViewById(R.id.top_btn));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.top_btn).getVisibility());

        // findViewHolderForAdapterPosition needs the row laid out, which holds here because the
        // list is back at the top.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root));
        Intent detail = next(results);
        assertEquals("CommodityDetail", detail.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The detail screen receives the tapped goods as a serializable extra.
        assertEquals("881010", ((GoodsInfo) detail.getSerializableExtra("DATA")).commodityID);
        // Tapping the title opens the search page again with the current keyword.
        click(results.findViewById(R.id.tv_title));
        Intent input = next(results);
        assertEquals("年货", input.getStringExtra("SEEK"));
        assertEquals(SeekActivity.class.getName(), input.getComponent().getClassName());

        ((EditText) seek.findViewById(R.id.et_search)).setText("");
        // The search input was just emptied and the second tab is picked here, so going back must
        // restore both the keyword and that tab on the search page.
        click(((ViewGroup) results.findViewById(R.id.tab_title)).getChildAt(1));
        click(results.findViewById(R.id.back_btn));
        assertTrue(results.isFinishing());
        assertEquals("年货", ((EditText) seek.findViewById(R.id.et_search)).getText().toString());
        assertTrue(((ViewGroup) seek.findViewById(R.id.tab_title)).getChildAt(1).isSelected());

        // A keyword with no goods shows the empty message somewhere in the window.
        SeekCommodityResultActivity none = results(search(seek, "不存在的商品"));
        idleUntil(() -> shows(none.getWindow().getDecorView(), "没有找到相关的商品"));
    }

    @Test
    public void tabsFiltersAndLoginSearchAgainFromPageOne() throws Exception {
        login();
        // Four goods across platforms 1, 2 and 9; only the first two belong to the first tab.
        addGoods("890001", 1, "年货礼盒A", 100, 10, "5000");
        addGoods("890002", 1, "年货礼盒B", 60, 0, "500");
        addGoods("890003", 2, "年货坚果", 80, 5, "300");
        addGoods("890004", 9, "年货零食", 30, 0, "10");
        SeekCommodityResultActivity results = results(search(openSearch(), "年货"));
        RecyclerView list = results.findViewById(R.id.recyclerView);
        assertEquals("礼盒A 礼盒B", rows(list, 2));
        // The answer's if_see 1 shows the share gain of Taobao goods.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_share_gain).getVisibility());

        ViewGroup bar = results.findViewById(R.id.filterBar);
        // Each filter tap reorders the rows and triggers a new load, so the test waits until the
        // expected goods leads.
        click(bar.getChildAt(2));
        idleUntil(() -> text(row(list, 0), R.id.tv_name).endsWith("礼盒B"));
        click(bar.getChildAt(1));
        idleUntil(() -> text(row(list, 0), R.id.tv_name).endsWith("礼盒A"));
        click(bar.getChildAt(3));
        // The panel is the first child of the latest popup's content; the price input and the
        // confirm control are found by child position only.
        ViewGroup panel = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        ((EditText) panel.getChildAt(2)).setText("70");
        // With 70 entered, only 礼盒B, priced 60, remains, and the goods priced 100 drops out.
        click(panel.getChildAt(4));
        assertEquals("礼盒B", rows(list, 1));

        ViewGroup tabs = results.findViewById(R.id.tab_title);
        click(tabs.getChildAt(1));
        assertEquals("坚果", rows(list, 1));
        click(tabs.getChildAt(3));
        // The tab at index 3 hides the filter bar.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("零食", rows(list, 1));

        // If the platform is reported as not authorized, the tab at index 2 opens the
        // authorization web page.
        backend.data.addProperty("pdd_authorized", false);
        click(tabs.getChildAt(2));
        assertEquals("https://mobile.yangkeduo.com/authorize.html", next(results).getStringExtra("url"));
        // After the app is installed, a login event makes the page open the authorization link
        // through that app's scheme instead.
        installApp("com.xunmeng.pinduoduo", "pinduoduo");
        EventBus.getDefault().post(new LoginStateEvent(true));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/authorize.html", next(results).getDataString());
        backend.data.addProperty("pdd_authorized", true);
        backend.data.addProperty("if_see", 0);
        // Once authorization is granted and if_see is 0, the next login event reloads, and the
        // commission stops being shown.
        EventBus.getDefault().post(new LoginStateEvent(true));
        idleUntil(() -> !MainApplication.instance.isCommissionShown());
    }

    static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Builds a switched-on precise rule holding the single given pattern.
     */
    static ConfigurationInfo.PreciseSeek precise(String regex) {
        ConfigurationInfo.PreciseSeek seek = new ConfigurationInfo.PreciseSeek();
        seek.switch_on_off = true;
        seek.regex = Collections.singletonList(regex);
        return seek;
    }

    /** What the dialogs told their listener. */
    static class Calls extends ArrayList<String> implements PreciseSeekClipboardDialog.SeekListener, PreciseSeekDialog.SeekListener {
        /**
         * Records the platform type alone.
         */
        public void onSearch(int type) {
            add(String.valueOf(type));
        }

        /**
         * Records the type followed by the title.
         */
        public void onSearch(int type, String title) {
            add(type + " " + title);
        }

        public void onCancel() {
            add("cancel");
        }

        public void onComplete() {
            add("complete");
        }
    }

    /** Text copied in another app, which the main screen offers to search as it resumes. */
    static void copyOutside(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
    }

    static String searched(Activity activity) throws Exception {
        Intent results = next(activity);
        assertTrue(results.getComponent().getClassName().endsWith(".SeekCommodityResultActivity"));
        // Returns the form and the keyword, e.g. "1 保温杯", after checking that the results page
        // opened.
        return results.getIntExtra("form", 0) + " " + results.getStringExtra("SEEK");
    }

    /** The dialog that the main screen offers for this text copied outside as it resumes. */
    static Dialog offered(ActivityController<MainActivity> main, String text) throws Exception {
        // The dialog shown before is kept, so the wait ends only when a newer dialog is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        copyOutside(text);
        // Pausing and resuming makes the main screen check the clipboard again.
        main.pause().resume();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clipboardDialogsPickThePlatformAndSearch() throws Exception {
        // Text matching jd_regex is searched with form 2 and text matching pdd_regex with form 3;
        // any other text gets form 1 by default.
        ConfigurationInfo config = new ConfigurationInfo();
        config.seek_word_regex = new ConfigurationInfo.SeekWordRegex();
        config.seek_word_regex.jd_regex = Collections.singletonList("item\\.jd\\.com");
        config.seek_word_regex.pdd_regex = Collections.singletonList("yangkeduo\\.com");
        AppPrefs.saveConfiguration(config);
        // The text is copied before the main screen starts, so its first resume offers it.
        copyOutside("item.jd.com/100.html");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        SeekClipboardDialog smart = (SeekClipboardDialog) ShadowDialog.getLatestDialog();
        // Once offered, the clipboard holds empty text, so the same copy is not offered again.
        assertEquals("", clipboardText());
        assertEquals(View.GONE, smart.findViewById(R.id.iv_seek_tb).getVisibility());
        // Without an account, searching from the dialog opens the login page and leaves the dialog
        // open for another tap.
        click(smart.findViewById(R.id.tv_search));
        assertEquals("StartLoginPage", screen(main));

        login();
        click(smart.findViewById(R.id.tv_search));
        assertEquals("2 item.jd.com/100.html", searched(main));
        // A search from the dialog closes it.
        assertFalse(smart.isShowing());
        click(offered(controller, "mobile.yangkeduo.com/goods.html").findViewById(R.id.tv_search));
        assertEquals("3 mobile.yangkeduo.com/goods.html", searched(main));
        Dialog plain = offered(controller, "保温杯");
        assertEquals("保温杯", text(plain.findViewById(R.id.ll_dialog), R.id.tv_seek_content));
        click(plain.findViewById(R.id.tv_search));
        assertEquals("1 保温杯", searched(main));
        // The platform icons override the matched platform; this one searches the same text with
        // form 3.
        click(plain.findViewById(R.id.iv_seek_pdd));
        assertEquals("3 保温杯", searched(main));
        // Each search from the dialogs adds to the history, newest first, and the repeat of 保温杯
        // adds no second entry.
        assertEquals(Arrays.asList("保温杯", "mobile.yangkeduo.com/goods.html", "item.jd.com/100.html"),
                ApiClient.getInstance().getSearchHistory());

        // The app's own copy is not offered; cancel closes the dialog.
        ClipboardUtils.copyToClipboard(main, "睡衣");
        controller.pause().resume();
        // No new dialog appears, so the latest one is still the plain dialog.
        assertEquals(plain, ShadowDialog.getLatestDialog());
        click(plain.findViewById(R.id.tv_cancel));
        assertFalse(plain.isShowing());

        Calls calls = new Calls();
        config.jd_precise_seek = precise("jd\\.com");
        config.pdd_precise_seek = precise("yangkeduo");
        AppPrefs.saveConfiguration(config);
        // The dialog takes a keyword and the copied text. Search reports the platform of the
        // copied text: 2 for the jd rule, 3 for the pdd rule and 1 for neither. updateContent
        // swaps both in the same dialog.
        PreciseSeekClipboardDialog exact = new PreciseSeekClipboardDialog(main, "键盘", "https://item.jd.com/1.html");
        exact.setOnSeekListener(calls);
        exact.show();
        assertEquals("键盘", text(exact.findViewById(R.id.ll_dialog), R.id.tv_seek_content));
        click(exact.findViewById(R.id.tv_search));
        exact.updateContent("苹果", "https://mobile.yangkeduo.com/1");
        click(exact.findViewById(R.id.tv_search));
        exact.updateContent("睡衣", "￥AbCdEfGh123￥");
        click(exact.findViewById(R.id.tv_search));
        click(exact.findViewById(R.id.tv_cancel));
        assertFalse(exact.isShowing());
        assertEquals(Arrays.asList("2", "3", "1", "cancel"), calls);
    }

    /** A clipboard lookup answer with this code, content and goods. */
    static BasicResult<PreciseSeekInfo> lookup(int code, String content, String goods) {
        // The JSON uses unquoted names and single-quoted strings, which Gson's default parsing
        // accepts; content and goods are pasted in as they are.
        return new Gson().fromJson("{meta: {code: " + code + "}, results: {content: '" + content + "', goods_info: [" + goods + "]}}",
                new TypeToken<BasicResult<PreciseSeekInfo>>() { }.getType());
    }

    /**
     * Attaches the recorder before showing, so every action of the dialog is logged.
     */
    static PreciseSeekDialog show(PreciseSeekDialog dialog, Calls calls) {
        dialog.setOnSeekListener(calls);
        dialog.show();
        return dialog;
    }

    @Test
    public void preciseDialogOpensBuysSharesTransformsAndSearches() throws Exception {
        // Copied text that a precise rule matches is looked up, and the goods found is shown.
        ConfigurationInfo config = new ConfigurationInfo();
        config.jd_precise_seek = precise("item\\.jd\\.com");
        AppPrefs.saveConfiguration(config);
        String copied = "https://item.jd.com/620001.html";
        copyOutside(copied);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The lookup runs in the background, so the test waits until the precise dialog replaces
        // any other.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PreciseSeekDialog);
        PreciseSeekDialog dialog = (PreciseSeekDialog) ShadowDialog.getLatestDialog();
        Calls calls = new Calls();
        // found feeds the dialogs built by hand below, so each starts from the same goods.
        BasicResult<PreciseSeekInfo> found = lookup(200, "", "{data_id: '620001', item_source: 2, title: '无线蓝牙耳机降噪运动款', "
                + "price: 199, coupon_price: 30, commission: 12.8, coupon_url: 'https://coupon.example/620001'}");
        // The lookup found goods, so the goods view of the dialog is shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cl_root_precise).getVisibility());
        click(dialog.findViewById(R.id.tv_buy));
        assertEquals("StartLoginPage", screen(main));

        login();
        click(dialog.findViewById(R.id.tv_buy));
        // Buying opens the coupon link with tag=1 appended and closes the dialog.
        assertEquals("https://coupon.example/620001?tag=1", next(main).getStringExtra("url"));
        assertFalse(dialog.isShowing());
        // Tapping the image opens the detail screen; the share button opens the share screen.
        click(show(new PreciseSeekDialog(main, found, copied), calls).findViewById(R.id.iv_img));
        assertEquals("JDCommodityDetail", screen(main));
        click(show(new PreciseSeekDialog(main, found, copied), calls).findViewById(R.id.tv_share));
        assertEquals("ShareCommodityActivity", screen(main));

        dialog = show(new PreciseSeekDialog(main, found, copied), calls);
        click(dialog.findViewById(R.id.tv_transform));
        // The first transform copies the text to the clipboard with the 【已转链】 prefix.
        idleUntil(() -> "转链信息已复制到剪贴板".equals(toastText()));
        assertEquals("【已转链】" + copied, clipboardText());
        // After refresh puts a word before the link, transform opens a transform page with the
        // prefixed text URL-encoded as its content.
        dialog.refresh(found, "耳机\n" + copied);
        click(dialog.findViewById(R.id.tv_transform));
        Intent transform = next(main);
        assertTrue(transform.getStringExtra("url").endsWith("/h5/transform?content=" + URLEncoder.encode("【已转链】耳机\n" + copied, "UTF-8")));
        assertTrue(transform.getComponent().getClassName().endsWith(".CommandTransformActivity"));

        click(dialog.findViewById(R.id.tv_cancel_precise));
        assertFalse(dialog.isShowing());

        // Without goods found, the text is searched on the platform chosen.
        dialog = (PreciseSeekDialog) offered(controller, "https://item.jd.com/999.html");
        // With no goods found, the dialog shows its search view instead of the goods view.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cl_root).getVisibility());
        click(dialog.findViewById(R.id.tv_seek_jd));
        assertEquals("2 https://item.jd.com/999.html", searched(main));
        assertFalse(dialog.isShowing());
        // The dialogs shown with calls report three completions and then one cancel.
        assertEquals(Arrays.asList("complete", "complete", "complete", "cancel"), calls);
    }
}
