/*
 * An unchecked exception whose message quotes the given url.
 */
package com.app.bfb.data;

public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("Invalid url: " + url);
    }
}
