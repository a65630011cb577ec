/*
 * Drives the settings screen under Robolectric from a logged-in member tab. Each test opens
 * SettingActivity through openSettings, then builds each child screen from the intent the settings
 * started, or without one, and checks the texts shown and the JSON in backend.data. Changes made
 * on a child screen are checked back on the settings screen, which stays open while the child
 * runs. Static state that the screen reads while it is set up (a sticky EventBus event,
 * AppConfig.uaSettingEnabled) is set before opening, and the flag is reset in a finally block so
 * later tests see its default.
 */
package com.app.bfb.user_setting;

import static com.app.bfb.order.OrdersTest.submit;
import static com.app.bfb.order.OrdersTest.texts;
import static com.app.bfb.user_setting.MemberTabTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.ChangeQQActivity;
import com.app.bfb.user_setting.activity.CheckChangeNewPassword;
import com.app.bfb.user_setting.activity.ClipImageActivity;
import com.app.bfb.user_setting.activity.ModifyNickNameActivity;
import com.app.bfb.user_setting.activity.ReferrerActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.UpdateDialog;
import unnamed.VersionInfoHolder;

/** The settings, opened from the member tab, and the screens of its rows. */
public class SettingsTest extends AppTest {

    /** The settings as the member tab of this main screen opens them, once the user's data is shown. */
    static SettingActivity openSettings(MainActivity main) throws Exception {
        // The settings are started from the main screen. Passing next(main) to buildActivity gives
        // them the same intent and extras the member tab built.
        click(main.findViewById(R.id.set_img));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        // The nickname only appears once the user info request has answered. Callers read the
        // other rows right after, so returning earlier would race that request.
        idleUntil(() -> texts(settings.findViewById(R.id.nickname_layout)).contains("小优优"));
        return settings;
    }

    @Test
    public void settingsShowTheUserChangeTheAvatarAndLeadToTheirRows() throws Exception {
        // The event is posted sticky so that a subscriber registering while the settings are
        // created still receives it. A plain post made before the screen exists would be missed,
        // and the update row would not show version 2.0.
        EventBus.getDefault().postSticky(new VersionInfoHolder(version("2.0")));
        // The flag only has to hold while the screen is set up, so it is cleared in finally as
        // soon as openSettings returns, even if opening throws. The ll_ua row tapped later still
        // leads to UASetActivity.
        AppConfig.uaSettingEnabled = true;
        MainActivity main = MemberTabTest.loggedIn(backend.data);
        SettingActivity settings;
        try {
            settings = openSettings(main);
        } finally {
            AppConfig.uaSettingEnabled = false;
        }
        // Three rows are joined into one string. The nickname is masked after its first character,
        // the referrer name is followed by the edit hint, and the mobile keeps its first 3 and
        // last 4 digits.
        assertEquals("小***\n阿*(点击修改)\n138****8000\n", texts(settings.findViewById(R.id.user_name_text))
                + texts(settings.findViewById(R.id.TJR_name_text)) + texts(settings.findViewById(R.id.mobile_number_text)));
        // After a QQ number is set, the nickname test expects this button to be GONE.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.QQ_btn).getVisibility());
        assertEquals("版本更新\n发现新版本2.0\n", texts(settings.findViewById(R.id.update_layout)));

        // The avatar: a picture from the gallery, cropped, uploaded (Qiniu) and set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The portrait row opens a popup window. Its btn_one leads to the gallery pick here;
        // btn_two leads to the camera in cameraPhotoIsCroppedAfterARecreation.
        click(settings.findViewById(R.id.set_portrait_layout));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_one).performClick();
        Intent pick = next(settings);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40x30 PNG is written to the cache dir, so the Uri handed back points at an image
        // that can actually be decoded and cropped.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replays the pick with the file's Uri as data. The settings answer by starting the crop
        // screen, which is the next intent read.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = next(settings);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        click(clip.findViewById(R.id.submit_btn));
        // The crop screen's own result code and intent are passed back unchanged, so the settings
        // receive exactly what ClipImageActivity set.
        shadowOf(settings).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        idleUntil(() -> "修改头像成功".equals(toastText()));
        // A single upload whose name carries the user id 10001 shows that one crop led to one
        // upload.
        assertEquals("[\"avatar-10001.png\"]", backend.data.get("uploads").toString());
        assertEquals("{backend}/img/avatar-10001.png", backend.data.getAsJsonObject("user_info").get("avatar").getAsString());
        // Back finishes the settings with a result whose "bitmap" extra holds the new avatar.
        click(settings.findViewById(R.id.back_btn));
        // The member tab shows the new avatar that the settings hand back.
        Bitmap avatar = shadowOf(settings).getResultIntent().getParcelableExtra("bitmap");
        // The settings' own start intent is replayed as the request, together with their result,
        // into the main screen. This is how the member tab learns of the change.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(avatar, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.set_portrait)).getDrawable()).getBitmap());

        // Order matters twice: it must match the expected string below, and started.get(6) and
        // started.get(7) rely on the accredit and binding rows staying at indexes 6 and 7.
        int[] rows = {R.id.nickname_layout, R.id.tjr_layout, R.id.QQ_layout, R.id.mobile_number_layout, R.id.alipay_layout,
                R.id.retrieve_password, R.id.accredit_management_layout, R.id.rapid_register, R.id.user_agreement_layout,
                R.id.About_Us_layout, R.id.team_management_wechat_layout, R.id.ll_ua};
        StringBuilder screens = new StringBuilder();
        List<Intent> started = new ArrayList<>();
        for (int row : rows) {
            click(settings.findViewById(row));
            Intent intent = next(settings);
            started.add(intent);
            // Keeps the class name after the last dot. For intents with a url extra, it also
            // appends ':' and the url's last path segment, so a url ending in /agreement gives
            // WebViewActivity:agreement.
            screens.append(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""))
                    .append(intent.hasExtra("url") ? intent.getStringExtra("url").replaceAll(".*/", ":") : "").append(' ');
        }
        assertEquals("ModifyNickNameActivity ReferrerActivity ChangeQQActivity ChangeMobile ChangeAlipayActivity CheckChangeNewPassword "
                + "AccreditManagement BindingActivity WebViewActivity:agreement WebViewActivity:about WebViewActivity:wechat UASetActivity ", screens.toString());
        // Index 6 is the intent from accredit_management_layout, built here to check what it
        // loads.
        Activity accredit = Robolectric.buildActivity(AccreditManagement.class, started.get(6)).setup().get();
        idleUntil(() -> texts(accredit.findViewById(R.id.ll_content)).equals("淘宝：未授权\n"));
        // Index 7 is the intent from rapid_register. The binding screen reuses the masked mobile
        // shown in the settings.
        Activity binding = Robolectric.buildActivity(BindingActivity.class, started.get(7)).setup().get();
        idleUntil(() -> texts(binding.findViewById(R.id.ll_content)).equals("手机号：138****8000\n微信：未绑定\nQQ：未绑定\n"));

        click(settings.findViewById(R.id.clear_cache_layout));
        assertEquals("清除成功", toastText());
        assertEquals("已清除\n", texts(settings.findViewById(R.id.clear_cache_text)));
        // The switch toggles whatever value is stored, so the test compares against the value read
        // before the click rather than against a fixed one.
        boolean personalized = AppPrefs.isPersonalized();
        click(settings.findViewById(R.id.switch_personalized_recommendation));
        idleUntil(() -> AppPrefs.isPersonalized() != personalized);
        click(settings.findViewById(R.id.update_layout));
        // The update dialog appears because the sticky version 2.0 posted at the start is newer.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Logging out also drops the stored shopping authorisation and finishes the settings.
        click(settings.findViewById(R.id.exit_account_btn));
        assertEquals("退出成功", toastText());
        assertFalse(AppPrefs.hasTbBuyAuth());
        assertTrue(settings.isFinishing());
    }

    /** The photo is cropped from the file the camera wrote, even when the settings were recreated meanwhile. */
    @Test
    public void cameraPhotoIsCroppedAfterARecreation() throws Exception {
        MainActivity main = MemberTabTest.loggedIn(backend.data);
        click(main.findViewById(R.id.set_img));
        // The controller is kept, not just the activity, so the same screen can be recreated
        // further down.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup();
        // The user info that the screen asks for lands before the recreation, not on the destroyed screen.
        idleUntil(() -> texts(settings.get().findViewById(R.id.nickname_layout)).contains("小优优"));
        // CAMERA is granted along with storage because the camera choice checks all three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings.get().findViewById(R.id.set_portrait_layout));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
        // The camera intent names the file it must write through EXTRA_OUTPUT. This Uri is what
        // has to survive the recreation.
        Uri photo = next(settings.get()).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate destroys the activity and builds a new one from saved instance state. Anything
        // not restored from that state is gone.
        SettingActivity recreated = settings.recreate().get();
        // The result arrives under request code 100 with null data, as when the camera writes to
        // EXTRA_OUTPUT. The recreated screen therefore has only the remembered file to crop.
        shadowOf(recreated).callOnActivityResult(100, Activity.RESULT_OK, null);
        // The crop intent's data must end in the same file name the camera was told to write.
        assertEquals(photo.getLastPathSegment(), next(recreated).getData().getLastPathSegment());
    }

    /**
     * Only the name and a local download url are set; every other field keeps VersionsInfo's
     * defaults.
     */
    static VersionsInfo version(String name) {
        VersionsInfo info = new VersionsInfo();
        info.version = name;
        info.download = "http://127.0.0.1/apk/bfb.apk";
        return info;
    }

    @Test
    public void changesNeedABoundMobileTheReferrerChangesOnceADayAndAlipayWhileAllowed() throws Exception {
        // Both mobile fields are emptied, so the screen treats the user as having no bound mobile.
        // updateTjr "2" is the value the nickname test sees after a referrer change, and here it
        // makes the referrer row refuse.
        JsonObject user = backend.data.getAsJsonObject("user_info");
        user.addProperty("mobile", "");
        user.addProperty("filter_mobile", "");
        user.addProperty("updateTjr", "2");
        SettingActivity settings = openSettings(MemberTabTest.loggedIn(backend.data));
        // With no mobile, the number text is hidden instead of being shown empty.
        assertEquals(View.GONE, settings.findViewById(R.id.mobile_number_text).getVisibility());
        Intent bind = null;
        // Each of these four rows starts ChangeMobile with the same toast instead of its own
        // screen. bind keeps the last of these intents to open the bind screen.
        for (int row : new int[]{R.id.nickname_layout, R.id.QQ_layout, R.id.retrieve_password, R.id.alipay_layout}) {
            click(settings.findViewById(row));
            bind = next(settings);
            assertEquals(".user_setting.activity.ChangeMobile", bind.getComponent().getShortClassName());
            assertEquals("请先绑定手机号码", toastText());
        }
        // Opened from that intent, ChangeMobile titles itself for binding rather than changing.
        ChangeMobile mobile = Robolectric.buildActivity(ChangeMobile.class, bind).setup().get();
        assertEquals("绑定手机号码\n", texts(mobile.findViewById(R.id.title_text)));
        // While the server says the Alipay account may not change, it is only shown.
        user.addProperty("check_alipay", "0");
        ChangeAlipayActivity alipay = Robolectric.buildActivity(ChangeAlipayActivity.class).setup().get();
        idleUntil(() -> texts(alipay.findViewById(R.id.title_text)).equals("支付宝账号\n"));
        // The fixed hint line is stripped, leaving only the masked account and masked real name.
        assertEquals("138****8000\n*小优\n", texts(alipay.findViewById(R.id.rootLayout)).replace("提现将打款到该支付宝账号，请绑定本人实名认证的账号\n", ""));
        click(settings.findViewById(R.id.tjr_layout));
        assertEquals("每天只能更换一次推荐人", toastText());
    }

    @Test
    public void nicknameQqPasswordAndReferrerAreChangedOnTheServer() throws Exception {
        SettingActivity settings = openSettings(MemberTabTest.loggedIn(backend.data));
        // Built without an intent. The test never passes a result back, yet the nickname shows on
        // the settings screen opened before.
        ModifyNickNameActivity nickname = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        submit(nickname, R.id.value_edit, "优优", R.id.submit_btn);
        idleUntil(() -> texts(settings.findViewById(R.id.nickname_text)).equals("优优\n"));
        assertTrue(nickname.isFinishing());

        ChangeQQActivity qq = Robolectric.buildActivity(ChangeQQActivity.class).setup().get();
        // "12a" is not all digits and is refused with a toast before the valid number is sent.
        submit(qq, R.id.value_edit, "12a", R.id.submit_btn);
        idleUntil(() -> "请输入正确的QQ号".equals(toastText()));
        submit(qq, R.id.value_edit, "123456", R.id.submit_btn);
        idleUntil(() -> texts(settings.findViewById(R.id.QQ_text)).equals("123456\n"));
        assertEquals(View.GONE, settings.findViewById(R.id.QQ_btn).getVisibility());

        // The extras give the number and area code, which also form the key under which the sent
        // code is stored: "86 13800138000 old".
        Intent intent = new Intent(settings, CheckChangeNewPassword.class).putExtra("mobile", "13800138000").putExtra("area_code", "86");
        CheckChangeNewPassword password = Robolectric.buildActivity(CheckChangeNewPassword.class, intent).setup().get();
        click(password.findViewById(R.id.getCode));
        idleUntil(() -> "验证码已发送".equals(toastText()));
        // The wrong code is chosen so it can never equal the real one: 111111 when the real code
        // is 000000, and 000000 otherwise.
        String code = backend.data.getAsJsonObject("sms_codes").getAsJsonObject("86 13800138000 old").get("code").getAsString();
        ((EditText) password.findViewById(R.id.verification_edit)).setText("000000".equals(code) ? "111111" : "000000");
        submit(password, R.id.value_edit, "abc12345", R.id.submit_btn);
        idleUntil(() -> "验证码错误".equals(toastText()));
        ((EditText) password.findViewById(R.id.verification_edit)).setText(code);
        // Even with the right code, a digits-only password gets the format toast and the screen
        // stays open.
        submit(password, R.id.value_edit, "12345678", R.id.submit_btn);
        idleUntil(() -> "密码为6-20位字母或数字".equals(toastText()));
        submit(password, R.id.value_edit, "abc12345", R.id.submit_btn);
        idleUntil(password::isFinishing);
        assertEquals("abc12345", backend.data.getAsJsonObject("user_info").get("password").getAsString());

        ReferrerActivity referrer = Robolectric.buildActivity(ReferrerActivity.class).setup().get();
        submit(referrer, R.id.value_edit, "YX10003", R.id.submit_btn);
        // The fourth child of ll_content holds the user found for YX10003. Tapping its first child
        // picks that user.
        LinearLayout found = (LinearLayout) ((LinearLayout) referrer.findViewById(R.id.ll_content)).getChildAt(3);
        idleUntil(() -> texts(found).equals("微信用户（）\n"));
        click(found.getChildAt(0));
        idleUntil(() -> texts(settings.findViewById(R.id.TJR_name_text)).equals("微*(点击修改)\n") && referrer.isFinishing());
        JsonObject user = backend.data.getAsJsonObject("user_info");
        // After one change the server records updateTjr as "2", the value that makes the settings
        // refuse a second change in the other test.
        assertEquals("2", user.get("updateTjr").getAsString());
    }

    /** The code the stand-in sent, as the phone receives it, or a wrong one. */
    String code(String key, boolean right) {
        // Reads the code stored under key, for example "86 13800138000 101". A missing key fails
        // with a NullPointerException, because getAsJsonObject returns null.
        String code = backend.data.getAsJsonObject("sms_codes").getAsJsonObject(key).get("code").getAsString();
        // For a wrong code it returns 111111 when the real code is 000000 and 000000 otherwise, so
        // it never matches.
        return right ? code : code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void alipayAndMobileAreChangedWithTheirCodes() throws Exception {
        SettingActivity settings = openSettings(MemberTabTest.loggedIn(backend.data));
        click(settings.findViewById(R.id.alipay_layout));
        // The controller is kept so the screen's lifecycle can be moved on after it finishes.
        ActivityController<ChangeAlipayActivity> alipayScreen = Robolectric.buildActivity(ChangeAlipayActivity.class, next(settings)).setup();
        ChangeAlipayActivity alipay = alipayScreen.get();
        idleUntil(() -> texts(alipay.findViewById(R.id.title_text)).equals("绑定支付宝\n"));
        assertEquals("138****8000\n*小优\n", texts(alipay.findViewById(R.id.alipayTextLayout)));
        click(alipay.findViewById(R.id.getCode));
        idleUntil(() -> "验证码已发送".equals(toastText()));
        ((EditText) alipay.findViewById(R.id.alipayAccount)).setText("xy@example.com");
        ((EditText) alipay.findViewById(R.id.alipayName)).setText("王小优");
        // The wrong code goes first, then the right one, on the same screen with the same account
        // and name still entered.
        for (boolean right : new boolean[]{false, true}) {
            ((EditText) alipay.findViewById(R.id.verification_edit)).setText(code("86 13800138000 101", right));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            click(alipay.findViewById(R.id.submit_btn));
            // Each submit asks for confirmation in a HintDialogV2; only the confirm tap sends the
            // request.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm).performClick();
            idleUntil(() -> (right ? "支付宝绑定成功" : "验证码错误").equals(toastText()));
        }
        assertTrue(alipay.isFinishing());
        // Pauses and stops the finished Alipay screen so its lifecycle moves past resume before
        // the settings are used again.
        alipayScreen.pause().stop();
        assertEquals("xy@example.com", backend.data.getAsJsonObject("user_info").get("alipay").getAsString());

        // The mobile change takes two steps: first the current number is verified with its "old"
        // code, then the screen switches its title to take the new number.
        click(settings.findViewById(R.id.mobile_number_layout));
        ChangeMobile mobile = Robolectric.buildActivity(ChangeMobile.class, next(settings)).setup().get();
        assertEquals("更换手机号需验证当前手机号 +86 138****8000\n", texts(mobile.findViewById(R.id.hint)));
        click(mobile.findViewById(R.id.getCode));
        idleUntil(() -> "验证码已发送".equals(toastText()));
        String old = code("86 13800138000 old", true);
        submit(mobile, R.id.verificationEdit, "000000".equals(old) ? "111111" : "000000", R.id.commitBtn);
        idleUntil(() -> "验证码错误".equals(toastText()));
        submit(mobile, R.id.verificationEdit, old, R.id.commitBtn);
        idleUntil(() -> texts(mobile.findViewById(R.id.title_text)).equals("更换手机号码\n"));
        // A number of another account is refused; a new one is bound with its code.
        ((EditText) mobile.findViewById(R.id.numberEdit)).setText("13900139000");
        // 13900139000 belongs to another account in the data, so it is refused even though no code
        // was requested for it.
        submit(mobile, R.id.verificationEdit, "123456", R.id.commitBtn);
        idleUntil(() -> "该手机号已绑定其他账号".equals(toastText()));
        ((EditText) mobile.findViewById(R.id.numberEdit)).setText("13700137000");
        click(mobile.findViewById(R.id.getCode));
        // Waits until a code exists for the new number. Reading it earlier through code() would
        // throw, because the key is absent.
        idleUntil(() -> backend.data.getAsJsonObject("sms_codes").has("86 13700137000 101"));
        submit(mobile, R.id.verificationEdit, code("86 13700137000 101", true), R.id.commitBtn);
        idleUntil(() -> texts(settings.findViewById(R.id.mobile_number_text)).equals("137****7000\n") && mobile.isFinishing());
        // The service text stays usable after the change and opens ConsultActivity.
        click(mobile.findViewById(R.id.serviceTv));
        assertEquals("ConsultActivity", opened(mobile));
    }
}
