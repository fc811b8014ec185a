// Stand-in for Audience Network's internal id helper d_2: keeps a key and hands ids back unchanged.
package com.facebook.ads.internal;

public final class d_2 {

    private static String key = null;

    private d_2() {
    }

    /** Keeps the key; nothing is decoded with it. */
    public static void a(String k) {
        key = k;
    }

    public static String b(String id) {
        return id;
    }

    public static String c(String id) {
        return id;
    }

    public static String d(String id) {
        return id;
    }
}
