package com.app.bfb.user_setting.entities;

/**
 * The result of converting a copied command. status 0 copies content, 1 opens it; on -10004,
 * platform (1 Taobao, 3 Pinduoduo) tells which authorisation URL to open.
 */
public class CommandTransformInfo {
    public int status;
    /**
     * Start as empty strings rather than null when not filled.
     */
    public String content = "";
    public int platform;
    public String mobileAuthUrl = "";
    public String schemeAuthUrl = "";
}
