/*
 * The start overloads build the intent, and onCreate reads its extras into fields and starts a
 * countdown on the resend text. Tapping the countdown asks for a new code through sendCode, and
 * tapping confirm sends the typed code through checkCode. Both build their request from params(),
 * so the number, the purpose and any third-party account go with each call. The fields must be set
 * in onCreate before either tap can happen. Any answer other than success leaves the screen open
 * and shows the server's message.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.SmsHelper;
import unnamed.ToastHelper;
import unnamed.UserSessionManager;

/**
 * Takes the SMS code sent for a number and confirms it for the code's purpose ("type": "100" log
 * in, "104" bind the number, "105" bind it for a WeChat/QQ sign-in, "106"/"107" the forced bind
 * and unbind). The server answers with the account then logged in, which UserSessionManager
 * keeps, and the screen ends with RESULT_OK. "countdown" is the seconds before another code may
 * be asked for, 60 after a code was just sent.
 */
public class InputSmsCodeActivity extends BaseActivity {

    private String type;
    private String mobile;
    private String tag;
    /**
     * Set only when the screen was started through a NewLoginInfo overload; otherwise it is null.
     */
    private NewLoginInfo loginInfo;
    /**
     * Set only through the Serializable overloads, and onCreate casts it to HashMap<String,
     * String>, so that is the type the caller must pass.
     */
    private HashMap<String, String> thirdPartyAccount;

    private EditText etCode;
    private CountDownTextView tvCountDown;

    /**
     * These three shorter overloads pass 60 as the countdown and hand off to the full overloads.
     */
    public static void start(Activity activity, String type, String mobile, String tag, NewLoginInfo loginInfo, int requestCode) {
        start(activity, type, mobile, tag, loginInfo, 60, requestCode);
    }

    public static void start(Activity activity, String type, String mobile, int requestCode) {
        start(activity, type, mobile, 60, requestCode);
    }

    public static void start(Activity activity, String type, String mobile, String tag, Serializable thirdPartyAccount, int requestCode) {
        start(activity, type, mobile, tag, thirdPartyAccount, 60, requestCode);
    }

    /**
     * Each full overload puts only one of the two payloads, loginInfo or thirdPartyAccount, so a
     * single start never carries both.
     */
    public static void start(Activity activity, String type, String mobile, String tag, NewLoginInfo loginInfo, int countdown, int requestCode) {
        Intent intent = intent(activity, type, mobile, countdown);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", loginInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String type, String mobile, String tag, Serializable thirdPartyAccount, int countdown, int requestCode) {
        Intent intent = intent(activity, type, mobile, countdown);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", thirdPartyAccount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With no TAG and no payload, onCreate reads tag, loginInfo and thirdPartyAccount as null, so
     * params() adds no web fields and checkCode adds no token.
     */
    public static void start(Activity activity, String type, String mobile, int countdown, int requestCode) {
        activity.startActivityForResult(intent(activity, type, mobile, countdown), requestCode);
    }

    /**
     * Every start goes through here, so type, mobile and countdown are in each intent; the callers
     * then add TAG and at most one payload.
     */
    private static Intent intent(Activity activity, String type, String mobile, int countdown) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        intent.putExtra("countdown", countdown);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sms_code);
        initTitleBar(true, getString(R.string.input_sms_code), false, false);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        mobile = intent.getStringExtra("mobile");
        tag = intent.getStringExtra("TAG");
        loginInfo = intent.getParcelableExtra("DATA");
        thirdPartyAccount = (HashMap<String, String>) intent.getSerializableExtra("map");

        ((TextView) findViewById(R.id.tv_mobile)).setText(getString(R.string.sms_code_sent, SmsHelper.AREA_CODE, mobile));
        etCode = findViewById(R.id.et_code);
        tvCountDown = findViewById(R.id.tv_count_down);
        // Keyed like BindPhoneActivity's check, so that it sees this countdown too.
        tvCountDown.startCountDown(mobile + type, intent.getIntExtra("countdown", 60));
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
    }

    /**
     * The number and the code's purpose, with the WeChat/QQ account that a third-party sign-in
     * brought ("map" with its unionid).
     */
    private Map<String, String> params() {
        // A TreeMap keeps the keys sorted by name, so the parameters always come out in the same
        // order.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("area_code", SmsHelper.AREA_CODE);
        // Both checks are needed: a missing map, or a map without a unionid, sends only mobile,
        // type and area_code.
        if (thirdPartyAccount != null && thirdPartyAccount.get("unionid") != null) {
            params.put("web", tag);
            params.put("webid", thirdPartyAccount.get("unionid"));
        }
        return params;
    }

    private void sendCode() {
        progressHud.show();
        ApiClient.getInstance().getVerifyCode(params(), new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // A -4 answer is treated like 200: it still carries expire, and the countdown
                // restarts from that value (for example, expire 45 gives 45 seconds).
                if (info.code == 200 || info.code == -4) {
                    tvCountDown.startCountDown(mobile + type, info.data.expire);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void checkCode() {
        progressHud.show();
        Map<String, String> params = params();
        // The typed code is trimmed of surrounding spaces; an empty field is still sent, as an
        // empty code.
        params.put("code", etCode.getText().toString().trim());
        // Only a screen started with a NewLoginInfo adds the token, so the check applies to that
        // account.
        if (loginInfo != null) {
            params.put("access_token", loginInfo.access_token);
        }
        ApiClient.getInstance().checkVerifyCode(params, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                progressHud.dismiss();
                // Only code 200 logs in, and the session is stored before setResult and finish, so
                // the caller finds the user logged in when it gets RESULT_OK.
                if (info.code == 200) {
                    UserSessionManager.onLoginSuccess(info.data.user_name, info.data.uid, info.data.access_token, InputSmsCodeActivity.this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On a network failure the progress is hidden and the message shown, and the
                // screen stays open so the code can be sent again.
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
