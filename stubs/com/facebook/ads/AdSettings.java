// Stand-in for Audience Network's AdSettings: addTestDevice(hash) only remembers a test device hash.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {

    private static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {
    }

    /** Remembers a test device hash; a null or repeated hash is ignored. */
    public static synchronized void addTestDevice(String deviceIdHash) {
        if (deviceIdHash != null && !testDevices.contains(deviceIdHash)) {
            testDevices.add(deviceIdHash);
        }
    }
}
