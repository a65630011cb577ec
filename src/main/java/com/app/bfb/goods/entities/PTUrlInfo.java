/*
 * Every field is non-null on a new instance, and that includes the nested mini-program info.
 */
package com.app.bfb.goods.entities;

/**
 * The converted Pinduoduo links for one goods.
 */
public class PTUrlInfo {
    public String mobile_url = "";
    public String short_url = "";
    public String schema_url = "";
    public String shareText = "";
    public String shareUrl = "";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();

    /**
     * Holds the mini-program source id and page path, both empty until set.
     */
    public static class WxMiniAppInfo {
        public String appSourceId = "";
        public String pagePath = "";
    }
}
