package com.qiyukf.unicorn.api;

/**
 * Plain stand-in for the Qiyu customer-service SDK, with only what the logout calls: no chat
 * service runs here, so there is no signed-in user and no cached conversation to drop.
 */
public class Unicorn {

    public static void logout() {
    }

    public static void clearCache() {
    }
}
