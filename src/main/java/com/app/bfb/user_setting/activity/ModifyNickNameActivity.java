/*
 * Edits one kind of user info on a single form: a text field and a submit button. Submit sends the
 * fixed type and the trimmed value to updateUserInfo. On code 200 it posts a RefreshEvent on the
 * default EventBus, shows the server's data text and closes. Subclasses reuse the form by changing
 * type and title.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RefreshEvent;
import unnamed.ToastHelper;

/**
 * Changes the nickname (user info "type" 1); the screens showing the user's data load it again.
 */
public class ModifyNickNameActivity extends BaseActivity {

    /** The kind of user info changed, and the screen's title. */
    protected String type = "1";
    /**
     * Subclasses change both in their constructor, before onCreate reads them; ChangeQQActivity
     * sets type "4" and the QQ title.
     */
    protected int title = R.string.nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(title), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        final EditText valueEdit = new EditText(this);
        valueEdit.setId(R.id.value_edit);
        // The same string resource serves as the title and as the field's hint.
        valueEdit.setHint(title);
        content.addView(valueEdit);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is trimmed, and an empty value is still sent; the server's reply
                // decides whether it is accepted.
                submit(valueEdit.getText().toString().trim());
            }
        });
        content.addView(button);
    }

    private void submit(String value) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("value", value);
        ApiClient.getInstance().updateUserInfo(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // The refresh event is posted only after a code 200 reply and before the
                    // screen closes, so the listening screens reload the changed value.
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
