/*
 * Drives the four goods detail screens under Robolectric against the test backend's data. It first
 * loops over SCREENS for the jobs every screen shares, then runs each platform's buy, share and
 * compare-hint flows. open routes a bare GoodsInfo through AppNavigator from one MainActivity per
 * test, then builds whichever screen the resulting Intent names. Tests edit the goods JSON from
 * goodsData before opening a screen so the backend answers differently. They read refreshes as
 * deltas of detailRequests and read copies from the clipboard.
 */
package com.app.bfb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cc.shinichi.library.view.ImagePreviewActivity;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.LoginStateEvent;
import unnamed.UserSessionManager;

/** The goods detail screens: the jobs that all four share, run on each, then each platform's own. */
public class DetailScreensTest extends AppTest {

    /** Goods id, item source, the screen, the goods recommended beside it and the title's shop icon, per platform. */
    static final Object[][] SCREENS = {{"610001", 1, CommodityDetail.class, "610002", R.mipmap.ic_shop_tmall_size_2},
            {"620001", 2, JDCommodityDetail.class, "620002", R.mipmap.ic_shop_jd_size_2},
            {"630001", 3, PTCommodityDetail.class, "630002", R.mipmap.ic_shop_pdd_size_2},
            {"690001", 9, DouYinCommodityDetail.class, "690002", R.mipmap.ic_shop_douyin_size_2}};

    /**
     * Built lazily by open and kept for the whole test, so every screen in one test starts from
     * the same main screen; buttonsGoBackHomeOrToTheTop reads its tab group after the detail
     * screen's home button is pressed.
     */
    MainActivity main;

    /** Opens the goods' screen as the app does, through AppNavigator from the main screen. */
    Activity open(String id, int source) throws Exception {
        // JUnit makes a new instance per test method, so this null check builds MainActivity once
        // per test rather than once per screen.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Only the id and the item source are set; which of the four screen classes opens is left
        // to the navigator, decided from the source.
        GoodsInfo goods = new GoodsInfo();
        goods.commodityID = id;
        goods.itemSource = source;
        AppNavigator.openGoodsDetail(main, goods);
        // The navigator's Intent is not run by Robolectric on its own, so it is taken from next
        // and built by hand below.
        Intent intent = next(main);
        // Passing the Intent keeps its extras, so the screen sees the goods; setup runs create,
        // start and resume.
        return Robolectric.buildActivity(screenOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screenOf(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the Intent's component; the cast is unchecked, and a name that
        // cannot be loaded throws ClassNotFoundException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The first view of the type in the view's tree. */
    static <T extends View> T first(View view, Class<T> type) {
        // Depth-first, pre-order: the view itself is checked before any child, so a banner that is
        // itself an ImageView returns at once.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Only ViewGroups are descended, children in index order, so the first match in that order
        // wins over deeper or later ones.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree has the type.
        return null;
    }

    /**
     * Counts recorded detail requests for one goods id; tests compare against a baseline, because
     * opening a screen already makes requests. Example: baseline 1, one pull later gives 2.
     */
    private int detailRequests(String id) {
        int count = 0;
        for (RecordedRequest request : backend.requests) {
            // The recorded path carries the query string, so the endpoint is matched by prefix,
            // while goods_id is read from the parsed URL and must equal the id exactly.
            if (request.getPath().startsWith("/app/v2/goods/detail") && id.equals(request.getRequestUrl().queryParameter("goods_id"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eachScreenShowsItsGoodsImagesAndRecommendations() throws Exception {
        // Rows run in array order, each opening a fresh screen from the shared main screen.
        for (Object[] screen : SCREENS) {
            Activity detail = open((String) screen[0], (Integer) screen[1]);
            // Proves the navigator picked the right class from the item source alone.
            assertEquals(screen[2], detail.getClass());
            TextView title = detail.findViewById(R.id.title);
            String name = goodsData((String) screen[0]).get("title").getAsString();
            // endsWith, not equals, because the title text starts with the shop icon span ahead of
            // the goods name.
            assertTrue(title.getText().toString().endsWith(name));
            // The span on the first character is the shop icon; indexing [0] throws if the title
            // has none.
            ImageSpan icon = ((Spanned) title.getText()).getSpans(0, 1, ImageSpan.class)[0];
            // Checks the icon by the resource id its drawable was created from, matched against
            // the row's mipmap.
            assertEquals(screen[4], shadowOf(icon.getDrawable()).getCreatedFromResId());

            // Taps the first ImageView inside the banner, which must start the image preview
            // screen.
            first(detail.findViewById(R.id.banner), ImageView.class).performClick();
            assertEquals(ImagePreviewActivity.class.getName(), next(detail).getComponent().getClassName());

            ViewGroup images = detail.findViewById(R.id.imageLinear);
            // Detail images arrive after the screen opens, so the toggle is tested only once the
            // container has children.
            idleUntil(() -> images.getChildCount() > 0);
            // load_layout toggles the images' visibility: one tap changes it, a second restores
            // the value saved here.
            int shown = images.getVisibility();
            detail.findViewById(R.id.load_layout).performClick();
            assertTrue(images.getVisibility() != shown);
            detail.findViewById(R.id.load_layout).performClick();
            assertEquals(shown, images.getVisibility());

            // A long press on the title shows a popup; tapping its content view must copy exactly
            // the goods name.
            title.performLongClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().performClick();
            assertEquals(name, clipboardText());

            RecyclerView list = detail.findViewById(R.id.recyclerView);
            RecyclerView.Adapter adapter = list.getAdapter();
            // Waits for more than one item so position 1 exists; that row must be a recommended
            // goods.
            idleUntil(() -> adapter.getItemCount() > 1);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_guess_like).getVisibility());
            // The row is created and bound by hand instead of waiting for layout, then its root
            // view is tapped.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
            adapter.bindViewHolder(row, 1);
            click(row.itemView.findViewById(R.id.root));
            Intent recommended = next(detail);
            // The recommended goods travels in the DATA extra; its id must be the row's fourth
            // column.
            assertEquals(screen[3], ((GoodsInfo) recommended.getSerializableExtra("DATA")).commodityID);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screensWithoutGoodsCloseWithAToast() {
        for (Object[] screen : SCREENS) {
            // Built with no Intent, so the screen has no goods; only create runs, and idling the
            // main looper lets it react.
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) screen[2]).create().get();
            ShadowLooper.idleMainLooper();
            assertTrue(detail.isFinishing());
            // Every screen must finish and show the same failure toast.
            assertEquals("获取商品信息失败，请重试", toastText());
        }
    }

    /** Asked by hand, missing detail images are told; JD's come from the goods service when its image service has none. */
    @Test
    public void detailImagesAskedByHandTellWhenThereAreNone() throws Exception {
        // Only the first two rows, sources 1 and 2, are covered here.
        for (Object[] screen : new Object[][]{SCREENS[0], SCREENS[1]}) {
            // Removing detail_images from the live backend JSON before opening makes the backend
            // answer without them.
            goodsData((String) screen[0]).remove("detail_images");
            Activity detail = open((String) screen[0], (Integer) screen[1]);
            click(detail.findViewById(R.id.load_layout));
            idleUntil(() -> "暂无详情图片".equals(toastText()));
            // Clears toasts so the next row's wait cannot pass on the previous row's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void buttonsGoBackHomeOrToTheTop() throws Exception {
        for (Object[] screen : SCREENS) {
            Activity detail = open((String) screen[0], (Integer) screen[1]);
            RadioGroup tabs = main.findViewById(R.id.rg_tab);
            // Tab 2 is checked first, so finding tab 0 checked proves the home button switched it.
            tabs.check(tabs.getChildAt(2).getId());
            // The source-1 screen uses a different home view id from the other three.
            detail.findViewById(screen[2] == CommodityDetail.class ? R.id.tv_goHome : R.id.v_home).performClick();
            assertEquals(tabs.getChildAt(0).getId(), tabs.getCheckedRadioButtonId());
            assertEquals(MainActivity.class.getName(), next(detail).getComponent().getClassName());

            View top = detail.findViewById(R.id.top_btn);
            // Nothing was scrolled, so the top button is made visible by hand; a click must hide
            // it as INVISIBLE.
            top.setVisibility(View.VISIBLE);
            click(top);
            assertEquals(View.INVISIBLE, top.getVisibility());
            click(detail.findViewById(R.id.iv_back));
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void pullToRefreshAndLoginReloadTheGoods() throws Exception {
        for (Object[] screen : SCREENS) {
            String id = (String) screen[0];
            View refresh = open(id, (Integer) screen[1]).findViewById(R.id.refreshLayout);
            // Opening already counted requests; the pull must add exactly one for this goods.
            int before = detailRequests(id);
            GoodsListsTest.pull(refresh);
            idleUntil(() -> detailRequests(id) == before + 1);

            // A login event posted on EventBus must reload the goods once more, making two above
            // the baseline.
            EventBus.getDefault().post(new LoginStateEvent(true));
            idleUntil(() -> detailRequests(id) == before + 2);
        }
    }

    /**
     * Linear scan of backend goods by data_id; the returned object is live, so edits to it change
     * what the backend serves later. Null when no goods has the id.
     */
    private JsonObject goodsData(String id) {
        for (JsonElement goods : backend.data.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("data_id").getAsString().equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    private static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item; an empty clipboard makes this throw.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String startedScreen(Activity activity) throws InterruptedException {
        // Class name of the screen that next reports started from the activity.
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void taobaoBuyAsksLoginAndAuthorisationThenOpensTaobaoOrTheWeb() throws Exception {
        // The order matters: no account leads to login, then authorisation, then the web page,
        // then the installed app, each step changing one condition.
        Activity detail = open("610001", 1);
        click(detail.findViewById(R.id.tv_buy));
        assertEquals(StartLoginPage.class.getName(), startedScreen(detail));

        // A saved account lets buy pass the login check and reach authorisation.
        AppPrefs.saveAccount("nick", "10086", "token-1");
        click(detail.findViewById(R.id.tv_buy));
        Intent authRequest = next(detail);
        assertEquals(TbAuthActivity.class.getName(), authRequest.getComponent().getClassName());
        assertEquals("https://oauth.taobao.example/authorize?app=bfb", authRequest.getStringExtra("url"));
        // Delivers a cancelled result to the authorisation request; the screen toasts the text in
        // its DATA extra.
        shadowOf(detail).receiveResult(authRequest, Activity.RESULT_CANCELED, new Intent().putExtra("DATA", "授权已取消"));
        assertEquals("授权已取消", toastText());
        click(detail.findViewById(R.id.tv_buy));
        // A fresh click starts a new request; an OK result with null data must toast auth_success.
        shadowOf(detail).receiveResult(next(detail), Activity.RESULT_OK, null);
        assertEquals(detail.getString(R.string.auth_success), toastText());

        // The backend now reports authorisation, so buy opens the web page and copies a command.
        backend.data.addProperty("tb_authorized", true);
        click(detail.findViewById(R.id.tv_buy));
        Intent web = next(detail);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://s.taobao.example/610001", web.getStringExtra("url"));
        assertEquals("￥6100011￥", clipboardText());
        assertEquals("复制淘口令成功", toastText());

        // Once the app package is installed, buy starts that package instead of the web page.
        installApp("com.taobao.taobao", null);
        click(detail.findViewById(R.id.tv_buy));
        assertEquals("com.taobao.taobao", next(detail).getComponent().getPackageName());
        assertEquals("正在打开淘宝", toastText());

        click(detail.findViewById(R.id.tv_share));
        Intent share = next(detail);
        assertEquals(ShareCommodityActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("￥6100012￥", ((ShareInfo) share.getSerializableExtra("DATA")).shareText);

        // Another account's buy and share ask for its own commands.
        long commands = backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/taourlMember")).count();
        // The baseline was counted before switching accounts, so the two clicks must add exactly
        // one command request each.
        UserSessionManager.onLoginSuccess("阿福", "10002", "token-10002", detail);
        click(detail.findViewById(R.id.tv_share));
        // The started Intent is consumed so the buy click's Intent is the next one read.
        next(detail);
        click(detail.findViewById(R.id.tv_buy));
        next(detail);
        assertEquals(commands + 2, backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/taourlMember")).count());
    }

    @Test
    public void jdBuyAsksWhenTheCouponIsGoneThenOpensTheWeb() throws Exception {
        // With coupon_gone set on the goods, buy shows a hint dialog first; confirming it
        // dismisses it and opens the web page.
        AppPrefs.saveAccount("nick", "10086", "token-1");
        goodsData("620001").addProperty("coupon_gone", true);
        Activity detail = open("620001", 2);
        click(detail.findViewById(R.id.tv_buy));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialogV2);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("优惠券已抢光", ((TextView) hint.findViewById(R.id.tv_hint_v2_title)).getText().toString());
        hint.findViewById(R.id.tv_hint_v2_confirm).performClick();
        assertTrue(!hint.isShowing());
        Intent web = next(detail);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/620001.html?tag=1", web.getStringExtra("url"));

        // This screen's share button is v_share, not tv_share.
        click(detail.findViewById(R.id.v_share));
        assertEquals(ShareCommodityActivity.class.getName(), startedScreen(detail));
    }

    @Test
    public void pinduoduoBuyAuthorisesThenOpensTheAppTheWebOrTheMiniProgram() throws Exception {
        AppPrefs.saveAccount("nick", "10086", "token-1");
        // Unauthorised here: buy opens the landing page with type=1 in the web, and share opens
        // the app link without it.
        backend.data.addProperty("pdd_authorized", false);
        Activity detail = open("630001", 3);
        click(detail.findViewById(R.id.tv_buy));
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=630001&type=1", next(detail).getStringExtra("url"));

        installApp("com.xunmeng.pinduoduo", "pinduoduo");
        click(detail.findViewById(R.id.v_share));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=630001", next(detail).getDataString());

        // Authorised: buy opens the installed app by ACTION_VIEW with type=1, and share opens the
        // share screen.
        backend.data.addProperty("pdd_authorized", true);
        click(detail.findViewById(R.id.tv_buy));
        Intent app = next(detail);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=630001&type=1", app.getDataString());
        click(detail.findViewById(R.id.v_share));
        assertEquals(ShareCommodityActivity.class.getName(), startedScreen(detail));

        // miniProgramBuy is static and outlives this test, so its type is restored in finally even
        // if the assertion fails.
        MainApplication.miniProgramBuy.type = 2;
        try {
            click(detail.findViewById(R.id.tv_buy_microprogram));
            assertEquals("请先安装微信", toastText());
        } finally {
            MainApplication.miniProgramBuy.type = 0;
        }
    }

    @Test
    public void douyinBuyOpensDouyinAndShareCopiesItsPassword() throws Exception {
        AppPrefs.saveAccount("nick", "10086", "token-1");
        Activity detail = open("690001", 9);
        // Without the app installed, buy only toasts.
        click(detail.findViewById(R.id.tv_buy));
        idleUntil(() -> "请先安装抖音".equals(toastText()));

        // With the package and its scheme installed, buy opens a link carrying the goods id as
        // promotion_id.
        installApp("com.ss.android.ugc.aweme", "snssdk1128");
        click(detail.findViewById(R.id.tv_buy));
        assertEquals("snssdk1128://ec_goods_detail?promotion_id=690001", next(detail).getDataString());

        click(detail.findViewById(R.id.v_share));
        idleUntil(() -> "口令已复制到剪贴板".equals(toastText()));
        assertEquals("抖音口令6900012", clipboardText());
    }

    @Test
    public void compareHintCountsDownTwiceOnTaobaoAndShowsAsGivenOnDouyin() throws Exception {
        JsonObject goods = goodsData("610001");
        // Turns on the compare hint for the source-1 goods; ### in the tips is replaced there by ¥
        // and oldCommission, giving ¥2.5.
        goods.addProperty("if_thanprice", true);
        goods.addProperty("thanprice_tips", "比价多返###");
        goods.addProperty("thanprice_time", 1);
        goods.addProperty("oldCommission", 2.5);
        Activity taobao = open("610001", 1);
        View hint = taobao.findViewById(R.id.fl_compare_hint_tb);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("比价多返¥2.5", ((TextView) taobao.findViewById(R.id.tv_compare_hint_tb)).getText().toString());
        int before = detailRequests("610001");
        // The hint counts down twice, each round reloading the goods once: the first pass waits
        // for baseline+1, the second for baseline+2, advancing the clock 100 ms per check.
        for (int shown = 1; shown <= 2; shown++) {
            // Copied into a local so the lambda can capture it.
            int requests = before + shown;
            idleUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return detailRequests("610001") == requests;
            });
        }
        idleUntil(() -> hint.getVisibility() == View.GONE);
        // Two more seconds after the hint hides must bring no third reload.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(before + 2, detailRequests("610001"));

        Activity douyin = open("690001", 9);
        // The source-9 screen shows the tips text with ### left as given.
        assertEquals(View.VISIBLE, douyin.findViewById(R.id.fl_compare_hint).getVisibility());
        assertEquals("比同款省###", ((TextView) douyin.findViewById(R.id.tv_compare_hint)).getText().toString());
    }
}
