/*
 * An exception that carries a numeric code and a message, with shared static instances for common
 * failures. Judging by their messages, the codes form groups: 1xxx for network, fill and
 * frequency, 2xxx for server, internal, timeout and lifecycle, 3xxx for parameters and types, 4xxx
 * for capping and pacing, and 9999 for unknown.
 */
package com.brivatix.ads;

/**
 * Error of an ad load or show. The shared constants are never changed: setErrorMessage returns a
 * new error with the same code.
 */
public class AdError extends Exception {

    /**
     * The shared instances are built once, at class initialization, so their stack traces point
     * there and not at the place where a failure is reported.
     */
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "Ad was re-loaded too frequently");
    public static final AdError SERVER_ERROR = new AdError(2000, "Server Error");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");
    public static final AdError TIMEOUT_ERROR = new AdError(2002, "Timeout Error");
    public static final AdError CANCEL_ERROR = new AdError(2004, "Load Canceled");
    public static final AdError AD_EXPIRED = new AdError(2005, "Ad Expired");
    public static final AdError DIS_CONDITION_ERROR = new AdError(2006, "Condition Not Met");
    public static final AdError PARAMETER_ERROR = new AdError(3000, "Parameter Error");
    public static final AdError UN_SUPPORT_TYPE_ERROR = new AdError(3001, "Unsupported Type");
    public static final AdError CAPPING_PLACEMENT_ERROR = new AdError(4000, "Placement Out Of Capping");
    public static final AdError CAPPING_SPOT_ERROR = new AdError(4001, "Spot Out Of Capping");
    public static final AdError PACING_PLACEMENT_ERROR = new AdError(4002, "Placement Out Of Pacing");
    public static final AdError PACING_SPOT_ERROR = new AdError(4003, "Spot Out Of Pacing");
    public static final AdError UNKNOWN_ERROR = new AdError(9999, "Unknown Error");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Despite the setter name, this error is left unchanged. For example,
     * NO_FILL.setErrorMessage("x") yields a new error with code 1001 and message "x", while
     * NO_FILL keeps "No Fill".
     */
    public AdError setErrorMessage(String message) {
        return new AdError(errorCode, message);
    }

    @Override
    public String toString() {
        // Prints only the code and the message, with no class name or stack.
        return "AdError{" + errorCode + ", " + errorMessage + "}";
    }
}
