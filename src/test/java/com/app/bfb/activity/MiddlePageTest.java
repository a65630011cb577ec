/*
 * Drives MiddlePage through Robolectric. Each test builds the relay from an intent: an
 * OperationBaseBean under DATA, push JSON under schemeData, or a link. It then reads the next
 * started intent or the latest toast, using next and idleUntil because the answers arrive on other
 * threads. The first test checks that, while no MainActivity exists, the relay starts MainActivity
 * before the operation; the others set up MainActivity first. Login, Taobao authorisation and
 * update cases are answered by feeding results back with receiveResult and by changing
 * backend.data before the relay asks the server again.
 */
package com.app.bfb.activity;

import static com.app.bfb.goods.SearchTest.screen;
import static com.app.bfb.message.MessagesTest.OPERATIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.push.entities.PushInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;
import unnamed.JsonParser;
import unnamed.UpdateDialog;

/** The push and link relay page: its ways in, and where each operation leads. */
public class MiddlePageTest extends AppTest {

    /** The utilities' list of running screens follows this test's application. */
    @Before
    public void followActivities() {
        // Robolectric makes a new application for each test while static fields survive, so
        // without this Utils would still follow the previous test's application.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * fields are name/value pairs, all added as strings; for example json(2, "url", "u") gives
     * {"choose":2,"url":"u"}. An odd count ends in ArrayIndexOutOfBoundsException at the last
     * name.
     */
    static String json(int choose, String... fields) {
        JsonObject bean = new JsonObject();
        bean.addProperty("choose", choose);
        for (int i = 0; i < fields.length; i += 2) {
            bean.addProperty(fields[i], fields[i + 1]);
        }
        return bean.toString();
    }

    /**
     * setup runs create, start and resume, so the relay has already handled its intent when it is
     * returned.
     */
    static MiddlePage relay(Intent intent) {
        return Robolectric.buildActivity(MiddlePage.class, intent).setup().get();
    }

    /**
     * The JSON is parsed with the app's own Gson into OperationBaseBean and put under DATA.
     */
    static MiddlePage relay(int choose, String... fields) {
        Application app = RuntimeEnvironment.getApplication();
        return relay(new Intent(app, MiddlePage.class).putExtra("DATA", JsonParser.getGson().fromJson(json(choose, fields), OperationBaseBean.class)));
    }

    @Test
    public void eachWayInStartsTheAppFirstWhenItIsNotRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String push = json(1, "url", "https://h5.shopapp.example/push", "push_type", "2");
        // A push handed on as an operation (DATA).
        MiddlePage.launch(app, JsonParser.getGson().fromJson(push, PushInfo.class));
        // The latest started screen comes first.
        assertEquals("https://h5.shopapp.example/push", ((OperationBaseBean) shadowOf(app).getNextStartedActivity().getSerializableExtra("DATA")).url);
        // The second pop is the earlier start: MainActivity, opened before the relay with the
        // operation.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A push's JSON (schemeData extra): the app first, then the relay again with the operation.
        MiddlePage page = relay(new Intent(app, MiddlePage.class).putExtra("schemeData", push));
        // next waits for the newest start, which is the relay again, carrying the push as DATA.
        Intent again = next(page);
        assertEquals("MainActivity", screen(page));
        assertEquals("2", ((PushInfo) again.getSerializableExtra("DATA")).push_type);
        assertTrue(page.isFinishing());

        // A link, which the manifest lets other apps open, with the JSON in ?schemeData=.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.app.bfb://push?schemeData=" + Uri.encode(push)));
        // Checks that the com.app.bfb scheme resolves to MiddlePage, so the link below takes the
        // same path an outside app's link would.
        assertEquals(MiddlePage.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MiddlePage linked = relay(link);
        assertTrue(next(linked).hasExtra("DATA"));
        assertEquals("MainActivity", screen(linked));

        // Once the app runs, each way leads straight to the operation.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once MainActivity exists, both intents skip the restart and open the page at the push's
        // url.
        for (Intent intent : new Intent[]{again, link}) {
            MiddlePage relayed = relay(intent);
            assertEquals("https://h5.shopapp.example/push", next(relayed).getStringExtra("url"));
            assertTrue(relayed.isFinishing());
        }
    }

    @Test
    public void operationsLeadWhereTheirChooseSays() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // OPERATIONS holds triples: a choose, its field pairs, and either the simple class name of
        // the expected screen or the expected toast text.
        for (int i = 0; i < OPERATIONS.length; i += 3) {
            MiddlePage page = relay((Integer) OPERATIONS[i], (String[]) OPERATIONS[i + 1]);
            String expected = (String) OPERATIONS[i + 2];
            // \w+ matches only ASCII letters, digits and underscore. A class name therefore
            // matches the started component's suffix, while Chinese toast text falls to the toast
            // branch.
            if (expected.matches("\\w+")) {
                assertTrue(expected, next(page).getComponent().getClassName().endsWith("." + expected));
            } else {
                idleUntil(() -> expected.equals(toastText()));
            }
            // Every operation, whether it leads to a screen or a toast, must end with the relay
            // finishing.
            idleUntil(page::isFinishing);
        }
        // With the apps there, the Taobao password is copied and Taobao opened, and PDD goods open in PDD.
        installApp("com.taobao.taobao", null);
        installApp("com.xunmeng.pinduoduo", "pinduoduo");
        assertEquals("com.taobao.taobao", next(relay(9, "kl", "￥AbCdEfGhIjK￥")).getComponent().getPackageName());
        assertEquals("正在打开淘宝", toastText());
        // The https goods link is rewritten to the pinduoduo scheme, keeping the same path and
        // query.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=1",
                next(relay(12, "url", "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=1")).getDataString());

        // A link to convert and a message list need the user logged in; logged in, the operation goes on.
        MiddlePage link = relay(2, "url", "https://h5.shopapp.example/activity/brand");
        MiddlePage messages = relay(15, "msg_list_type_id", "2", "msg_list_title", "系统通知", "deletable", "true");
        // Each relay has started a login screen; these intents are kept so their results can be
        // fed back.
        Intent login = next(link);
        Intent messagesLogin = next(messages);
        assertTrue(messagesLogin.getComponent().getClassName().endsWith(".StartLoginPage"));
        AppPrefs.saveAccount("nick", "10086", "token-1");
        // The account is saved before RESULT_OK arrives, so the relay sees a logged-in user and
        // goes on. Its link gains type=2, its choose.
        shadowOf(link).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("https://h5.shopapp.example/activity/brand?type=2", next(link).getStringExtra("url"));
        shadowOf(messages).receiveResult(messagesLogin, Activity.RESULT_OK, null);
        Intent list = next(messages);
        assertEquals("系统通知", list.getStringExtra("title"));
        assertTrue(list.getBooleanExtra("deletable", false));
        assertTrue(link.isFinishing() && messages.isFinishing());
        // Choose 10 starts nothing, yet it still finishes the relay.
        MiddlePage none = relay(10);
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void linksAreConvertedAfterTheTaobaoAuthorisationAndUpdatesOffered() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppPrefs.saveAccount("nick", "10086", "token-1");
        // A converted link carries its choose as type: choose 8 adds ?type=8 to a link that has no
        // query.
        assertEquals("https://u.jd.com/abc?type=8", next(relay(8, "url", "https://u.jd.com/abc")).getStringExtra("url"));
        assertEquals("https://mobile.yangkeduo.com/s.html?type=7", next(relay(7, "url", "https://mobile.yangkeduo.com/s.html", "openType", "1")).getStringExtra("url"));
        relay(11, "scene_id", "mini-1", "openType", "2");
        idleUntil(() -> "请先安装微信".equals(toastText()));

        // Without Taobao authorisation, the relay first opens the authorisation page.
        MiddlePage page = relay(6, "scene_id", "tb-1212", "logo", "l", "text", "t");
        Intent auth = next(page);
        assertEquals("https://oauth.taobao.example/authorize?app=bfb", auth.getStringExtra("url"));
        // Setting tb_authorized before the OK result lets the relay's check pass, so it goes on to
        // the scene page with type=6.
        backend.data.addProperty("tb_authorized", true);
        shadowOf(page).receiveResult(auth, Activity.RESULT_OK, new Intent());
        assertEquals("https://h5.shopapp.example/scene/tb-1212?type=6", next(page).getStringExtra("url"));
        // Once authorised, choose 18 goes straight to its link; because the link already has a
        // query, type is added as &type=18.
        assertEquals("https://s.click.taobao.com/t?e=2&type=18", next(relay(18, "url", "https://s.click.taobao.com/t?e=2")).getStringExtra("url"));
        // With authorisation off again, a cancelled result whose DATA holds a message shows that
        // message as a toast and finishes the relay.
        backend.data.addProperty("tb_authorized", false);
        MiddlePage cancelled = relay(18, "url", "https://s.click.taobao.com/t?e=2");
        shadowOf(cancelled).receiveResult(next(cancelled), Activity.RESULT_CANCELED, new Intent().putExtra("DATA", "授权已取消"));
        assertEquals("授权已取消", toastText());
        assertTrue(cancelled.isFinishing());

        // A higher backend version makes choose 16 show UpdateDialog. The relay stays open while
        // the dialog is up and finishes once the dialog is cancelled.
        backend.data.getAsJsonObject("app_version").addProperty("version", "2.0.0");
        MiddlePage update = relay(16);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(update.isFinishing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertTrue(update.isFinishing());
    }
}
