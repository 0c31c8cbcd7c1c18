package com.talnero.siplayer.player.base;

/**
 * A failure of the video player (the source could not be opened, decoded or rendered).
 */
public class PlayerException extends Exception {

    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
