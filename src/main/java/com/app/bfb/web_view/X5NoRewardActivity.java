package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The web page of goods that earn no rebate: its platform ("itemSource"), page ("url") and goods
 * id ("id").
 */
public class X5NoRewardActivity extends BaseActivity {

    public static void start(Context context, int itemSource, String url, String goodsId, boolean newTask) {
        Intent intent = new Intent(context, X5NoRewardActivity.class);
        intent.putExtra("itemSource", itemSource);
        intent.putExtra("url", url);
        intent.putExtra("id", goodsId);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getIntent().getStringExtra("url"), false, false);
    }
}
