/*
 * Shows the quick logins bound to an account. onCreate first adds the masked mobile passed to
 * start, then asks the server about the account with the given mobile and area code. When the
 * reply has code 200, it adds one line for WeChat and one for QQ, each saying bound or not bound.
 * The progress indicator is dismissed on both outcomes before a line or toast appears.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.BindingInfo;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * The quick logins ("快捷登录绑定") bound to the account of the mobile it was started with.
 */
public class BindingActivity extends BaseActivity {

    /**
     * The only way in that sets the three extras onCreate reads: filterMobile is shown, while
     * mobile and areaCode go to the server.
     */
    public static void start(Activity activity, String filterMobile, String mobile, String areaCode) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", areaCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.rapid_register), false, false);
        final LinearLayout content = findViewById(R.id.ll_content);
        addText(content, getString(R.string.mobile_line, getIntent().getStringExtra("filter_mobile")));
        // A TreeMap keeps the keys sorted, so the request carries area_code before mobile whatever
        // order they are put in.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("area_code", getIntent().getStringExtra("area_code"));
        progressHud.show();
        ApiClient.getInstance().checkBinding(params, new ApiCallback<BasicInfo<BindingInfo>>() {
            @Override
            public void onSuccess(BasicInfo<BindingInfo> result) {
                progressHud.dismiss();
                // Lines are appended below the mobile line in a fixed order: mobile, WeChat, QQ.
                // Any other code shows only the server's msg, and no binding lines appear.
                if (result.code == 200) {
                    addText(content, getString(R.string.wechat_bound, getString(result.data.wechat ? R.string.bound : R.string.not_bound)));
                    addText(content, getString(R.string.qq_bound, getString(result.data.qq ? R.string.bound : R.string.not_bound)));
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

    /**
     * Appends a plain TextView to the end of content, so the order of the calls is the order on
     * screen.
     */
    private void addText(LinearLayout content, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        content.addView(textView);
    }
}
