package com.app.bfb.register_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.exception.VerifyException;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppNavigator;
import unnamed.ToastHelper;

/**
 * The login chooser: one-tap sign-in with this phone's own number (the carrier's service, through
 * AppNavigator.startOneClickVerify), or a number and its SMS code on BindPhoneActivity, which logs
 * in a registered number after asking (-10002) and registers a new one. It ends with RESULT_OK
 * once the user is logged in.
 */
public class StartLoginPage extends BaseActivity {

    /**
     * The phone login's result comes back under this code and is handled in onActivityResult.
     */
    private static final int REQUEST_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_login);
        initTitleBar(true, getString(R.string.login), false, false);
        findViewById(R.id.tv_one_click_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneClickLogin();
            }
        });
        findViewById(R.id.tv_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });
    }

    /**
     * Called from the button and as the fallback of the one-tap sign-in, so both paths end through
     * REQUEST_PHONE.
     */
    private void phoneLogin() {
        // The tag names the sign-in that the number is for; only "wechat" and "qq" bring an
        // account of their own.
        BindPhoneActivity.start(this, REQUEST_PHONE, "104", "mobile", null);
    }

    /**
     * The one-tap page links the user agreement and privacy policy of the configuration. Where the
     * carrier's service is unavailable, or the user asks for another number, the phone login
     * opens instead.
     */
    private void oneClickLogin() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "url_user_agreement,url_privacy_policy");
        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // A null result still opens the one-tap page, just without the agreement and
                // policy links.
                startOneClickVerify(result.results != null ? result.results : new ConfigurationInfo());
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                // A failed configuration fetch does not block sign-in; the one-tap page opens with
                // an empty configuration.
                startOneClickVerify(new ConfigurationInfo());
            }
        });
    }

    private void startOneClickVerify(ConfigurationInfo info) {
        AppNavigator.startOneClickVerify(this, AppNavigator.MODE_LOGIN, info, new VerifyCallback() {
            @Override
            public void onFailure(VerifyException e) {
                // After the toast, the user moves on to the phone login instead of being left on
                // the chooser.
                ToastHelper.showToast(e.getMessage());
                phoneLogin();
            }
        }, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                // Only the other-number view opens the phone login; taps on other custom views do
                // nothing here.
                if (view.getId() == R.id.item_id_rests_number) {
                    phoneLogin();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled phone login leaves the chooser open; only RESULT_OK passes through and ends
        // it.
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
