/*
 * A plain value holder for an API failure kind and text, not a Throwable, so it is passed to
 * callbacks rather than thrown.
 */
package com.lanvodor.common.core;

public class ApiException {
    private ErrorType type;
    /**
     * Stays empty unless the two-argument constructor is used.
     */
    private String message = "";

    public ApiException(ErrorType type) {
        this.type = type;
    }

    public ApiException(ErrorType type, String message) {
        this.message = message;
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public enum ErrorType {
        NO_CONNECTION,
        OTHER
    }

}
