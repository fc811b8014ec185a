// Stand-in for Audience Network's ad error c: a() its code, b() a plain message.
package com.facebook.ads;

public final class c {

    /** Code reported when a placement id is empty or null, so nothing can fill it. */
    static final int NO_FILL = 1001;

    private final int code;
    private final String message;

    c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
