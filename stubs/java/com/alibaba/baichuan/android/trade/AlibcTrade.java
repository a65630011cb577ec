package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

import java.util.Map;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: with no Baichuan SDK and no Taobao app to hand the
 * page to, openByUrl opens nothing and answers through the callback's onFailure, posted to the
 * main looper as the SDK answers asynchronously.
 */
public class AlibcTrade {

    /** The code passed to onFailure. */
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MSG_UNAVAILABLE = "\u65e0\u6cd5\u6253\u5f00\u6dd8\u5b9d"; // 无法打开淘宝

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, final AlibcTradeCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        });
    }
}
