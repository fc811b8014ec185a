// Stand-in for Audience Network's AdError: its code and a plain message.
package com.facebook.ads;

public final class AdError {

    /** Code reported when a placement id is empty or null, so nothing can fill it. */
    static final int NO_FILL = 1001;

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
