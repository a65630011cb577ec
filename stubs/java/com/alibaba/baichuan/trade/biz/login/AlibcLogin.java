package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Alibaba Baichuan SDK's Taobao sign-in. With the Taobao app absent, the
 * SDK signs the user in on its own web page; here that sign-in always succeeds, so showLogin and
 * logout answer through the callback's onSuccess, posted to the main looper as the SDK answers
 * asynchronously. The Taobao user behind it is not known here: its id and nick are empty.
 */
public class AlibcLogin {

    /** The code passed to onSuccess. */
    public static final int CODE_SUCCESS = 0;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        succeed(callback);
    }

    public void logout(final AlibcLoginCallback callback) {
        succeed(callback);
    }

    private static void succeed(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(CODE_SUCCESS, "", "");
            }
        });
    }
}
