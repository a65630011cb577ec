package com.app.bfb.exception;

/**
 * Data from the server that the app cannot read, reported to Bugly as a caught exception.
 */
public class ServerDataErrorException extends RuntimeException {

    public ServerDataErrorException(Throwable cause) {
        // Keeps the parse error as the cause, so its stack trace is included.
        super(cause);
    }

    public ServerDataErrorException(String message) {
        super(message);
    }
}
