package com.app.bfb.user_setting.entities;

/**
 * A user who may become the referrer.
 */
public class TjrInfo {
    /**
     * All three start as empty strings rather than null.
     */
    public String id = "";
    public String nick_name = "";
    public String filter_mobile = "";
}
