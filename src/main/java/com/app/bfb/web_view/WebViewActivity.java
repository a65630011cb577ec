package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The in-app web page for a URL ("url"), and the goods id it belongs to ("id"), in a
 * WebViewFragment. The title shows the page's title; back goes back in the page's history first,
 * the close button (shown once a page has loaded) closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * These are public so they can be changed from outside this class as pages load: the page's
     * title and the close button.
     */
    public TextView titleText;
    public View imgClose;
    private WebViewFragment fragment;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String goodsId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // A null id (the two-argument start) is stored as null, so readers of "id" get null.
        intent.putExtra("id", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The title starts empty and is replaced by the page's title.
        initTitleBar(true, "", false, false);
        titleText = findViewById(R.id.title_text);
        imgClose = findViewById(R.id.img_close);
        // The title bar's back goes through onBackPressed, so it also steps back through the page
        // history first.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new WebViewFragment();
        // Kept in a field so that back can reach its WebView.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // While there is no WebView, or it has no history, back closes the screen.
        if (fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
