/*
 * Shows a page titled as the new-user guide; start is the entry point.
 */
package com.app.bfb.user_setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The new-user guide.
 */
public class NewGuideActivityV2 extends BaseActivity {

    /**
     * The flag travels as the boolean extra "deleteOperatePath"; onCreate here does not read it.
     */
    public static void start(Context context, boolean deleteOperatePath) {
        Intent intent = new Intent(context, NewGuideActivityV2.class);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.new_guide), false, false);
    }
}
