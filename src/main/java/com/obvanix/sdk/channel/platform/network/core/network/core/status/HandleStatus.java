package com.obvanix.sdk.channel.platform.network.core.network.core.status;

/** The HTTP status of a request; -1 when no answer arrived. */
public class HandleStatus {
    private final int httpCode;

    public HandleStatus(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String toString() {
        return "HandleStatus{httpCode=" + httpCode + "}";
    }
}
