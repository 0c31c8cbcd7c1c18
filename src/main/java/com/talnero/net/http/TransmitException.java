/*
 * Carries the outcome of a failed transfer: either an HTTP status with a message, or an underlying
 * cause, in which case the code is -1.
 */
package com.talnero.net.http;

/**
 * A transfer (download or upload) failed: the HTTP status or the I/O error that ended it.
 */
public class TransmitException extends Exception {

    private final int code;

    public TransmitException(int code, String message) {
        super(message);
        this.code = code;
    }

    public TransmitException(String message, Throwable cause) {
        super(message, cause);
        this.code = -1;
    }

    /**
     * The HTTP status, or -1 when the transfer failed before one.
     */
    public int getCode() {
        return code;
    }
}
