package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plain stand-in for the Qiyu customer-service SDK's chat screen: no service answers here, so it
 * shows the service group and the user info it was opened with; the chat's title is the
 * activity's title.
 */
public class ConsultActivity extends Activity {

    static final String TITLE = "title";
    static final String GROUP_ID = "group_id";
    static final String USER_ID = "user_id";
    static final String USER_DATA = "user_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        TextView text = new TextView(this);
        text.setText("客服组 " + getIntent().getLongExtra(GROUP_ID, 0) + "\n用户 " + getIntent().getStringExtra(USER_ID)
                + "\n" + getIntent().getStringExtra(USER_DATA));
        setContentView(text);
    }
}
