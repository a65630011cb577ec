/*
 * Holds a url and a nested WxMiniAppInfo with app id, source id and page path, all defaulting to
 * empty strings.
 */
package com.app.bfb.start_up.entities;

public class TransformInfo {
    public String url = "";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();

    public static class WxMiniAppInfo {
        public String appId = "";
        public String appSourceId = "";
        public String pagePath = "";
    }
}
