package com.obvanix.sdk.channel.platform.network.core.network.core.error;

/** Why a request failed: the HTTP status or the server's code (-1 without one), and a message. */
public class HandleError {
    private final int code;
    private final String message;

    public HandleError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "HandleError{code=" + code + ", message=" + message + "}";
    }
}
