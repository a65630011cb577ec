package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The 9.9-yuan goods list.
 */
public class NineActivity extends BaseActivity {

    public static void start(Context context, boolean deleteOperatePath) {
        Intent intent = new Intent(context, NineActivity.class);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.nine), false, false);
    }
}
