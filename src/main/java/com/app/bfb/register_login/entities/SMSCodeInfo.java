package com.app.bfb.register_login.entities;

/**
 * The account that a confirmed SMS code logs in (check_vcode), as UserSessionManager keeps it.
 */
public class SMSCodeInfo {
    /**
     * No defaults: a field absent from the answer stays null and is passed to the session as is.
     */
    public String user_name;
    public String uid;
    public String access_token;
}
