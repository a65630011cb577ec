/*
 * Exercises the member tab of MainActivity for a logged-out and a logged-in user: the profile,
 * balance and income blocks, the entries and app tiles and the screens they open, the notices and
 * the reload. It also covers a network answer that arrives after the screen is destroyed and the
 * per-user cache in ApiClient. The helpers tab, loggedIn, apps and opened are reused by other
 * tests such as TeamTest, so loggedIn's wait condition decides when a logged-in screen counts as
 * ready. Each account gets a fresh id from uid, and taps are judged by the next started intent or
 * the latest toast.
 */
package com.app.bfb.user_setting;

import static com.app.bfb.order.OrdersTest.clipboard;
import static com.app.bfb.order.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.start_up.HomeTabTest;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.fragment.MemberFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.Constants;
import unnamed.RequestConfig;
import unnamed.RequestConfigs;
import unnamed.UpdateDialog;
import unnamed.UserSessionManager;

/** The member tab: the user's data, where its entries and apps lead, the notices and the refresh. */
public class MemberTabTest extends AppTest {

    /** The member tab's view in the app's main screen. */
    public static View tab(MainActivity main) {
        // Selecting the member radio button makes MainActivity show the MemberFragment, whose view
        // is then looked up through HomeTabTest.page.
        click(main.findViewById(R.id.rb_member));
        return HomeTabTest.page(main, MemberFragment.class).getView();
    }

    /**
     * A new user id for each test: where the store opens (x86-64), it keeps the member tab's data
     * of each user between tests.
     */
    static String uid() {
        return "u" + System.nanoTime();
    }

    /** The main screen of a logged-in user on the member tab, once the data's apps are shown. */
    public static MainActivity loggedIn(JsonObject data) throws Exception {
        // The account is saved before MainActivity is built, so the tab makes its first load
        // already logged in.
        AppPrefs.saveAccount("小优", uid(), "token-10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab(main);
        // Ready means that the invite code from the user info is shown and that there is one tile
        // per entry of the data's my_apps array. Callers that change my_apps before calling rely
        // on this count.
        idleUntil(() -> texts(tab.findViewById(R.id.user_id)).equals("邀请码：YX10001\n")
                && apps(tab).getChildCount() == data.getAsJsonArray("my_apps").size());
        return main;
    }

    static ViewGroup apps(View tab) {
        return tab.findViewById(R.id.fl_apps);
    }

    /** The simple name of the screen that the activity starts next. */
    static String opened(Activity activity) throws Exception {
        // The regex drops everything up to the last dot, so the short class name
        // .message.activity.MessageList becomes MessageList.
        return next(activity).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void memberTabShowsTheUserOnceLoggedInAndLeadsToItsEntries() throws Exception {
        // The controller is kept so that the activity can be paused and resumed after the login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tab = tab(main);
        assertEquals("登录/注册\n", texts(tab.findViewById(R.id.nick_name)));
        // While logged out, the all-orders entry leads to the login page instead of the orders.
        click(tab.findViewById(R.id.tv_all_order));
        assertEquals("StartLoginPage", opened(main));

        // After the login, the pause and resume run the activity's lifecycle again, and the wait
        // then requires the balance, the first notice and seven app tiles.
        UserSessionManager.onLoginSuccess("小优", uid(), "token-10001", main);
        controller.pause().resume();
        idleUntil(() -> texts(tab.findViewById(R.id.balanceConstraint)).equals("余额\n¥128.5\n提现\n")
                && texts(tab.findViewById(R.id.customFlipper)).equals("公告\n双十二返利加码，最高翻倍\n") && apps(tab).getChildCount() == 7);
        // The balance block lies inside constraintLayout, so its text is removed before the rest
        // of the block is compared.
        assertEquals("小优优\n邀请码：YX10001\n复制\n邀请\n我的微信\n", texts(tab.findViewById(R.id.constraintLayout)).replace("余额\n¥128.5\n提现\n", ""));
        assertEquals("3.2\n今日预估\n0\n昨日预估\n26.4\n本月预估\n41.05\n上月预估\n26.4\n本月结算预估\n41.05\n上月结算预估\n\n",
                texts(tab.findViewById(R.id.anchor_2)));
        assertEquals(View.GONE, tab.findViewById(R.id.alipayHint).getVisibility());
        // The grade of the loaded user must be kept in the static Constants.userGrade.
        assertEquals(2, Constants.userGrade);

        click(tab.findViewById(R.id.copyLayout));
        assertEquals("复制成功", toastText());
        assertEquals("YX10001", clipboard());
        int[] entries = {R.id.tv_all_order, R.id.todayIncomeLayout, R.id.monthIncomeEstimateLayout, R.id.balanceConstraint,
                R.id.bindingAlipay, R.id.team_management, R.id.set_img, R.id.inviteFriend, R.id.newGuide, R.id.my_wecha};
        StringBuilder screens = new StringBuilder();
        // Each entry is tapped in array order, and the simple name of the screen it opens is
        // appended, so a swapped target shows up as a mismatch at that position.
        for (int entry : entries) {
            click(tab.findViewById(entry));
            screens.append(opened(main)).append(' ');
        }
        assertEquals("OrderListActivity MyIncome IncomeDetailV2 RemainingSum ChangeAlipayActivity TeamStatisticsActivity SettingActivity ShareRegisterActivity NewGuideActivityV2 WebViewActivity ",
                screens.toString());
        // The apps: a web page, the messages of a kind, the browse history.
        click(apps(tab).getChildAt(0));
        // Tile 0 opens a web page, tile 1 the message list for type id 1 and tile 3 the browse
        // history; tile 2 is not tapped.
        assertTrue(next(main).getStringExtra("url").endsWith("/h5/activity"));
        click(apps(tab).getChildAt(1));
        Intent messages = next(main);
        assertEquals(".message.activity.MessageList", messages.getComponent().getShortClassName());
        assertEquals("1", messages.getStringExtra("msg_list_type_id"));
        click(apps(tab).getChildAt(3));
        assertEquals("BrowseHistory", opened(main));

        // A notice runs its operation and is marked read: the next one shows.
        click(tab.findViewById(R.id.customFlipper));
        // A single notice left in the backend data shows that marking the tapped notice read
        // removed it from the data.
        assertEquals("WebViewActivity", opened(main));
        idleUntil(() -> texts(tab.findViewById(R.id.customFlipper)).equals("活动\n邀请好友得现金奖励\n"));
        assertEquals(1, backend.data.getAsJsonArray("notices").size());

        // Tapping the tab again loads it again.
        backend.data.getAsJsonObject("user_info").addProperty("withdraw_money", "99.00");
        // Tapping the selected tab again reloads it, and 99.00 is shown as ¥99, without trailing
        // zeros, as 128.5 was before.
        click(main.findViewById(R.id.rb_member));
        idleUntil(() -> texts(tab.findViewById(R.id.balance)).equals("¥99\n"));
    }

    /** What the last tap led to: the screen started (with the end of its "url") or the toast shown. */
    static String outcome(MainActivity main, Toast before) throws Exception {
        // A tap ends in either a started activity or a new toast, and comparing with the toast
        // seen before the tap tells a new toast from an old one. peekNextStartedActivity leaves
        // the intent in place for the getNextStartedActivity below.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != before);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? toastText() : intent.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (intent.hasExtra("url") ? ":" + intent.getStringExtra("url").replaceAll(".*/", "") : "");
    }

    @Test
    public void appsRunTheirOperationByChooseAndAskToLogInWhenLoggedOut() throws Exception {
        // Each tile carries a choose code and its parameters, and the array order sets the tile's
        // index, so the outcome of tile i is line i of the expected text.
        backend.data.add("my_apps", JsonParser.parseString("["
                + "{choose: 2, url: 'https://h5.shopapp.example/a'}, {choose: 3, cid: '8'}, {choose: 4, goods_id: '610001', source: 1},"
                + "{choose: 6, scene_id: 's6'}, {choose: 7, url: 'https://h5.shopapp.example/p', openType: 1}, {choose: 17, scene_id: 's17', openType: 2},"
                + "{choose: 8, url: 'https://item.jd.example/1'}, {choose: 9, kl: 'x'}, {choose: 12, url: 'https://m.yangkeduo.example/g'},"
                + "{choose: 13, url: 'https://s.taobao.example/t'}, {choose: 5, url: 'https://www.shopapp.example/coupon?laiyuan=2'},"
                + "{choose: 5, url: 'https://www.shopapp.example/99'}, {choose: 5, url: 'https://www.shopapp.example/findMyOrder'},"
                + "{choose: 5, url: 'https://www.shopapp.example/customerService'}, {choose: 5, url: 'https://www.shopapp.example/quickLogin'},"
                + "{choose: 5, url: 'https://www.shopapp.example/commandTransform?url=c'}, {choose: 5, url: 'https://www.shopapp.example/other'},"
                + "{choose: 16}, {choose: 99}, {choose: 10}]"));
        MainActivity main = loggedIn(backend.data);
        View tab = tab(main);
        StringBuilder outcomes = new StringBuilder();
        // The loop covers tiles 0 to 18 only. Tile 19, with choose 10, is tapped separately below,
        // because it starts no screen and shows no toast, and outcome would wait for one of them.
        for (int i = 0; i < 19; i++) {
            Toast before = ShadowToast.getLatestToast();
            click(apps(tab).getChildAt(i));
            outcomes.append(outcome(main, before)).append('\n');
        }
        assertEquals("WebViewActivity:a?type=2\nPromotionShopActivity\nCommodityDetail\nTbAuthActivity:authorize?app=bfb\n"
                + "WebViewActivity:p?type=7\n请先安装微信\nWebViewActivity:1?type=8\n请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。\n"
                + "WebViewActivity:g\nWebViewActivity:t\nCouponActivity\nNineActivity\nSearchOrderActivity\nConsultActivity\nBindingActivity\n"
                + "CommandTransformActivity:c\n当前版本过低，请升级到最新版本\n已是最新版本\n当前版本过低，请升级到最新版本\n", outcomes.toString());
        // The Taobao authorisation (choose 6) comes back to the tab.
        click(apps(tab).getChildAt(3));
        // The result is delivered for the authorisation intent that the tap just started, and the
        // tab answers it with a success toast.
        shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, null);
        assertEquals("淘宝授权成功", toastText());
        // 10 does nothing; 16 with a newer version queues the update dialog.
        click(apps(tab).getChildAt(19));
        // Raising app_version to 2.0 makes the choose 16 tile, which gave the already-latest toast
        // in the loop, find a newer version this time.
        backend.data.getAsJsonObject("app_version").addProperty("version", "2.0");
        click(apps(tab).getChildAt(17));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The update dialog is shown without any screen being started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logout resets the tab without a reload: the name falls back to the login prompt, the
        // balance to 0 and the notices are hidden, and a tile then leads to the login page.
        UserSessionManager.logout(main);
        assertEquals("登录/注册\n", texts(tab.findViewById(R.id.nick_name)));
        assertEquals("0\n", texts(tab.findViewById(R.id.balance)));
        assertEquals(View.GONE, tab.findViewById(R.id.customFlipper).getVisibility());
        click(apps(tab).getChildAt(0));
        assertEquals("StartLoginPage", opened(main));
    }

    @Test
    public void alipayHintAndUpgradeFollowTheUser() throws Exception {
        // An empty alipay and mobile with grade 1 must bring up both the alipay hint and the
        // upgrade block.
        JsonObject user = backend.data.getAsJsonObject("user_info");
        user.addProperty("alipay", "");
        user.addProperty("user_grade", 1);
        user.addProperty("mobile", "");
        MainActivity main = loggedIn(backend.data);
        View tab = tab(main);
        idleUntil(() -> tab.findViewById(R.id.alipayHint).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.upgradeConstraint).getVisibility() == View.VISIBLE);
        click(tab.findViewById(R.id.upgradeConstraint));
        assertTrue(next(main).getStringExtra("url").endsWith("/h5/upgrade"));
        // Binding Alipay needs a bound mobile first.
        click(tab.findViewById(R.id.bindingAlipay));
        // With no mobile bound, the tap opens ChangeMobile and shows a toast asking for the number
        // first.
        assertEquals("ChangeMobile", opened(main));
        assertEquals("请先绑定手机号码", toastText());
    }

    @Test
    public void answersThatComeAfterTheTabIsGoneAreDropped() throws Exception {
        // The account is saved before the build, so the tab sends its requests right away.
        AppPrefs.saveAccount("小优", uid(), "token-10001");
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        tab(closing.get());
        // The tab goes once its apps are asked for (after its cache read), before their answer is handled.
        for (int i = 0; i < 2000 && backend.requests.stream().noneMatch(r -> r.getPath().startsWith("/app/v2/member/my_apps")); i++) {
            Thread.sleep(10);
        }
        // The polling gives up after 2000 waits of 10 ms, about 20 s, and the full pause, stop and
        // destroy then runs while the my_apps answer is still pending.
        closing.pause().stop().destroy();
        // An answer that failed on the main thread would end the app.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Exactly one my_apps request must be seen, and the sleep and idle then let its late
            // answer be handled on the main looper; the test passes only if crash[0] is still null
            // afterwards.
            idleUntil(() -> backend.requests.stream().filter(r -> r.getPath().startsWith("/app/v2/member/my_apps")).count() == 1);
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void userDataIsCachedPerUser() throws Exception {
        assumeTrue("ObjectBox's JVM library exists for x86-64 only", "amd64".equals(System.getProperty("os.arch")));
        Map<String, String> fields = new TreeMap<>();
        fields.put("fields", "nickName");
        // NETWORK_ELSE_CACHE is used for the first three calls, which fill the cache, and for the
        // later calls, which with the backend stopped can only be answered from it.
        RequestConfig network = new RequestConfig.Builder().cacheMode(RequestConfig.NETWORK_ELSE_CACHE).requestType(1).build();
        AppPrefs.saveAccount("小优", uid(), "token-10001");
        // blockingSubscribe waits for each call to complete, so its answer is stored before the
        // backend stops.
        ApiClient.getInstance().observeUserInfo(network, fields).blockingSubscribe();
        ApiClient.getInstance().observeMyApps(network).blockingSubscribe();
        ApiClient.getInstance().observeIncome(network).blockingSubscribe();
        backend.stop();
        BasicInfo<UsersInfoReal> cached = ApiClient.getInstance().observeUserInfo(network, fields).blockingSingle();
        assertEquals("小优优", cached.data.nickName);
        // The default config is also answered from the cache here, giving the seven tiles of the
        // my_apps data.
        assertEquals(7, ApiClient.getInstance().observeMyApps(RequestConfigs.defaultConfig()).blockingSingle().results.size());
        assertEquals("41.05", ApiClient.getInstance().observeIncome(network).blockingSingle().data.last_month_estimate);
        AppPrefs.saveAccount("阿福", uid(), "token-10002");
        // After the switch to another user, the same user-info call emits no item at all, which
        // shows that the cached data is kept per user.
        assertTrue(ApiClient.getInstance().observeUserInfo(RequestConfigs.defaultConfig(), fields).toList().blockingGet().isEmpty());
    }
}
