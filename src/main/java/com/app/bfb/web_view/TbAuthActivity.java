package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

/**
 * The Taobao authorisation page ("url") in a WebViewFragment. When the page reaches the app's
 * return page, the fragment asks the server for the result, sets it as this screen's result
 * (RESULT_OK, or RESULT_CANCELED with the message in "DATA") and closes the screen.
 */
public class TbAuthActivity extends BaseActivity {

    /**
     * The result arrives in the activity's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(intent(activity, url), requestCode);
    }

    /**
     * From a fragment, the result comes back to that fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, String url, int requestCode) {
        // The fragment must be attached, because getContext() is null otherwise.
        fragment.startActivityForResult(intent(fragment.getContext(), url), requestCode);
    }

    /**
     * Both starts build the intent here, so they always use the same extra key.
     */
    private static Intent intent(Context context, String url) {
        Intent intent = new Intent(context, TbAuthActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar(true, getString(R.string.tb_auth), false, false);
        // The fragment is the part that sets this screen's result and finishes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new WebViewFragment()).commitNow();
    }
}
