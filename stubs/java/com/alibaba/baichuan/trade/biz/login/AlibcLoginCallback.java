package com.alibaba.baichuan.trade.biz.login;

/**
 * Plain stand-in for the Alibaba Baichuan SDK: the Taobao sign-in callback.
 */
public interface AlibcLoginCallback {

    void onSuccess(int code, String userId, String userNick);

    void onFailure(int code, String msg);
}
