/*
 * An exception with a message and an optional cause, raised when a call to a remote server method
 * fails.
 */
package com.talnero.net.rmframework.client;

/**
 * A remote method of the app's servers failed (the server answered with an error or could not be
 * reached).
 */
public class MobileClientException extends Exception {

    public MobileClientException(String message) {
        super(message);
    }

    public MobileClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
