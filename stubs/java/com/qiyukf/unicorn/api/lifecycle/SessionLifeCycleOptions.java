package com.qiyukf.unicorn.api.lifecycle;

/**
 * Plain stand-in for the Qiyu (Unicorn) customer-service SDK: whether the user may close the
 * session and leave the queue, and the text of the leave button.
 */
public class SessionLifeCycleOptions {

    public boolean canCloseSession;
    public boolean canQuitQueue;
    public String quitQueuePrompt;

    public SessionLifeCycleOptions setCanCloseSession(boolean canCloseSession) {
        this.canCloseSession = canCloseSession;
        return this;
    }

    public SessionLifeCycleOptions setCanQuitQueue(boolean canQuitQueue) {
        this.canQuitQueue = canQuitQueue;
        return this;
    }

    public SessionLifeCycleOptions setQuitQueuePrompt(String quitQueuePrompt) {
        this.quitQueuePrompt = quitQueuePrompt;
        return this;
    }
}
