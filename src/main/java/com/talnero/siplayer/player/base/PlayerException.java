/*
 * Carries a player failure's error code together with where and how playback broke, so that logs
 * and reports can show it in one line. The code is set only through createException, while the
 * proxy, play state and play type are filled in afterwards by setters that each return the same
 * exception, so they chain in one expression; toString then prints them all.
 */
package com.talnero.siplayer.player.base;

/**
 * A failure of the video player (the source could not be opened, decoded or rendered). Players
 * build it with createException from an error code (610-625 for the ijk player) and add where it
 * happened with the chained setters.
 */
public class PlayerException extends Exception {

    private int code;
    private boolean useProxy;
    private int proxyPort;
    private String playState;
    private String playType;

    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Only this factory sets the code; both constructors leave it 0.
     */
    public static PlayerException createException(int code, String message) {
        PlayerException exception = new PlayerException(message);
        exception.code = code;
        return exception;
    }

    public int getCode() {
        return code;
    }

    public PlayerException setUseProxy(boolean useProxy) {
        this.useProxy = useProxy;
        return this;
    }

    public PlayerException setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
        return this;
    }

    /** The player's state name when it failed. */
    public PlayerException setPlayState(String playState) {
        this.playState = playState;
        return this;
    }

    /** "Online" or "Offline". */
    public PlayerException setPlayType(String playType) {
        this.playType = playType;
        return this;
    }

    @Override
    public String toString() {
        // Example: code 612, state Error, type Online and no proxy end in " [code=612,
        // state=Error, type=Online]"; proxyPort is printed only when useProxy is true, and unset
        // strings print as null.
        return super.toString() + " [code=" + code + ", state=" + playState + ", type=" + playType
                + (useProxy ? ", proxyPort=" + proxyPort : "") + "]";
    }
}
