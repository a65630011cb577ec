package com.app.bfb.base.entities;

import java.io.Serializable;

/**
 * The older response envelope: {code, msg, data}.
 */
public class BasicInfo<T> implements Serializable {
    public int code;
    public String msg;
    /**
     * Serializing the envelope fails unless the runtime type of data is Serializable.
     */
    public T data;
}
