/*
 * Builds a password form in code: the masked mobile, a get-code button, a code field, a masked
 * password field and a submit button. The get-code button sends only the area code to
 * sendOldMobileCode and shows a toast for the result. Submit sends the mobile, area code, trimmed
 * code and untrimmed password to forgotPassword, and closes the screen when the reply's meta code
 * is 200. The two requests read different reply shapes: one has code, msg and data, the other has
 * meta.code, meta.msg and results.
 */
package com.app.bfb.user_setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * Sets a new login password, confirmed by an SMS code sent to the bound mobile it was started
 * with.
 */
public class CheckChangeNewPassword extends BaseActivity {

    /**
     * Both are read from the start extras in onCreate and used by the two requests, so they are
     * set before any button can be tapped.
     */
    private String mobile;
    private String areaCode;

    /**
     * Puts the three extras onCreate reads: the masked mobile shown on screen, and the mobile and
     * area code that go to the server.
     */
    public static void start(Context context, String filterMobile, String mobile, String areaCode) {
        Intent intent = new Intent(context, CheckChangeNewPassword.class);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", areaCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.login_password), false, false);
        mobile = getIntent().getStringExtra("mobile");
        areaCode = getIntent().getStringExtra("area_code");
        LinearLayout content = findViewById(R.id.ll_content);
        TextView mobileText = new TextView(this);
        mobileText.setText(getString(R.string.mobile_line, getIntent().getStringExtra("filter_mobile")));
        content.addView(mobileText);
        Button codeButton = new Button(this);
        // The ids come from resources, so these code-built views can still be found by id like
        // layout views.
        codeButton.setId(R.id.getCode);
        codeButton.setText(R.string.get_code);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        content.addView(codeButton);
        final EditText codeEdit = new EditText(this);
        codeEdit.setId(R.id.verification_edit);
        codeEdit.setHint(R.string.code_hint);
        content.addView(codeEdit);
        final EditText passwordEdit = new EditText(this);
        passwordEdit.setId(R.id.value_edit);
        passwordEdit.setHint(R.string.new_password_hint);
        // Text class with the password variation hides the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordEdit);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is trimmed; the password goes as typed, so leading or trailing
                // spaces become part of it.
                submit(codeEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
        content.addView(button);
    }

    /**
     * Sends a code request with just the area code. On code 200 it shows the app's success text,
     * otherwise the server's msg; the form itself stays as it is.
     */
    private void sendCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("area_code", areaCode);
        ApiClient.getInstance().sendOldMobileCode(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                ToastHelper.showToast(result.code == 200 ? getString(R.string.code_succeed) : result.msg);
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * The progress indicator is shown before the request and dismissed on both success and
     * failure, so it does not stay on screen.
     */
    private void submit(String code, String password) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("area_code", areaCode);
        params.put("code", code);
        params.put("password", password);
        ApiClient.getInstance().forgotPassword(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                progressHud.dismiss();
                // On success the server's results text is shown as the toast and the screen
                // closes; any other code leaves the entered values for another try.
                if (result.meta.code == 200) {
                    ToastHelper.showToast(result.results);
                    finish();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
