package com.qiyukf.nimlib.sdk;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: the callback of a request to the
 * SDK, here only Unicorn.setUserInfo.
 */
public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
