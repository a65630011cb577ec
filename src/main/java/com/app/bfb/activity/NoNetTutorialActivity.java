/*
 * Shows a static no-network tutorial screen titled "无网络连接". The status bar is made translucent and
 * light, and its view is tinted the same color as the page's relativeLayout background.
 */
package com.app.bfb.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarUtils;

public class NoNetTutorialActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net_tutorial);

        StatusBarUtils.setLightMode(this, true);

        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            // API 23 and later use the getColor overload that takes a theme; earlier versions use
            // the older single-argument one.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._f7f7f7, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._f7f7f7));
            }
        }

        findViewById(R.id.relativeLayout).setBackgroundColor(getResources().getColor(R.color._f7f7f7));

        initTitleBar(true, "无网络连接", false, false);
    }
}
