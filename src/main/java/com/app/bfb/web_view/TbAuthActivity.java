package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The Taobao authorisation page ("url"); it returns its result to the screen that started it.
 */
public class TbAuthActivity extends BaseActivity {

    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, TbAuthActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.tb_auth), false, false);
    }
}
