/*
 * Lets the user enter a phone number and request an SMS verification code for one of several
 * flows, each named by a type code, then hands off to InputSmsCodeActivity to enter the code. The
 * type comes from the launching intent. A get-code click runs a server check: sendBindCheck for
 * "104", sendWebBindCheck for "105". The response code then either proceeds, opens a confirmation
 * dialog that switches to a login ("100"), web-bind ("106") or unbind ("107") code request, or
 * shows an error. When MainApplication.useMob is set, the check is sent with "check_mob" "1" and
 * SMSSDK sends the code; the SmsHelper callback then reads currentType to pick the next screen or
 * the request to retry. A successful result from the code screen is passed back to the caller.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.InputUtils;
import unnamed.SmsHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Shows the selected area code prefix; tapping it opens AreaSelectActivity with request code
     * 101.
     */
    @BindView(R.id.areaCode)
    TextView areaCode;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    /**
     * Receives SMSSDK events only while registered, between onResume and onStop; both of its
     * callbacks branch on currentType.
     */
    private SmsHelper smsEventHandler;

    /**
     * Fixed for the activity's life; onViewClicked only acts on "104" and "105", so for any other
     * value the get-code button does nothing.
     */
    private String requestType;
    private String tag;
    /**
     * Type of the code request in progress: starts as requestType, is reset on every get-code
     * click, and is overwritten with "100", "106" or "107" by dialog confirms so the SmsHelper
     * callbacks open the matching screen.
     */
    private String currentType;

    /**
     * The most recently shown confirmation dialog; the "100", "106" and "107" success paths
     * dismiss it before leaving, since those flows start from a dialog.
     */
    private HintDialogV2 hintDialog;

    /**
     * Null when launched through the overload that has no login info; it is only forwarded to
     * InputSmsCodeActivity for type "104".
     */
    private NewLoginInfo loginInfo;

    /**
     * Starts the screen for a result with login info; the "map" extra must hold "unionid" whenever
     * the flow reads it (type "105", or tag "wechat"/"qq" for "104").
     */
    public static void start(Activity activity, int requestCode, String type, String tag, NewLoginInfo loginInfo, HashMap<String, String> info) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", loginInfo);
        intent.putExtra("map", info);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other overload but without the "DATA" extra, so loginInfo ends up null.
     */
    public static void start(Activity activity, int requestCode, String type, String tag, HashMap<String,String> info) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate, while light mode and the bar
        // colour are applied after setContentView, when the decor view holds the layout.
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        StatusBarUtils.setLightMode(this, true);
        View v = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (v != null) {
            // The two-argument getColor exists only from API 23, so older versions use the
            // one-argument form and get a black bar instead of a white one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                v.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                v.setBackgroundColor(getResources().getColor(R.color._000000));
            }

        }

        Intent intent = getIntent();
        requestType = intent.getStringExtra("type");
        currentType = requestType;
        tag = intent.getStringExtra("TAG");
        loginInfo = intent.getParcelableExtra("DATA");
        InputUtils.setup(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button once the raw text has at least two characters, spaces
                // included: "1" keeps it disabled, "13" enables it; any edit also hides the last
                // server error.
                tvGetCode.setEnabled(etPhone.length() >= 2);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });

        // Both callbacks first dismiss the progress shown before SMSSDK.getVerificationCode was
        // called.
        smsEventHandler = new SmsHelper(this, new SmsHelper.Callback() {
            @Override
            public void onNext() {
                progressHud.dismiss();
                // Spaces are stripped so the number matches the one sent in the request and used
                // in countdown keys.
                String mobile = etPhone.getText().toString().replace(" ", "");
                // Request codes 5, 6, 7 and 1 all differ from 101, so onActivityResult treats
                // their RESULT_OK as success for this screen too; "100", "106" and "107" are
                // reached only from dialogs, hence the dismiss.
                switch (currentType) {
                    case "104":
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "104", mobile, tag, loginInfo, 5);
                        break;
                    case "100":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                        break;
                    case "105":
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), 6);
                        break;
                    case "106":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                    case "107":
                        hintDialog.dismiss();
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                        break;
                }
            }

            @Override
            public void onRetry() {
                progressHud.dismiss();
                // Falls back to server-sent codes: "104" and "105" rerun the check with check_mob
                // "0", the others request their code directly.
                switch (currentType) {
                    case "104":
                        sendBindCheck("0");
                        break;
                    case "100":
                        sendLoginCode();
                        break;
                    case "105":
                        sendWebBindCheck("0");
                        break;
                    case "106":
                        sendWebBindCode();
                        break;
                    case "107":
                        sendUnbindCode();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a progress indicator left showing when another screen was opened mid-request.
        progressHud.dismiss();
        // Paired with the unregister in onStop so SMS events are not delivered to this screen
        // while it is stopped.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the area picker; on OK the label is rebuilt from SmsHelper.AREA_CODE, e.g. "44"
        // becomes "+44".
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                areaCode.setText(String.format("+%s", SmsHelper.AREA_CODE));
            }
        } else {
            // Any other request code comes from InputSmsCodeActivity; RESULT_OK is forwarded and
            // the screen closes, while a cancel leaves the user here to retry.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.areaCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.areaCode:
                AreaSelectActivity.start(this, 101);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Resets any type left over from an earlier dialog so the new request and its
                // callbacks use the launching type.
                currentType = requestType;
                if (MainApplication.useMob) {
                    // Countdowns are keyed by number plus type, e.g. "5551234" + "104" gives
                    // "5551234104"; while that key is still counting down, no new code is
                    // requested and the code screen opens with the remaining time cast to int.
                    if (CountDownTextView.isCountingDown(this, etPhone.getText().toString().replace(" ", "") + currentType)) {
                        long duration = CountDownTextView.getRemainingTime(this, etPhone.getText().toString().replace(" ", "") + currentType);
                        switch (currentType) {
                            case "104":
                                InputSmsCodeActivity.start(this, "104", etPhone.getText().toString().replace(" ", ""), tag, loginInfo, (int) duration, 5);
                                break;
                            case "105":
                                InputSmsCodeActivity.start(this, "105", etPhone.getText().toString().replace(" ", ""), tag, getIntent().getSerializableExtra("map"), (int) duration, 6);
                                break;
                        }
                    } else {
                        // No countdown running: check with check_mob "1", so a 200 response
                        // triggers SMSSDK to send the code.
                        switch (currentType) {
                            case "104":
                                sendBindCheck("1");
                                break;
                            case "105":
                                sendWebBindCheck("1");
                                break;
                        }
                    }
                } else {
                    // Without Mob the check uses check_mob "0", and a 200 response opens the code
                    // screen directly.
                    switch (currentType) {
                        case "104":
                            sendBindCheck("0");
                            break;
                        case "105":
                            sendWebBindCheck("0");
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 绑定手机号校验（type 104）
     */
    private void sendBindCheck(final String checkMob) {
        // Dismissed again in both onSuccess and onFailure.
        progressHud.show();
        // A TreeMap keeps the parameter keys in sorted order.
        Map<String, String> params = new TreeMap<>();
        final String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "104");
        // "1" makes a 200 response go through SMSSDK; "0" opens the code screen straight away.
        params.put("check_mob", checkMob);
        params.put("area_code", SmsHelper.AREA_CODE);

        // 第三方直接登录的绑定手机号校验
        if (tag.equals("wechat") || tag.equals("qq")) {
            HashMap info = (HashMap) getIntent().getSerializableExtra("map");
            // Only for these two tags are web and webid sent, webid taken from the "unionid" entry
            // of the "map" extra.
            params.put("web", tag);
            params.put("webid", (String) info.get("unionid"));
        }

        ApiClient.getInstance().getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // The progress is shown again and stays up until an SmsHelper callback
                    // dismisses it.
                    if (checkMob.equals("1")) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                    } else {
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "104", mobile, tag, loginInfo, 5);
                    }

                } else if (info.code == -10002) {     // 弹窗强制登录
                    // LinkedHashMap keeps the dialog content entries in insertion order.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put(HintDialogV2.CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(params);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.addButtonText("更换手机号");
                    builder.addButtonText("立即登录");
                    // 这里执行的都是登录请求
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // This branch chooses by useMob, unlike the -10005 dialogs, which
                            // choose by checkMob; with Mob it first checks the countdown key
                            // number + "100".
                            if (MainApplication.useMob) {
                                currentType = "100";
                                if (CountDownTextView.isCountingDown(BindPhoneActivity.this, mobile + currentType)) {
                                    long duration = CountDownTextView.getRemainingTime(BindPhoneActivity.this, mobile + currentType);
                                    InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), (int) duration, 1);
                                } else {
                                    progressHud.show();
                                    SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                                }
                            } else {
                                // sendLoginCode dismisses this dialog itself once the server
                                // accepts the request.
                                sendLoginCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -10005) {      // 强制解绑弹窗
                    // Confirming switches to the unbind type "107", sent through SMSSDK when
                    // checkMob is "1" or through sendUnbindCode otherwise.
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put(HintDialogV2.CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(params);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.addButtonText("更换手机号");
                    builder.addButtonText("继续登录");
                    // 这里执行的都是解绑请求
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (checkMob.equals("1")) {
                                currentType = "107";
                                if (CountDownTextView.isCountingDown(BindPhoneActivity.this, mobile + currentType)) {
                                    long duration = CountDownTextView.getRemainingTime(BindPhoneActivity.this, mobile + currentType);
                                    InputSmsCodeActivity.start(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), (int) duration, 7);
                                } else {
                                    progressHud.show();
                                    SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                                }
                            } else {
                                sendUnbindCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -4) {
                    // Passes info.data.expire in the slot that other calls fill with the remaining
                    // countdown time.
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "104", mobile, tag, loginInfo, info.data.expire, 5);
                } else {
                    // Shown inline under the field and hidden again by the next edit.
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport failures only toast; the button stays enabled, so the user can tap
                // again.
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 第三方登录绑定手机
     */
    private void sendWebBindCheck(final String checkMob) {
        progressHud.show();
        // The "map" extra and its "unionid" entry are read without checks, so this flow needs the
        // caller to supply them.
        HashMap info = (HashMap) getIntent().getSerializableExtra("map");
        Map<String, String> params = new TreeMap<>();
        final String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "105");
        // Unlike sendBindCheck, web and webid are always sent here.
        params.put("web", tag);
        params.put("webid", (String) info.get("unionid"));
        params.put("check_mob", checkMob);
        params.put("area_code", SmsHelper.AREA_CODE);
        ApiClient.getInstance().getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // Same handling as type "104", but the code screen gets the "map" extra and
                // request code 6.
                if (info.code == 200) {
                    if (checkMob.equals("1")) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                    } else {
                        InputSmsCodeActivity.start(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), 6);
                    }
                } else if (info.code == -10004) {
                    // 强制绑定弹窗
                    Map<String, String> params = new LinkedHashMap<>();
                    // Reached on -10004: confirming switches to the web-bind type "106", using
                    // SMSSDK when checkMob is "1" or sendWebBindCode otherwise.
                    params.put(HintDialogV2.CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(params);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.addButtonText("更换手机号");
                    builder.addButtonText("继续登录");
                    // 这里执行的都是绑定请求
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (checkMob.equals("1")) {
                                currentType = "106";
                                if (CountDownTextView.isCountingDown(BindPhoneActivity.this, mobile + currentType)) {
                                    long duration = CountDownTextView.getRemainingTime(BindPhoneActivity.this, mobile + currentType);
                                    InputSmsCodeActivity.start(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), (int) duration, 7);
                                } else {
                                    progressHud.show();
                                    SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                                }
                            } else {
                                // sendWebBindCode dismisses this dialog once the server responds
                                // with 200 or -4.
                                sendWebBindCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -10005) {      // 强制解绑弹窗
                    Map<String, String> params = new LinkedHashMap<>();
                    // Same unbind dialog as in sendBindCheck, so confirming leads to type "107"
                    // with request code 7.
                    params.put(HintDialogV2.CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(params);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.addButtonText("更换手机号");
                    builder.addButtonText("继续登录");
                    // 这里执行的都是解绑请求
                    hintDialog = new HintDialogV2(BindPhoneActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (checkMob.equals("1")) {
                                currentType = "107";
                                if (CountDownTextView.isCountingDown(BindPhoneActivity.this, mobile + currentType)) {
                                    long duration = CountDownTextView.getRemainingTime(BindPhoneActivity.this, mobile + currentType);
                                    InputSmsCodeActivity.start(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), (int) duration, 7);
                                } else {
                                    progressHud.show();
                                    SMSSDK.getVerificationCode(SmsHelper.AREA_CODE, mobile);
                                }
                            } else {
                                sendUnbindCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -4) {
                    // Server reports a code already active; the code screen opens with
                    // info.data.expire in the countdown slot.
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "105", mobile, tag, getIntent().getSerializableExtra("map"), info.data.expire, 6);
                } else {
                    // Any other response is shown inline and cleared by the next edit.
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * Requests a type "100" code from the server for the number in the field; reached only from
     * the -10002 dialog or from onRetry after that dialog set currentType to "100". Both 200 and
     * -4 close the dialog and open the code screen with request code 1; other responses are
     * toasted and leave the dialog open.
     */
    private void sendLoginCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", etPhone.getText().toString().replace(" ", ""));
        params.put("type", "100");
        params.put("area_code", SmsHelper.AREA_CODE);
        ApiClient.getInstance().getVerifyCode(params,
                new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
                    @Override
                    public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                        progressHud.dismiss();
                        if (info.code == 200) {
                            hintDialog.dismiss();
                            InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                        } else if (info.code == -4) {
                            hintDialog.dismiss();
                            InputSmsCodeActivity.start(BindPhoneActivity.this, "100", etPhone.getText().toString().replace(" ", ""), info.data.expire, 1);
                        } else {
                            ToastHelper.showToast(info.msg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        progressHud.dismiss();
                        ToastHelper.showToast(message);
                    }
                });
    }

    /**
     * 绑定第三方登录验证码获取
     */
    private void sendWebBindCode() {
        // Requests the type "106" code from the server after a confirmed -10004 dialog or an
        // SMSSDK retry; it sends web but no webid, and on 200 or -4 closes the dialog and opens
        // the code screen with the "map" extra and request code 7.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        final String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "106");
        params.put("web", tag);
        params.put("area_code", SmsHelper.AREA_CODE);
        ApiClient.getInstance().getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                } else if (info.code == -4) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "106", mobile, tag, getIntent().getSerializableExtra("map"), info.data.expire, 7);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 解绑第三方登录手机号验证码获取
     */
    private void sendUnbindCode() {
        // Requests the type "107" code after a confirmed -10005 dialog or an SMSSDK retry; it
        // shares request code 7 with type "106", so onActivityResult handles both the same way,
        // and error responses are toasted while the dialog stays up.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        final String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "107");
        params.put("web", tag);
        params.put("area_code", SmsHelper.AREA_CODE);
        ApiClient.getInstance().getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), 7);
                } else if (info.code == -4) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.start(BindPhoneActivity.this, "107", mobile, tag, getIntent().getSerializableExtra("map"), info.data.expire, 7);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }
}
