package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Plain stand-in for the Umeng share SDK: one share to a platform's app, set up by the chained
 * setters. No platform app (WeChat, QQ) is installed to hand the share to, so share() answers as
 * on a phone without it: the callback hears onStart and then onError with the platform, posted to
 * the main looper as the SDK answers asynchronously (the app calls it from the web page's bridge
 * thread too). The callers' error branch (dismiss the progress, toast share failed) then runs.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Several images at once (the first is shown as the share's image). */
    public ShareAction withMedias(UMImage... media) {
        this.media = media.length > 0 ? media[0] : null;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, new IllegalStateException("\u672a\u5b89\u88c5\u5206\u4eab\u5e73\u53f0\u7684\u5e94\u7528\uff1a" + target)); // 未安装分享平台的应用：
            }
        });
    }
}
