/*
 * Drives the login screens under Robolectric, step by step. Each screen is built from the intent
 * that the one before it started, using build and next, and then its fields are filled and its
 * views clicked. askCode and enterCode hold the steps that the tests share, and they read the
 * codes that the test backend keeps in backend.data. AppPrefs shows whether a login took hold.
 * SmsHelper.AREA_CODE is static and shared by every test, so the test that changes it puts it
 * back.
 */
package com.app.bfb.register_login;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.google.gson.JsonObject;
import com.mob.secverify.SecVerify;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppNavigator;
import unnamed.AppPrefs;
import unnamed.SmsHelper;
import unnamed.UserSessionManager;

/** Login by phone or one-tap sign-in, phone binding, area codes and logout. */
public class LoginTest extends AppTest {

    /**
     * Looks up the activity class by the name in the intent's component, so the intent must name
     * its target explicitly; setup() runs the activity up to resumed. The cast is unchecked, so a
     * caller that asks for the wrong type gets a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T build(Intent intent) throws ClassNotFoundException {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Reaches the goods detail the way the app does, through AppNavigator from MainActivity, and
     * builds the screen it started for goods 610001 with source 1.
     */
    private CommodityDetail openDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsInfo goods = new GoodsInfo();
        goods.commodityID = "610001";
        goods.itemSource = 1;
        AppNavigator.openGoodsDetail(main, goods);
        return build(next(main));
    }

    /**
     * Starts the bind screen from a fresh login page. The tests pass the type as the code type the
     * screen asks for ("104" for a plain mobile, "105" for a third-party bind) and pass the map
     * only for a third-party bind.
     */
    private BindPhoneActivity bindScreen(String type, String tag, HashMap<String, String> map) throws Exception {
        StartLoginPage page = Robolectric.buildActivity(StartLoginPage.class).setup().get();
        BindPhoneActivity.start(page, 1, type, tag, null, map);
        return build(next(page));
    }

    /** Types the number and asks for a code; the next screen's intent, after the dialog's confirm if one shows. */
    private Intent askCode(BindPhoneActivity bind, String mobile, String dialogText) throws Exception {
        ((EditText) bind.findViewById(R.id.et_phone)).setText(mobile);
        // With too few digits this click shows an error instead of starting the next screen, as
        // the malformed-number test checks.
        click(bind.findViewById(R.id.tv_get_code));
        if (dialogText != null) {
            // The hint dialog appears only after the backend answers, so the text is read only
            // once a HintDialogV2 is the latest dialog and is showing.
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialogV2 && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(dialogText, ((TextView) dialog.findViewById(R.id.tv_hint_v2_content)).getText().toString());
            click(dialog.findViewById(R.id.tv_hint_v2_confirm));
        }
        // Without a dialog the code screen starts right away; with one, it starts only after the
        // confirm click above.
        return next(bind);
    }

    /** Enters the code that the stand-in sent for the screen's number and type. */
    private InputSmsCodeActivity enterCode(Intent intent) throws Exception {
        InputSmsCodeActivity input = build(intent);
        // Codes are kept under "area mobile type", e.g. "86 13800138000 100", so
        // SmsHelper.AREA_CODE must equal the area code the request was sent with.
        JsonObject sent = backend.data.getAsJsonObject("sms_codes").getAsJsonObject(
                SmsHelper.AREA_CODE + " " + intent.getStringExtra("mobile") + " " + intent.getStringExtra("type"));
        ((EditText) input.findViewById(R.id.et_code)).setText(sent.get("code").getAsString());
        click(input.findViewById(R.id.tv_confirm));
        // The confirm is checked against the backend asynchronously, so the screen is awaited
        // until it finishes before its result code is read.
        idleUntil(input::isFinishing);
        assertEquals(RESULT_OK, shadowOf(input).getResultCode());
        return input;
    }

    /**
     * Matches by prefix, so a path that carries a query string still counts.
     */
    private int requests(String path) {
        int count = 0;
        for (RecordedRequest request : backend.requests) {
            count += request.getPath().startsWith(path) ? 1 : 0;
        }
        return count;
    }

    /**
     * Starts without a login, so the buy tap leads to the login page and then to the phone screen.
     */
    @Test
    public void phoneLoginFromANeedsLoginTap() throws Exception {
        CommodityDetail detail = openDetail();
        click(detail.findViewById(R.id.tv_buy));
        Intent pageIntent = next(detail);
        StartLoginPage page = build(pageIntent);
        click(page.findViewById(R.id.tv_phone_login));
        Intent bindIntent = next(page);
        BindPhoneActivity bind = build(bindIntent);

        // A registered number is offered its login, which asks for a login code.
        Intent inputIntent = askCode(bind, "13800138000", "该手机号已注册，是否直接登录？");
        // "100" is the type that a registered number's login code is sent with.
        assertEquals("100", inputIntent.getStringExtra("type"));
        InputSmsCodeActivity wrong = build(inputIntent);
        ((EditText) wrong.findViewById(R.id.et_code)).setText("000000");
        click(wrong.findViewById(R.id.tv_confirm));
        idleUntil(() -> "验证码错误".equals(toastText()));
        assertFalse(AppPrefs.hasTbBuyAuth());

        // Taken before the login so that the detail screen's reload shows up as a higher count.
        int details = requests("/app/v2/goods/detail");
        enterCode(inputIntent);
        assertTrue(AppPrefs.hasTbBuyAuth());
        assertEquals("10001", AppPrefs.getTbAuthTime());
        // The screen that asked reloads on LoginStateEvent(true); the screens on the way end with RESULT_OK.
        idleUntil(() -> requests("/app/v2/goods/detail") > details);
        // Robolectric does not pass results back by itself, so each screen gets its child's result
        // by hand, from the innermost outwards.
        shadowOf(bind).receiveResult(inputIntent, RESULT_OK, null);
        assertTrue(bind.isFinishing());
        shadowOf(page).receiveResult(bindIntent, RESULT_OK, null);
        assertTrue(page.isFinishing());
        assertEquals(RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void newNumberRegistersMalformedOnesAreRefusedAndAValidCodeIsReused() throws Exception {
        BindPhoneActivity bind = bindScreen("104", "mobile", null);
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        // The button stays disabled until a number is typed.
        assertFalse(getCode.isEnabled());
        ((EditText) bind.findViewById(R.id.et_phone)).setText("1370013");
        click(getCode);
        TextView error = bind.findViewById(R.id.tv_error_msg);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("请输入正确的手机号", error.getText().toString());

        Intent inputIntent = askCode(bind, "13700137000", null);
        assertEquals("104", inputIntent.getStringExtra("type"));
        assertEquals("13700137000", inputIntent.getStringExtra("mobile"));
        enterCode(inputIntent);
        // A new number ends with its own value here, unlike the "10001" of the registered one.
        assertEquals("10004", AppPrefs.getTbAuthTime());

        // A code sent earlier that is still valid (-4) opens the code entry with its seconds left.
        JsonObject sent = new JsonObject();
        // Stored under area 86 and type 104 and expiring 30 s from now, so the app should reuse
        // this code rather than send a new one.
        sent.addProperty("code", "123456");
        sent.addProperty("expire_at", System.currentTimeMillis() + 30000);
        backend.data.getAsJsonObject("sms_codes").add("86 13500135000 104", sent);
        Intent valid = askCode(bind, "13500135000", null);
        int countdown = valid.getIntExtra("countdown", 0);
        // The lower bound leaves room for the seconds that pass between storing the code and
        // reading the countdown.
        assertTrue(countdown > 25 && countdown <= 30);
    }

    @Test
    public void oneTapSignInUnavailableFallsBackToThePhoneLogin() throws Exception {
        // One-tap sign-in cannot run under the tests, so the tap opens the phone screen and shows
        // SecVerify's unavailable message.
        StartLoginPage page = Robolectric.buildActivity(StartLoginPage.class).setup().get();
        click(page.findViewById(R.id.tv_one_click_login));
        Intent intent = next(page);
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SecVerify.MSG_UNAVAILABLE, toastText());
    }

    @Test
    public void thirdPartyBindOffersTheForcedBindAndUnbind() throws Exception {
        // The unionid travels in the map and must end up on the account that gets bound.
        HashMap<String, String> map = new HashMap<>();
        map.put("unionid", "wx-union-new");
        BindPhoneActivity bind = bindScreen("105", "wechat", map);
        // A number with no account gets type "105" and no dialog.
        assertEquals("105", askCode(bind, "13600136000", null).getStringExtra("type"));

        Intent forcedBind = askCode(bind, "13800138000", "该手机号已注册，继续登录将绑定到该手机号");
        // A registered number gets type "106" after its forced-bind dialog, and a number bound
        // elsewhere gets "107" after its unbind dialog.
        assertEquals("106", forcedBind.getStringExtra("type"));
        enterCode(forcedBind);
        assertEquals("10001", AppPrefs.getTbAuthTime());
        // The forced bind writes the unionid onto the first account in the backend data.
        assertEquals("wx-union-new", backend.data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("wechat").getAsString());

        Intent forcedUnbind = askCode(bind, "13900139000", "该手机号已绑定其他账号，继续登录将解除原绑定");
        assertEquals("107", forcedUnbind.getStringExtra("type"));
    }

    @Test
    public void chosenAreaCodeIsSent() throws Exception {
        BindPhoneActivity bind = bindScreen("104", "mobile", null);
        click(bind.findViewById(R.id.areaCode));
        Intent areaIntent = next(bind);
        Activity area = build(areaIntent);
        ListView list = area.findViewById(R.id.lv_area);
        // The initial shows over the first area of each group only.
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.txt_tag).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.txt_tag).getVisibility());
        // Choosing an area writes the static SmsHelper.AREA_CODE, so the finally block restores
        // "86" for the tests that come after.
        try {
            // Position 11 is the area that shows as "+852" below.
            shadowOf(list).performItemClick(11);
            assertTrue(area.isFinishing());
            shadowOf(bind).receiveResult(areaIntent, RESULT_OK, null);
            // The area screen's result is handed back by hand before the label is read.
            assertEquals("+852", ((TextView) bind.findViewById(R.id.areaCode)).getText().toString());
            // The stand-in keeps the code it sent under the area code of the request.
            enterCode(askCode(bind, "51234567", null));
            // The registration adds a fourth account, and it keeps the area code the request was
            // sent with.
            assertEquals("852", backend.data.getAsJsonArray("accounts").get(3).getAsJsonObject().get("area_code").getAsString());
        } finally {
            SmsHelper.AREA_CODE = "86";
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        // Logs in first so that the detail screen shows its logged-in view.
        UserSessionManager.onLoginSuccess("小优", "10001", "token-10001", org.robolectric.RuntimeEnvironment.getApplication());
        CommodityDetail detail = openDetail();
        View shareGain = detail.findViewById(R.id.ll_share_gain);
        assertEquals(View.VISIBLE, shareGain.getVisibility());

        UserSessionManager.logout(detail);
        assertFalse(AppPrefs.hasTbBuyAuth());
        // The screen hides what needs a login on LoginStateEvent(false).
        assertEquals(View.GONE, shareGain.getVisibility());
    }
}
