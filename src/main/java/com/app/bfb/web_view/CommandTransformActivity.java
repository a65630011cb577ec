package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The page of a converted command: its content ("content").
 */
public class CommandTransformActivity extends BaseActivity {

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, CommandTransformActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.command_transform), false, false);
        TextView content = new TextView(this);
        content.setText(getIntent().getStringExtra("content"));
        content.setTextIsSelectable(true);
        ((LinearLayout) findViewById(R.id.ll_content)).addView(content);
    }
}
