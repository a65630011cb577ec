package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the Umeng share SDK's entry point. A share here never opens another app's
 * screen (see ShareAction), so no activity result belongs to it: onActivityResult, to which the
 * app forwards every result, takes none.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
