package com.kepler.jd.sdk.exception;

/**
 * Plain stand-in for the JD Kepler SDK: the checked exception thrown when the SDK cannot hand a
 * page on.
 */
public class KeplerBufferOverflowException extends Exception {

    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}
