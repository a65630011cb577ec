package com.umeng.socialize.bean;

/**
 * Plain stand-in for the Umeng share SDK: the platforms that the app shares to (WeChat chat,
 * WeChat moments, QQ, Qzone).
 */
public enum SHARE_MEDIA {
    /**
     * Only four values here; the SDK's enum lists many more platforms.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
