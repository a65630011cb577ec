/*
 * Fills a plain vertical layout with selectable text lines, first the invite code taken from the
 * intent and then, once the server answers, the registration link. Every line goes through
 * addText, which appends in call order. Because the code is added before the request is made, it
 * always sits above the link. A non-200 answer or a failed call shows a toast and adds no link.
 */
package com.app.bfb.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ToastHelper;

/**
 * The invitation screen: the invite code it was started with ("code") and the user's registration
 * page for friends, from the server.
 */
public class ShareRegisterActivity extends BaseActivity {

    /**
     * Set in onCreate before the first addText, which appends to it.
     */
    private LinearLayout content;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, ShareRegisterActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.share_register), false, false);
        content = findViewById(R.id.ll_content);
        addText(getString(R.string.invite_code, getIntent().getStringExtra("code")));
        ApiClient.getInstance().getInviteRegisterUrl(new ApiCallback<BasicResult<InviteRegisterUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<InviteRegisterUrlInfo> result) {
                // Only meta.code 200 reads results; any other code shows meta.msg instead.
                if (result.meta.code == 200) {
                    addText(result.results.url);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showToast(msg);
            }
        });
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // Selectable text lets the user long-press to copy the code or the link.
        textView.setTextIsSelectable(true);
        content.addView(textView);
    }
}
