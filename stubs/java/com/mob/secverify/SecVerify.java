package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.exception.VerifyException;

/**
 * Plain stand-in for the Mob SecVerify SDK: one-tap sign-in (carrier number verification) is not
 * available here, so verify answers through the callback's onFailure, posted to the main looper
 * as the SDK answers asynchronously; the other calls only keep their values.
 */
public class SecVerify {

    /** The code passed to onFailure. */
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "\u4e00\u952e\u767b\u5f55\u4e0d\u53ef\u7528"; // 一键登录不可用

    private static UiSettings uiSettings;
    private static boolean autoFinishOAuthPage = true;

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void autoFinishOAuthPage(boolean autoFinish) {
        autoFinishOAuthPage = autoFinish;
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
            }
        });
    }
}
