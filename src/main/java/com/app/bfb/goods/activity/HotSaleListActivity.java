package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The hot-sale goods list.
 */
public class HotSaleListActivity extends BaseActivity {

    public static void start(Context context, boolean deleteOperatePath) {
        Intent intent = new Intent(context, HotSaleListActivity.class);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.hot_sale_list), false, false);
    }
}
