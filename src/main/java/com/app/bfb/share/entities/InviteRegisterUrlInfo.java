package com.app.bfb.share.entities;

/**
 * The user's invitation: the registration page that a friend opens to sign up under them.
 */
public class InviteRegisterUrlInfo {
    public String url;
}
