package com.xiaomi.push.service;

/**
 * Stand-in for the MiPush SDK's callback registry that MiPushClient$6 extends: a callback keeps
 * its id and name and is called back with onCallback.
 */
public class ba {

    public abstract static class a {
        protected final int id;
        protected final String name;

        public a(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public abstract void onCallback();
    }
}
