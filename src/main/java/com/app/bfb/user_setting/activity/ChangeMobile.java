/*
 * Changes the user's bound phone number in two steps: a code sent to the old number is checked,
 * and then a new number with its own code is submitted. When the launch extras show no bound
 * number (filter_mobile empty or "0"), the first step is skipped. currentStep decides which
 * endpoint the get-code button, the commit button and the SMSSDK callbacks use. Old-number
 * requests use the area code from the launch Intent, while new-number requests read
 * SmsHelper.AREA_CODE, which the area picker sets. Old-number countdowns are keyed by the bare
 * mobile and new-number countdowns by the typed number + "101".
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.VerifyCodeInfo;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.KeyboardUtils;
import unnamed.QiyuHelper;
import unnamed.RefreshEvent;
import unnamed.SmsHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ChangeMobile extends BaseActivity {
    @BindView(R.id.numberEdit)
    EditText numberEdit;
    @BindView(R.id.numberLayout)
    RelativeLayout numberLayout;
    @BindView(R.id.verificationEdit)
    EditText verificationEdit;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.hintLayout)
    ConstraintLayout hintLayout;
    @BindView(R.id.areaCode)
    TextView areaCodeTv;
    /**
     * Step markers compared against currentStep. The only transition is from verifyStep to
     * bindStep, made in initData or after verifyCode succeeds.
     */
    private int verifyStep = 1;
    private int bindStep = 2;
    private int currentStep = verifyStep;
    private String mobile;
    private SmsHelper eventHandler;
    /**
     * The area code of the old number, taken from the launch Intent. It is used only for
     * old-number requests.
     */
    private String areaCode;

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void launch(Activity act, String mobile, String filterMobile, String areaCode) {
        Intent intent = new Intent(act, ChangeMobile.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("area_code", areaCode);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(ChangeMobile.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile);
        ButterKnife.bind(this);

        initData();
        StatusBarUtils.setLightMode(ChangeMobile.this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(ChangeMobile.this.getWindow()
                .getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String filterMobile = intent.getStringExtra("filter_mobile");
        mobile = intent.getStringExtra("mobile");
        // Resumes a countdown for the old number, keyed by the bare mobile as in sendOldMobileCode
        // and onNext. The running label reads like "59s".
        getCode.setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setKeepCountDownOnClose(true)
                .setClickableDuringCountDown(false)
                .setFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .resumeCountDown(mobile);
        areaCode = getIntent().getStringExtra("area_code");
        // No bound number means there is nothing to verify, so the screen opens directly on the
        // new-number step.
        if (TextUtils.isEmpty(filterMobile) || filterMobile.equals("0")) {
            currentStep = bindStep;
            numberEdit.setHint(getString(R.string.fill_in_mobile_phone_number));
            showStep("绑定手机号码");
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            // For example, areaCode "86" and filterMobile "138****1234" fill the template with
            // "+86 138****1234".
            hint.setText(String.format(getString(R.string.change_mobile), "+" + areaCode + " " + filterMobile));
        }
        KeyboardUtils.showKeyboard(numberEdit);
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() < 1) {
                    commitBtn.setEnabled(false);
                } else {
                    commitBtn.setEnabled(true);
                }
            }
        });
        // onNext starts the countdown for whichever number the current step targets. onRetry falls
        // back to the matching server endpoint.
        eventHandler = new SmsHelper(this, new SmsHelper.Callback() {
            @Override
            public void onNext() {
                progressHud.dismiss();
                if (currentStep == verifyStep) {
                    getCode.startCountDown(mobile);
                } else {
                    // The new number carries the "101" suffix, which matches sendNewNumberCode's
                    // countdown key.
                    getCode.startCountDown(numberEdit.getText().toString().replace(" ", "") + "101");
                }
            }

            @Override
            public void onRetry() {
                if (currentStep == verifyStep) {
                    sendOldMobileCode();
                } else {
                    sendNewNumberCode();
                }
            }
        });
    }


    @OnClick({R.id.back_btn, R.id.areaCode, R.id.getCode, R.id.commitBtn, R.id.serviceTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.areaCode:
                // Request code 101 is matched in onActivityResult. The picker's result is read
                // from SmsHelper.AREA_CODE, not from the returned Intent.
                AreaSelectActivity.start(ChangeMobile.this, 101);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.commitBtn:
                // The commit button either checks the old-number code or submits the new number,
                // depending on the current step.
                if (currentStep == verifyStep) {
                    verifyCode();
                } else {
                    submitNewNumber();
                }
                break;
            case R.id.serviceTv:
                QiyuHelper.openCustomerService(this, progressHud);
                break;
            case R.id.getCode:
                progressHud.show();
                if (MainApplication.useMob) {
                    String phone;
                    String area;
                    // The old number comes from the Intent along with its area code. The new
                    // number is the typed text with spaces removed, paired with the code chosen in
                    // the picker.
                    if (currentStep == verifyStep) {
                        phone = mobile;
                        area = areaCode;
                    } else {
                        phone = numberEdit.getText().toString().replace(" ", "");
                        area = SmsHelper.AREA_CODE;
                    }
                    SMSSDK.getVerificationCode(area, phone);
                } else {
                    if (currentStep == verifyStep) {
                        sendOldMobileCode();
                    } else {
                        sendNewNumberCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches the screen to the new-number form. The old-number hint is hidden, the number input
     * is shown, and clearing the code field disables commit through the TextWatcher.
     */
    private void showStep(String title) {
        relativeLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.VISIBLE);
        verificationEdit.setText("");
        commitBtn.setText(R.string.submit);
        titleText.setText(title);

    }

    private void verifyCode() {
        // Only the code and area code are sent; the old number itself is not included.
        Map<String, String> params = new TreeMap<>();
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("area_code", areaCode);

        ApiClient.getInstance()
                .checkOldMobileCode(params, new ApiCallback<BasicInfo<String>>() {

                    @Override
                    public void onSuccess(BasicInfo<String> data) {
                        progressHud.dismiss();
                        if (data.code == 200) {
                            // cancelCountDown frees the get-code button at once, so a code can be
                            // requested for the new number without waiting out the old countdown.
                            currentStep = bindStep;
                            numberEdit.requestFocus();
                            getCode.cancelCountDown();
                            showStep("更换手机号码");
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

    private void sendNewNumberCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // The typed number is sent without spaces, e.g. "138 0000" becomes "1380000".
        params.put("mobile", numberEdit.getText().toString().replace(" ", ""));
        params.put("type", "101");
        params.put("area_code", SmsHelper.AREA_CODE);

        ApiClient.getInstance()
                .getVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {

                    @Override
                    public void onSuccess(BasicInfo<VerifyCodeInfo> data) {
                        progressHud.dismiss();
                        if (data.code == 200) {
                            getCode.startCountDown(numberEdit.getText().toString().replace(" ", "") + "101");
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

    private void submitNewNumber() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("value", numberEdit.getText().toString().replace(" ", ""));
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        // Type 2 marks a phone-number update on the same updateUserInfo endpoint that the Alipay
        // screen calls with type 3.
        params.put("type", String.valueOf(2));
        params.put("area_code", SmsHelper.AREA_CODE);

        ApiClient.getInstance()
                .updateUserInfo(params, new ApiCallback<BasicInfo<String>>() {

                    @Override
                    public void onSuccess(BasicInfo<String> data) {
                        progressHud.dismiss();
                        if (data.code == 200) {
                            // RefreshEvent lets EventBus subscribers reload user info. data.data
                            // is the message shown in the toast.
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

    private void sendOldMobileCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Only the area code is sent; the old number is not passed in the request.
        params.put("area_code", areaCode);
        ApiClient.getInstance()
                .sendOldMobileCode(params, new ApiCallback<BasicInfo<String>>() {
                    @Override
                    public void onSuccess(BasicInfo<String> data) {
                        progressHud.dismiss();
                        if (data.code == 200) {
                            getCode.startCountDown(mobile);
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
        // Any progress HUD still showing when the screen returns to the foreground is dismissed
        // before SMSSDK events resume.
        progressHud.dismiss();
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events stop once the screen is no longer visible and resume in onResume.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if(resultCode == Activity.RESULT_OK){
                    // Only the label is updated here. The chosen code is read again from
                    // SmsHelper.AREA_CODE whenever a new-number request is sent.
                    this.areaCodeTv.setText(String.format("+%s", SmsHelper.AREA_CODE));
                }
                break;
            default:
                break;
        }
    }
}
