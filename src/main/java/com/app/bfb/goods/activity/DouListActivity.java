/*
 * Shows a DouListNoFakeStateBarFragment in the fl container, under a title bar with a fixed title
 * and a white status bar on API 23+. The divider view with id division is hidden.
 */
package com.app.bfb.goods.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.DouListNoFakeStateBarFragment;

import unnamed.StatusBarUtils;

public class DouListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_list);
        StatusBarUtils.setLightMode(this, true);
        // Status bar background: white on API 23+, black below
        View decorView = getWindow().getDecorView();
        View statusBarView = StatusBarUtils.findStatusBarView(decorView);
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The getColor overload that takes a Theme exists only from API 23. Older versions
                // use the one-argument form.
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initTitleBar(true, "抖好物", false, false);
        // Hides the division view found in the content layout.
        findViewById(R.id.division).setVisibility(View.GONE);
        // After a recreation the fragment manager restores the fragment added the first time.
        if (savedInstanceState == null) {
            DouListNoFakeStateBarFragment fragment = new DouListNoFakeStateBarFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment).commit();
        }
    }

}
