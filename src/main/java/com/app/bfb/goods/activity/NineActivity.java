package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.NineFragment;

/**
 * The 9.9-yuan goods list: NineFragment under the title bar.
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
        // The title bar over a fragment container, as the Douyin goods host has it.
        setContentView(R.layout.activity_dou_list);
        initTitleBar(true, getString(R.string.nine), false, false);
        // Only on a fresh start. After recreation the fragment manager restores NineFragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, new NineFragment()).commit();
        }
    }
}
