package com.mob.secverify.exception;

/**
 * Plain stand-in for the Mob SecVerify SDK: the failure handed to VerifyCallback.onFailure, with
 * a code and a message.
 */
public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
