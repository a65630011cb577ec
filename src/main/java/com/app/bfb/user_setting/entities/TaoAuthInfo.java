package com.app.bfb.user_setting.entities;

/**
 * Taobao authorisation page URLs; an empty value means that authorisation is already done.
 */
public class TaoAuthInfo {
    /**
     * Both start empty, so an unset value already reads as done.
     */
    public String special = "";
    public String relation = "";
}
