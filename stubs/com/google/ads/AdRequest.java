/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): a banner request and the
 * devices that get test ads.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "emulator";

    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    private final Set<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String device) {
        testDevices.add(device);
        return this;
    }
}
