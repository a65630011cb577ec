/*
 * Fetches the account's authorisation info once, in onCreate, and adds one line of text saying
 * authorised or not authorised. The account counts as authorised only when both special and
 * relation come back empty. TextUtils.isEmpty treats null as empty, so null counts the same as "".
 * Non-200 codes and failures show a toast, and the progress indicator is dismissed in both
 * callbacks.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * The authorisations of the account ("授权管理"): whether Taobao is authorised, that is, the server
 * asks for no authorisation page (special or relation).
 */
public class AccreditManagement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.accredit_management), false, false);
        final LinearLayout content = findViewById(R.id.ll_content);
        progressHud.show();
        ApiClient.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> result) {
                progressHud.dismiss();
                // This endpoint returns BasicInfo, whose code and msg sit at the top level rather
                // than under meta as in BasicResult.
                if (result.code == 200) {
                    // Both must be empty: special "" with relation "x" gives false, and the
                    // not_authorised text is shown.
                    boolean authorised = TextUtils.isEmpty(result.data.special) && TextUtils.isEmpty(result.data.relation);
                    TextView textView = new TextView(AccreditManagement.this);
                    textView.setText(getString(R.string.tb_auth_state, getString(authorised ? R.string.authorised : R.string.not_authorised)));
                    content.addView(textView);
                } else {
                    ToastHelper.showToast(result.msg);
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
