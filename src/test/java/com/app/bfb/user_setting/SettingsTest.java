package com.app.bfb.user_setting;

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
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPrefs;
import unnamed.UpdateDialog;
import unnamed.VersionInfoHolder;

/** The settings, opened from the member tab, and the screens of its rows. */
public class SettingsTest extends AppTest {

    /** The settings as the member tab opens them, once the user's data is shown. */
    static SettingActivity openSettings() throws Exception {
        MainActivity main = MemberTabTest.loggedIn();
        click(main.findViewById(R.id.set_img));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        idleUntil(() -> texts(settings.findViewById(R.id.nickname_layout)).contains("小优优"));
        return settings;
    }

    /** Types the text into the screen's field with this id, and taps the button. */
    static void submit(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        click(screen.findViewById(button));
    }

    @Test
    public void settingsShowTheUserChangeTheAvatarAndLeadToTheirRows() throws Exception {
        EventBus.getDefault().postSticky(new VersionInfoHolder(version("2.0")));
        SettingActivity settings = openSettings();
        assertEquals("小***\n阿*(点击修改)\n138****8000\n", texts(settings.findViewById(R.id.user_name_text))
                + texts(settings.findViewById(R.id.TJR_name_text)) + texts(settings.findViewById(R.id.mobile_number_text)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.QQ_btn).getVisibility());
        assertEquals("版本更新\n发现新版本2.0\n", texts(settings.findViewById(R.id.update_layout)));

        // The avatar: a picture from the gallery, cropped, uploaded (Qiniu) and set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(settings.findViewById(R.id.set_portrait_layout));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_one).performClick();
        Intent pick = next(settings);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = next(settings);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        click(clip.findViewById(R.id.submit_btn));
        shadowOf(settings).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        idleUntil(() -> "修改头像成功".equals(toastText()));
        assertEquals("[\"avatar-10001.png\"]", backend.data.get("uploads").toString());
        assertEquals("{backend}/img/avatar-10001.png", backend.data.getAsJsonObject("user_info").get("avatar").getAsString());
        click(settings.findViewById(R.id.back_btn));
        assertEquals(100, shadowOf(settings).getResultCode());

        int[] rows = {R.id.nickname_layout, R.id.tjr_layout, R.id.QQ_layout, R.id.mobile_number_layout, R.id.alipay_layout,
                R.id.retrieve_password, R.id.accredit_management_layout, R.id.rapid_register, R.id.user_agreement_layout,
                R.id.About_Us_layout, R.id.team_management_wechat_layout};
        StringBuilder screens = new StringBuilder();
        for (int row : rows) {
            click(settings.findViewById(row));
            Intent intent = next(settings);
            screens.append(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""))
                    .append(intent.hasExtra("url") ? intent.getStringExtra("url").replaceAll(".*/", ":") : "").append(' ');
        }
        assertEquals("ModifyNickNameActivity ReferrerActivity ChangeQQActivity ChangeMobile ChangeAlipayActivity CheckChangeNewPassword "
                + "AccreditManagement BindingActivity WebViewActivity:agreement WebViewActivity:about WebViewActivity:wechat ", screens.toString());

        click(settings.findViewById(R.id.clear_cache_layout));
        assertEquals("清除成功", toastText());
        assertEquals("已清除\n", texts(settings.findViewById(R.id.clear_cache_text)));
        boolean personalized = AppPrefs.isPersonalized();
        click(settings.findViewById(R.id.switch_personalized_recommendation));
        idleUntil(() -> AppPrefs.isPersonalized() != personalized);
        click(settings.findViewById(R.id.update_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        click(settings.findViewById(R.id.exit_account_btn));
        assertEquals("退出成功", toastText());
        assertFalse(AppPrefs.hasTbBuyAuth());
        assertTrue(settings.isFinishing());
    }

    static VersionsInfo version(String name) {
        VersionsInfo info = new VersionsInfo();
        info.version = name;
        info.download = "http://127.0.0.1/apk/bfb.apk";
        return info;
    }

    @Test
    public void changesNeedABoundMobileAndTheReferrerChangesOnceADay() throws Exception {
        backend.data.getAsJsonObject("user_info").addProperty("mobile", "");
        backend.data.getAsJsonObject("user_info").addProperty("updateTjr", "2");
        SettingActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.mobile_number_text).getVisibility());
        for (int row : new int[]{R.id.nickname_layout, R.id.QQ_layout, R.id.retrieve_password, R.id.alipay_layout}) {
            click(settings.findViewById(row));
            assertEquals("ChangeMobile", opened(settings));
            assertEquals("请先绑定手机号码", toastText());
        }
        click(settings.findViewById(R.id.tjr_layout));
        assertEquals("每天只能更换一次推荐人", toastText());
    }

    @Test
    public void nicknameQqPasswordAndReferrerAreChangedOnTheServer() throws Exception {
        SettingActivity settings = openSettings();
        ModifyNickNameActivity nickname = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        submit(nickname, R.id.value_edit, "优优", R.id.submit_btn);
        idleUntil(() -> texts(settings.findViewById(R.id.nickname_text)).equals("优优\n"));
        assertTrue(nickname.isFinishing());

        ChangeQQActivity qq = Robolectric.buildActivity(ChangeQQActivity.class).setup().get();
        submit(qq, R.id.value_edit, "12a", R.id.submit_btn);
        idleUntil(() -> "请输入正确的QQ号".equals(toastText()));
        submit(qq, R.id.value_edit, "123456", R.id.submit_btn);
        idleUntil(() -> texts(settings.findViewById(R.id.QQ_text)).equals("123456\n"));
        assertEquals(View.GONE, settings.findViewById(R.id.QQ_btn).getVisibility());

        Intent intent = new Intent(settings, CheckChangeNewPassword.class).putExtra("mobile", "13800138000").putExtra("area_code", "86");
        CheckChangeNewPassword password = Robolectric.buildActivity(CheckChangeNewPassword.class, intent).setup().get();
        click(password.findViewById(R.id.getCode));
        idleUntil(() -> "验证码已发送".equals(toastText()));
        String code = backend.data.getAsJsonObject("sms_codes").getAsJsonObject("86 13800138000 old").get("code").getAsString();
        ((EditText) password.findViewById(R.id.verification_edit)).setText("000000".equals(code) ? "111111" : "000000");
        submit(password, R.id.value_edit, "abc12345", R.id.submit_btn);
        idleUntil(() -> "验证码错误".equals(toastText()));
        ((EditText) password.findViewById(R.id.verification_edit)).setText(code);
        submit(password, R.id.value_edit, "12345678", R.id.submit_btn);
        idleUntil(() -> "密码为6-20位字母或数字".equals(toastText()));
        submit(password, R.id.value_edit, "abc12345", R.id.submit_btn);
        idleUntil(password::isFinishing);
        assertEquals("abc12345", backend.data.getAsJsonObject("user_info").get("password").getAsString());

        ReferrerActivity referrer = Robolectric.buildActivity(ReferrerActivity.class).setup().get();
        submit(referrer, R.id.value_edit, "YX10003", R.id.submit_btn);
        LinearLayout found = (LinearLayout) ((LinearLayout) referrer.findViewById(R.id.ll_content)).getChildAt(3);
        idleUntil(() -> texts(found).equals("微信用户（）\n"));
        click(found.getChildAt(0));
        idleUntil(() -> texts(settings.findViewById(R.id.TJR_name_text)).equals("微*(点击修改)\n") && referrer.isFinishing());
        JsonObject user = backend.data.getAsJsonObject("user_info");
        assertEquals("2", user.get("updateTjr").getAsString());
    }
}
