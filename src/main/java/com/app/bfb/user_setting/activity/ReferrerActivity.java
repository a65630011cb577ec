/*
 * Changes the user's referrer. The screen shows the current referrer passed to start, a keyword
 * field and a search button. A search lists the users whose invitation code or mobile matches as
 * tappable rows. Tapping a row sends that user's id to updateReferrer. On code 200 it posts a
 * RefreshEvent, shows the server's data text and closes. Search and update each show the progress
 * indicator and dismiss it on both outcomes.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.TjrInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RefreshEvent;
import unnamed.ToastHelper;

/**
 * Changes the referrer: the users found by an invitation code or a mobile are listed, and a tap
 * makes that one the referrer; the screens showing the user's data load it again.
 */
public class ReferrerActivity extends BaseActivity {

    /**
     * Holds only the rows of the latest search; a successful reply empties it before anything
     * else.
     */
    private LinearLayout found;

    /**
     * onCreate reads only filter_tjrname, the current referrer's display text; the other extras
     * are put on the intent as well.
     */
    public static void start(Activity activity, String filterTjrName, String mobile, String filterMobile, String areaCode) {
        Intent intent = new Intent(activity, ReferrerActivity.class);
        intent.putExtra("filter_tjrname", filterTjrName);
        intent.putExtra("mobile", mobile);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("area_code", areaCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.referrer), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        TextView current = new TextView(this);
        current.setText(getString(R.string.current_referrer, getIntent().getStringExtra("filter_tjrname")));
        content.addView(current);
        final EditText keywordEdit = new EditText(this);
        keywordEdit.setId(R.id.value_edit);
        keywordEdit.setHint(R.string.referrer_hint);
        content.addView(keywordEdit);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.search);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, and an empty keyword still triggers a search.
                find(keywordEdit.getText().toString().trim());
            }
        });
        content.addView(button);
        found = new LinearLayout(this);
        found.setOrientation(LinearLayout.VERTICAL);
        content.addView(found);
    }

    private void find(String keyword) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("keyword", keyword);
        ApiClient.getInstance().checkReferrer(params, new ApiCallback<BasicResult<List<TjrInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TjrInfo>> result) {
                progressHud.dismiss();
                // Rows are cleared before the code check, so an error reply also removes the
                // previous results, while a network failure in onFailure leaves them.
                found.removeAllViews();
                if (result.meta.code != 200) {
                    ToastHelper.showToast(result.meta.msg);
                    return;
                }
                // Each row's listener captures its own referrer, so a tap sends that row's id. An
                // empty list leaves the area blank with no message.
                for (final TjrInfo referrer : result.results) {
                    TextView row = new TextView(ReferrerActivity.this);
                    // The padding is in raw pixels, so the rows look taller or shorter depending
                    // on screen density.
                    row.setPadding(0, 24, 0, 24);
                    // The row text fills two arguments: the nickname and the masked mobile.
                    row.setText(getString(R.string.referrer_row, referrer.nick_name, referrer.filter_mobile));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update(referrer.id);
                        }
                    });
                    found.addView(row);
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
     * Sets the chosen user as referrer. Only a code 200 reply posts the refresh and closes; any
     * other code shows the msg and keeps the list.
     */
    private void update(String id) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tjr_id", id);
        ApiClient.getInstance().updateReferrer(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // Posted before finish, so the screens that show the user's data reload and
                    // show the new referrer.
                    EventBus.getDefault().post(new RefreshEvent());
                    ToastHelper.showToast(result.data);
                    finish();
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
