package com.app.bfb.start_up.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IntHolder;

/**
 * The tab host: home, community and member tabs over one fragment container.
 */
public class MainActivity extends BaseActivity {

    private RadioGroup tabs;

    /**
     * The title bar of a web page tab, whose back button WebViewFragment shows while its page can go
     * back. No tab here holds a web page, so it stays unset.
     */
    public TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.rg_tab);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the tab at the posted index (0 is home).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(IntHolder holder) {
        tabs.check(tabs.getChildAt(holder.value).getId());
    }

    public static class TitleBar {
        public View imgBack;
    }
}
