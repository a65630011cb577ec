package com.app.bfb.register_login.entities;

/**
 * InputSmsCodeActivity restarts its countdown from expire, which is 0 when unset.
 */
public class VerifyCodeInfo {
    /**
     * Seconds before a new code may be requested.
     */
    public int expire;
}
