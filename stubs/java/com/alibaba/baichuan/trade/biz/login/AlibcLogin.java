package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: Taobao sign-in is not available here (no Baichuan
 * SDK, no Taobao app), so showLogin and logout both answer through the callback's onFailure,
 * posted to the main looper as the SDK answers asynchronously.
 */
public class AlibcLogin {

    /** The code passed to onFailure. */
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "\u6dd8\u5b9d\u767b\u5f55\u4e0d\u53ef\u7528"; // 淘宝登录不可用

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        fail(callback);
    }

    public void logout(final AlibcLoginCallback callback) {
        fail(callback);
    }

    private static void fail(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }
}
