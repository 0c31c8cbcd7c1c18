/*
 * Unifies two failure sources into one unchecked exception: transport or HTTP-status failures
 * (Kind.HTTP) built by httpError, and replies whose body reports failure (Kind.RESPONSE) built by
 * responseError. Callers read the code and message, and checkToken asks UserManager to refresh the
 * token when isInvalidToken holds.
 */
package com.example.framework_login.net;

import com.example.framework_login.account.UserManager;

import retrofit2.HttpException;

public class APIError extends RuntimeException {

    private static final int DEFAULT_ERROR_CODE = -1;
    private static final int INVALID_TOKEN = 401;

    public enum Kind {
        RESPONSE,
        HTTP
    }

    private final Kind kind;
    private final int code;
    private final String message;

    public APIError(Kind kind, int code, String message, Throwable throwable) {
        super(message, throwable);
        this.kind = kind;
        this.code = code;
        this.message = message;
    }

    /**
     * For an HttpException the code is the HTTP status, e.g. 404; any other throwable, such as an
     * IOException, keeps -1 and its own message.
     */
    public static APIError httpError(Throwable throwable) {
        int code = DEFAULT_ERROR_CODE;
        String message = throwable.getMessage();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            code = httpException.code();
            message = httpException.message();
        }
        return new APIError(Kind.HTTP, code, message, throwable);
    }

    public static APIError responseError(ResponseData responseData) {
        String message = responseData.msg;

        // A new Throwable carrying the server message serves as the cause, since a body-level
        // failure has no exception of its own.
        Throwable throwable = new Throwable(message);
        return new APIError(Kind.RESPONSE, responseData.code, message, throwable);
    }

    public void checkToken() {
        if (isInvalidToken()) {
            UserManager.INSTANCE.refreshToken();
        }
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * True only when the kind is RESPONSE and the body code equals 401.
     */
    public boolean isInvalidToken() {
        return kind == Kind.RESPONSE && code == INVALID_TOKEN;
    }
}
