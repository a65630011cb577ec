/*
 * Shows the user's Alipay binding and lets them change it after SMS verification. onCreate styles
 * the status bar, then loadUserInfo fetches masked account fields. Only on success does it chain
 * loadBindRemark, which fetches a configurable hint and chooses a read-only or an editable layout
 * from check_alipay. Codes go out either through SMSSDK, with results arriving in eventHandler, or
 * through ApiClient.getVerifyCode; both paths start a countdown keyed by mobile + "101". usersInfo
 * and mobile are filled by loadUserInfo and later read by code sending and submission, so those
 * actions depend on that load having succeeded.
 */
package com.app.bfb.user_setting.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.widget.dialog.ConfirmAlipayDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DebouncedClickListener;
import unnamed.DialogListener;
import unnamed.RefreshEvent;
import unnamed.SmsHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ChangeAlipayActivity extends BaseActivity {


    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.alipayAccount)
    EditText alipayAccount;
    @BindView(R.id.alipayName)
    EditText alipayName;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.verificationCode)
    View verificationCode;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.mobileText)
    TextView mobileText;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.alipayEditLayout)
    LinearLayout alipayEditLayout;
    @BindView(R.id.alipayTextLayout)
    LinearLayout alipayTextLayout;
    @BindView(R.id.hintText)
    TextView hintText;

    /**
     * Built in setupListeners, registered with SMSSDK in onResume and unregistered in onStop.
     * onCreate finishes before onResume, so it is never null when registered.
     */
    private SmsHelper eventHandler;
    private String filterRealName;
    private String filterAlipay;
    private String mobile;
    private String filterMobile;
    /**
     * Stays null until loadUserInfo's callback runs. The get-code click and submitAlipay both
     * dereference it for area_code.
     */
    private UsersInfoReal usersInfo;
    private String bindRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(ChangeAlipayActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_alipay);
        ButterKnife.bind(this);

        StatusBarUtils.setLightMode(ChangeAlipayActivity.this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(ChangeAlipayActivity.this.getWindow()
                .getDecorView());
        if (statusBarView != null) {
            // The getColor(int, Theme) overload only exists from API 23 (M), so older devices use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // setupListeners must run inside onCreate so eventHandler exists before onResume registers
        // it. The user info request is asynchronous, so its order relative to setupListeners does
        // not matter.
        loadUserInfo();
        setupListeners();
    }

    private void setupListeners() {
        initTitleBar(true, "", false, false);
        // The running label is built as prefix + seconds + suffix, e.g. "重新发送(" + 42 + ")".
        // Keeping the countdown on close lets resumeCountDown in loadUserInfo restore it under the
        // same key.
        getCode.setNormalText("获取验证码")
                .setCountDownText("重新发送(", ")")
                .setKeepCountDownOnClose(true)
                .setClickableDuringCountDown(false)
                .setFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressHud.show();
                        // With SMSSDK the send result comes back asynchronously through
                        // eventHandler, whose onNext dismisses the progress HUD shown above.
                        // Otherwise sendVerificationCode's own callback dismisses it.
                        if (MainApplication.useMob) {
                            SMSSDK.getVerificationCode(usersInfo.area_code, mobile);
                        } else {
                            sendVerificationCode();
                        }
                    }
                });

        submitBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                new ConfirmAlipayDialog(ChangeAlipayActivity.this, new DialogListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        dialog.dismiss();
                        submitAlipay();
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        // onNext starts the countdown under the same key used by the server path. onRetry falls
        // back to the server endpoint, so a failed SMSSDK send can still deliver a code.
        eventHandler = new SmsHelper(this, new SmsHelper.Callback() {
            @Override
            public void onNext() {
                // The key is the full number plus the code type, e.g. mobile "123" gives "123101".
                // It matches sendVerificationCode and the resumeCountDown call in loadUserInfo.
                getCode.startCountDown(mobile + "101");
                progressHud.dismiss();
            }

            @Override
            public void onRetry() {
                sendVerificationCode();
            }
        });
    }

    private void submitAlipay() {
        progressHud.show();
        // A TreeMap makes the request parameters iterate in sorted key order.
        Map<String, String> params = new TreeMap<>();
        params.put("alipay", alipayAccount.getText().toString().replace(" ", ""));
        params.put("value", alipayName.getText().toString().replace(" ", ""));
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        // Type 3 marks an Alipay update on the shared updateUserInfo endpoint; ChangeMobile uses
        // type 2 on the same call for the phone number.
        params.put("type", String.valueOf(3));

        params.put("area_code", usersInfo.area_code);
        ApiClient.getInstance()
                .updateUserInfo(params, new ApiCallback<BasicInfo<String>>() {

                    @Override
                    public void onSuccess(BasicInfo<String> data) {
                        progressHud.dismiss();
                        // On code 200, data.data carries the message to toast. RefreshEvent lets
                        // other EventBus subscribers reload user info before this screen closes.
                        if (data.code == 200) {
                            EventBus.getDefault().post(new RefreshEvent());
                            ToastHelper.showToast(data.data);
                            finish();
                        } else {
                            ToastHelper.showToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        progressHud.dismiss();
                        ToastHelper.showToast(errorMsg);
                    }
                });
    }


    private void loadUserInfo() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // check_alipay and area_code are requested here because loadBindRemark and the code
        // requests read them later.
        params.put("fields", "filter_alipay,mobile,filter_mobile,filter_realname,check_alipay,area_code");
        ApiClient.getInstance()
                .getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void onSuccess(BasicInfo<UsersInfoReal> data) {
                        progressHud.dismiss();
                        // usersInfo is assigned before the status check. On a non-200 reply the
                        // screen finishes, so nothing reads it afterwards.
                        usersInfo = data.data;
                        if (data.code == 200) {
                            filterAlipay = usersInfo.filter_alipay;
                            mobile = usersInfo.mobile;
                            filterMobile = usersInfo.filter_mobile;
                            filterRealName = usersInfo.filter_realname;
                            mobileText.setText(filterMobile);
                            // Restores a countdown left running from an earlier visit, because
                            // sendVerificationCode and onNext start it under this same key.
                            getCode.resumeCountDown(mobile + "101");
                            // Chained here rather than started in onCreate because the layout
                            // choice reads usersInfo.check_alipay and the filtered fields set just
                            // above.
                            loadBindRemark();
                        } else {
                            ToastHelper.showToast(data.msg);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        progressHud.dismiss();
                        ToastHelper.showToast(errorMsg);
                        // Without user info there is no mobile or area code to send codes with, so
                        // the screen closes.
                        finish();
                    }
                });
    }

    private void loadBindRemark() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "bind_alipay_remark");
        ApiClient.getInstance()
                .getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
                    @Override
                    public void onSuccess(BasicResult<ConfigurationInfo> data) {
                        progressHud.dismiss();
                        // On a non-200 reply bindRemark stays null and the hint falls back to the
                        // string resource below.
                        if (data.meta.code == 200) {
                            bindRemark = data.results.bind_alipay_remark;
                        }
                        if (TextUtils.isEmpty(bindRemark)) {
                            hintText.setText(getResources().getString(R.string.alipag_hint));
                        } else {
                            hintText.setText(bindRemark);
                        }
                        // check_alipay "0" shows only the current account read-only, with the
                        // form, code row and submit button hidden. Any other value shows the
                        // editable form.
                        if (usersInfo.check_alipay.equals("0")) {
                            titleText.setText(R.string.alipay_account);
                            alipayTextLayout.setVisibility(View.VISIBLE);
                            hintText.setVisibility(View.VISIBLE);
                            alipayEditLayout.setVisibility(View.GONE);
                            verificationCode.setVisibility(View.GONE);
                            submitBtn.setVisibility(View.GONE);
                            realName.setText(filterRealName);
                            alipay.setText(filterAlipay);
                        } else {
                            titleText.setText(R.string.alipay_title);
                            hintText.setVisibility(View.VISIBLE);
                            alipayEditLayout.setVisibility(View.VISIBLE);
                            verificationCode.setVisibility(View.VISIBLE);
                            submitBtn.setVisibility(View.VISIBLE);
                            // An empty filterAlipay or "0" means no account is bound yet. The
                            // current-account row is hidden and the hint is moved below the submit
                            // button.
                            if (TextUtils.isEmpty(filterAlipay) || filterAlipay.equals("0")) {
                                alipayTextLayout.setVisibility(View.GONE);
                                // Move the hint below the submit button
                                rootLayout.removeView(hintText);
                                // After removeView the indexes shift, so the submit button's
                                // position is searched afresh. For example, children [title, edit,
                                // code, submit] put submit at 3 and the hint is inserted at 4. If
                                // submit were not found, the hint would stay detached.
                                for (int i = 0 ; i < rootLayout.getChildCount(); i++) {
                                    if (rootLayout.getChildAt(i).getId() == submitBtn.getId()) {
                                        rootLayout.addView(hintText, i + 1);
                                        return;
                                    }
                                }
                            } else {
                                alipayTextLayout.setVisibility(View.VISIBLE);
                                realName.setText(filterRealName);
                                alipay.setText(filterAlipay);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure the hint and visibility keep whatever the inflated layout
                        // set.
                        progressHud.dismiss();
                    }
                });
    }

    private void sendVerificationCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        // "101" is the code type, and it is also the suffix of the countdown key.
        params.put("type", "101");
        params.put("area_code", usersInfo.area_code);
        ApiClient.getInstance()
                .getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
                    @Override
                    public void onSuccess(BasicInfo<VerifyCodeInfo> data) {
                        progressHud.dismiss();
                        if (data.code == 200) {
                            getCode.startCountDown(mobile + "101");
                            ToastHelper.showToast(getString(R.string.code_succeed));
                        } else {
                            ToastHelper.showToast(data.msg);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        progressHud.dismiss();
                        ToastHelper.showToast(errorMsg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler receives SMSSDK events from every resume until the next stop.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
