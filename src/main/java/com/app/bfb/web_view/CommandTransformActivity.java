package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The command transform page: the web page ("url") that the server gives for converting copied
 * commands, in a WebViewFragment.
 */
public class CommandTransformActivity extends BaseActivity {

    /**
     * Only the page goes in the intent. The title is always the command-transform string.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, CommandTransformActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar(true, getString(R.string.command_transform), false, false);
        // commitNow attaches the fragment before onCreate returns. It is given no arguments and
        // shows the page of this screen's "url".
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new WebViewFragment()).commitNow();
    }
}
