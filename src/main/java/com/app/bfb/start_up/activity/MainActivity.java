package com.app.bfb.start_up.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The tab host: home, community and member tabs over one fragment container.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
