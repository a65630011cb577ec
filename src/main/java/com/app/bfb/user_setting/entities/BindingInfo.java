package com.app.bfb.user_setting.entities;

/**
 * The quick logins bound to an account.
 */
public class BindingInfo {
    /**
     * false means not bound; the screen shows bound or not_bound for each.
     */
    public boolean wechat;
    public boolean qq;
}
