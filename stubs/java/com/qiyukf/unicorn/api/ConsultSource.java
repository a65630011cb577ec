package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: where a chat comes from (page,
 * title, custom text), the service group it goes to and what the user may do with the session.
 */
public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public SessionLifeCycleOptions sessionLifeCycleOptions;
    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
