/*
 * Exercises the message list screen. It covers paging with load-more and an end footer, pull to
 * refresh, the empty view, the row layouts of several categories, long-press deletion, and where a
 * tapped message leads according to its choose code. Tests add messages to backend.data through
 * message, open a category with open, and wait for an exact row count with rows; text reads one
 * TextView of a row. OPERATIONS is a public table of triples (choose, name/value fields, expected
 * activity or toast) that is shared with another test. messagesOpenWhereTheirChooseSays appends
 * its own triples and relies on the rows appearing in the order the messages were added.
 */
package com.app.bfb.message;

import static com.app.bfb.goods.GoodsListsTest.pull;
import static com.app.bfb.goods.SearchTest.row;
import static com.app.bfb.goods.SearchTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.start_up.HomeTabTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.AppPrefs;
import unnamed.UpdateDialog;

/** The messages of a category: pages, deleting, and where a message leads. */
public class MessagesTest extends AppTest {

    /** Adds a message of the category whose operation is choose with its fields (name, value…). */
    JsonObject message(String category, String type, int choose, String... fields) {
        // The id and title number come from the messages array's size before this one is added.
        // Each new message therefore gets a distinct id and title, even though the array already
        // holds the base data's messages.
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", "m" + backend.data.getAsJsonArray("messages").size());
        message.addProperty("msg_list_type_id", category);
        message.addProperty("msg_type", type);
        message.addProperty("msg_title", "消息" + backend.data.getAsJsonArray("messages").size());
        JsonObject info = new JsonObject();
        info.addProperty("choose", choose);
        // fields is read as name/value pairs, two at a time. An odd count fails on fields[i + 1],
        // and an empty array leaves only choose in info.
        for (int i = 0; i < fields.length; i += 2) {
            info.addProperty(fields[i], fields[i + 1]);
        }
        message.add("info", info);
        // Appended to the backend's list and also returned, so a caller can add more properties
        // such as have_expired.
        backend.data.getAsJsonArray("messages").add(message);
        return message;
    }

    /**
     * Operations that need no login, with the screen each opens or the toast it shows; the relay
     * page (MiddlePageTest) leads the same way.
     */
    public static final Object[] OPERATIONS = {
            1, new String[]{"url", "https://h5.shopapp.example/help"}, "WebViewActivity",
            3, new String[]{"cid", "25", "cid_title", "家居专场"}, "PromotionShopActivity",
            4, new String[]{"goods_id", "610001", "source", "1"}, "CommodityDetail",
            5, new String[]{"url", "https://www.shopapp.example/coupon?laiyuan=2"}, "CouponActivity",
            5, new String[]{"url", "https://www.shopapp.example/99"}, "NineActivity",
            5, new String[]{"url", "https://www.shopapp.example/hotSaleList"}, "HotSaleListActivity",
            5, new String[]{"url", "https://www.shopapp.example/flashSale"}, "FlashSaleActivity",
            5, new String[]{"url", "https://www.shopapp.example/newUserGuide"}, "NewGuideActivityV2",
            5, new String[]{"url", "https://h5.shopapp.example/other"}, "WebViewActivity",
            9, new String[]{"kl", "￥AbCdEfGhIjK￥"}, "请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。",
            12, new String[]{"url", "https://mobile.yangkeduo.com/goods.html?goods_id=1"}, "WebViewActivity",
            13, new String[]{"url", "https://s.click.taobao.com/t?e=1"}, "WebViewActivity",
            99, new String[]{}, "当前版本过低，请升级到最新版本",
            16, new String[]{}, "已是最新版本",
    };

    /**
     * Starts MessageList through its own start method from the given activity, then builds the
     * Intent that start recorded into a real activity. deletable decides whether a long press
     * offers deletion.
     */
    static MessageList open(Activity from, String category, boolean deletable) throws Exception {
        MessageList.start(from, category, "消息", deletable);
        return Robolectric.buildActivity(MessageList.class, next(from)).setup().get();
    }

    static RecyclerView rows(MessageList list, int count) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for an exact count, so the same call serves for the first page of 10 and for each
        // later total.
        idleUntil(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensACategoryThatPagesLoadsMoreEndsAndRefreshes() throws Exception {
        // Twelve messages are added to category 2 on top of the base data's. The first entry of
        // the first home module is rewritten to choose 15, so it opens that category's list under
        // msg_list_title.
        for (int i = 0; i < 12; i++) {
            message("2", "2", 1, "url", "https://h5.shopapp.example/" + i);
        }
        JsonObject entry = backend.data.getAsJsonArray("modules").get(0).getAsJsonObject().getAsJsonArray("info").get(0).getAsJsonObject();
        entry.addProperty("choose", 15);
        entry.addProperty("msg_list_type_id", "2");
        entry.addProperty("msg_list_title", "系统通知");
        MainActivity main = HomeTabTest.launch();
        ViewGroup modules = HomeTabTest.page(main, HomeFragmentV2.class).getView().findViewById(R.id.ll_container);
        idleUntil(() -> modules.getChildCount() == 1);
        View module = ((ViewGroup) modules.getChildAt(0)).getChildAt(0);
        // While logged out, the entry leads to the login screen. Once an account is saved, the
        // same tap opens the list.
        click(module);
        assertEquals("StartLoginPage", screen(main));
        AppPrefs.saveAccount("nick", "10086", "token-1");
        click(module);
        MessageList list = Robolectric.buildActivity(MessageList.class, next(main)).setup().get();
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.title_text)).getText().toString());

        // The first page holds 10 rows. Row 0 is a message from the base data, not one of the
        // twelve added.
        RecyclerView rows = rows(list, 10);
        assertEquals("新版本上线", text(row(rows, 0), R.id.title));
        assertEquals("新版本已发布，快来更新吧", text(row(rows, 0), R.id.content));
        // A message that opens another list (15) has no details line.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.look_details).getVisibility());
        ViewGroup refresh = list.findViewById(R.id.refreshLayout);
        ViewGroup footer = null;
        // Finds the refresh layout's footer by its type. If several children matched, the last
        // would win, and footer stays null if none does.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            footer = refresh.getChildAt(i) instanceof SimpleFooter2 ? (ViewGroup) refresh.getChildAt(i) : footer;
        }
        rows.scrollBy(0, 100000);
        // At the end of the list, the footer shows its first child while the next page loads.
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        // The second page adds 5 rows, so category 2 holds 15 messages in all.
        rows(list, 15);
        // An empty page ends the list: scrolled to the end again, the footer says so.
        rows.scrollBy(0, 100000);
        ViewGroup end = footer;
        idleUntil(() -> end.getChildAt(1).getVisibility() == View.VISIBLE);
        // A small scroll back and another to the end trigger a fresh end-of-list check. The footer
        // must then still show its second child and hide the first.
        rows.scrollBy(0, -50);
        rows.scrollBy(0, 100000);
        assertTrue(footer.getChildAt(1).isShown());
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());

        // A pull from the top reloads the first page, dropping the total back to 10.
        rows.scrollBy(0, -100000);
        pull(refresh);
        rows(list, 10);
        // A category without messages shows the empty view.
        MessageList empty = open(main, "9", false);
        // The empty view is added later, so the wait first checks that it exists before asking
        // whether it is shown.
        idleUntil(() -> empty.findViewById(R.id.textView) != null && empty.findViewById(R.id.textView).isShown());
        assertEquals("您还没有相关消息", text(empty.findViewById(R.id.textView), R.id.textView));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgainAndAFailedReloadKeepsThePages() throws Exception {
        // 22 added messages plus the base data's make 25 in category 2, loaded in pages of 10, 10
        // and 5.
        for (int i = 0; i < 22; i++) {
            message("2", "2", 1);
        }
        MessageList list = open(Robolectric.buildActivity(MainActivity.class).setup().get(), "2", false);
        RecyclerView rows = rows(list, 10);
        // The first load-more is made inside unreachable, so it fails and the list stays at 10.
        // The next scroll must ask for page 2 again.
        unreachable(() -> rows.scrollBy(0, 100000));
        rows.scrollBy(0, -50);
        rows.scrollBy(0, 100000);
        rows(list, 20);
        rows.scrollBy(0, -100000);
        // The refresh made inside unreachable also fails. The 20 rows stay, and the next load-more
        // still asks for page 3.
        unreachable(() -> pull(list.findViewById(R.id.refreshLayout)));
        rows.scrollBy(0, -50);
        rows.scrollBy(0, 100000);
        rows(list, 25);
        // Only the calls that reached the backend are recorded, so the page_no values show each
        // page asked once and in order: 1, 2 after the failed load, 3 after the failed refresh.
        assertEquals(List.of("1", "2", "3"), backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/message/list"))
                .map(r -> r.getRequestUrl().queryParameter("page_no")).collect(Collectors.toList()));
    }

    @Test
    public void rowsShowEachKindOfMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Category 1 lists team members, each with a name and a reward line.
        RecyclerView team = rows(open(main, "1", false), 2);
        assertEquals("小鹿", text(row(team, 0), R.id.name_tv));
        assertEquals("分享赚¥12.5", text(row(team, 0), R.id.commission_tv));
        // Without a nickname the masked mobile is the name.
        assertEquals("139****0002", text(row(team, 1), R.id.name_tv));
        assertEquals("手机号：139****0002", text(row(team, 1), R.id.mobile));

        // Category 3 holds three activity rows: one with an image, which hides the plain content;
        // a plain one with no end-badge block; and an ended one.
        RecyclerView activities = rows(open(main, "3", false), 3);
        View image = row(activities, 0);
        assertEquals(View.GONE, image.findViewById(R.id.content).getVisibility());
        assertEquals("每日整点秒杀，低至1元", text(image, R.id.img_describe));
        View plain = row(activities, 1);
        assertEquals(View.GONE, plain.findViewById(R.id.activity_end_cl).getVisibility());
        assertEquals("降噪蓝牙耳机今日好价", text(plain, R.id.content));
        // An ended one is dimmed with its end badge.
        View ended = row(activities, 2);
        // The ended row's title has exactly 0.3 alpha, since the delta is 0.
        assertEquals(0.3f, ended.findViewById(R.id.title).getAlpha(), 0);
        assertEquals(View.VISIBLE, ended.findViewById(R.id.activity_end_img).getVisibility());
    }

    @Test
    public void longPressDeletesOnlyWhereDeletable() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With deletable false, a long press opens no popup, so the latest popup window is still
        // null.
        RecyclerView kept = rows(open(main, "3", false), 3);
        kept.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        MessageList list = open(main, "3", true);
        RecyclerView rows = rows(list, 3);
        // With deletable true, the popup's content view is itself the delete action, so clicking
        // it deletes the long-pressed row at position 1.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView());
        rows(list, 2);
        assertFalse(menu.isShowing());
        // The two remaining rows keep their order, and the loop checks that message a2 is gone
        // from the backend too.
        assertEquals("限时秒杀 双十一狂欢", text(row(rows, 0), R.id.title) + " " + text(row(rows, 1), R.id.title));
        for (JsonElement message : backend.data.getAsJsonArray("messages")) {
            assertFalse(message.getAsJsonObject().get("msg_id").getAsString().equals("a2"));
        }
    }

    @Test
    public void messagesOpenWhereTheirChooseSays() throws Exception {
        // The 14 OPERATIONS triples are followed by 5 cases that need a login or other setup.
        // Category 5 holds only these messages, so case k is row k.
        Object[] cases = Stream.concat(Arrays.stream(OPERATIONS), Arrays.stream(new Object[]{
                2, new String[]{"url", "https://h5.shopapp.example/activity/brand"}, "WebViewActivity",
                8, new String[]{"url", "https://u.jd.com/abc"}, "WebViewActivity",
                7, new String[]{"url", "https://mobile.yangkeduo.com/subsidy.html", "openType", "1"}, "WebViewActivity",
                11, new String[]{"scene_id", "mini-1", "openType", "2"}, "请先安装微信",
                6, new String[]{"scene_id", "tb-1212", "logo", "l", "text", "t"}, "TbAuthActivity"})).toArray();
        for (int i = 0; i < cases.length; i += 3) {
            message("5", "2", (Integer) cases[i], (String[]) cases[i + 1]);
        }
        // Rows 19 and 20: a message with choose 10, and a type 3 message flagged have_expired.
        message("5", "2", 10);
        message("5", "3", 1, "url", "https://h5.shopapp.example/ended").addProperty("have_expired", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageList list = open(main, "5", false);
        // Three loads take the list to 10, 20 and then 21 rows.
        RecyclerView rows = rows(list, 10);
        rows.scrollBy(0, 100000);
        rows(list, 20);
        rows.scrollBy(0, 100000);
        rows(list, 21);
        // Row 14 is the first case after the 14 OPERATIONS triples, the one with choose 2.
        click(row(rows, 14));
        // Links to convert need the user logged in.
        assertEquals("StartLoginPage", screen(list));
        AppPrefs.saveAccount("nick", "10086", "token-1");

        // One slot per case. Slots of cases that end in a toast stay null.
        Intent[] started = new Intent[cases.length / 3];
        for (int i = 0; i < cases.length; i += 3) {
            click(row(rows, i / 3));
            String expected = (String) cases[i + 2];
            // An expected value made only of word characters is an activity's simple class name.
            // Anything else is a toast text, matched once it shows.
            if (expected.matches("\\w+")) {
                started[i / 3] = next(list);
                // The expected name doubles as the failure message, so a failing case names
                // itself.
                assertTrue(expected, started[i / 3].getComponent().getClassName().endsWith("." + expected));
            } else {
                idleUntil(() -> expected.equals(toastText()));
            }
        }
        // Spot checks by case index. 1 is choose 3. 3 is the first choose-5 link, whose laiyuan=2
        // comes back as the form extra. 14 and 15 are choose 2 and choose 8, whose urls gain a
        // type parameter equal to their choose. 18 is choose 6, which first opens the
        // authorisation page.
        assertEquals("家居专场", started[1].getStringExtra("cid_title"));
        assertEquals(2, started[3].getIntExtra("form", 0));
        assertEquals("https://h5.shopapp.example/activity/brand?type=2", started[14].getStringExtra("url"));
        assertEquals("https://u.jd.com/abc?type=8", started[15].getStringExtra("url"));
        assertEquals("https://oauth.taobao.example/authorize?app=bfb", started[18].getStringExtra("url"));

        // 10 and an ended activity lead nowhere.
        click(row(rows, 19));
        click(row(rows, 20));
        assertNull(shadowOf(list).getNextStartedActivity());

        // The Taobao authorisation: cancelled, its message; done, then the link opens from the list again.
        shadowOf(list).receiveResult(started[18], Activity.RESULT_CANCELED, new Intent().putExtra("DATA", "授权已取消"));
        assertEquals("授权已取消", toastText());
        click(row(rows, 18));
        shadowOf(list).receiveResult(next(list), Activity.RESULT_OK, new Intent());
        assertEquals(list.getString(R.string.auth_success), toastText());
        backend.data.addProperty("tb_authorized", true);
        click(row(rows, 18));
        assertEquals("https://h5.shopapp.example/scene/tb-1212?type=6", next(list).getStringExtra("url"));

        // A newer version shows the update dialog; a forced one offers no cancel.
        backend.data.getAsJsonObject("app_version").addProperty("version", "2.0.0");
        backend.data.getAsJsonObject("app_version").addProperty("isup", "1");
        click(row(rows, 13));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getVisibility());
    }
}
