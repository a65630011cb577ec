package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The in-app web page for a URL ("url"), and the goods id it belongs to ("id").
 */
public class WebViewActivity extends BaseActivity {

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String goodsId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getIntent().getStringExtra("url"), false, false);
    }
}
