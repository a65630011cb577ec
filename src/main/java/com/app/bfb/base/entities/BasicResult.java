package com.app.bfb.base.entities;

import java.io.Serializable;

/**
 * The newer response envelope: {meta: {code, msg, has_next}, results}.
 */
public class BasicResult<T> implements Serializable {
    public Meta meta;
    /**
     * Serializing the envelope fails unless the runtime type of results is Serializable.
     */
    public T results;

    public static class Meta implements Serializable {
        public int code;
        public String msg;
        public boolean has_next;
    }
}
