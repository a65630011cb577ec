package com.qiyukf.unicorn.api;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: the user that the service sees, its
 * id and its profile rows (a JSON list of key, label and value).
 */
public class YSFUserInfo {

    public String userId;
    public String data;
}
