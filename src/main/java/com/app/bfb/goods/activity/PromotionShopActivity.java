package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * A special-promotion page: its id ("cid") and title ("cid_title").
 */
public class PromotionShopActivity extends BaseActivity {

    public static void start(Context context, String cid, String cidTitle, boolean deleteOperatePath) {
        Intent intent = new Intent(context, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cid_title", cidTitle);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getIntent().getStringExtra("cid_title"), false, false);
        TextView cid = new TextView(this);
        cid.setText(getIntent().getStringExtra("cid"));
        ((LinearLayout) findViewById(R.id.ll_content)).addView(cid);
    }
}
