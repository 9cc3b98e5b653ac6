/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): a banner request.
 */
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "emulator";

    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    /** The blank ads of this stand-in are the same for every device, so none is recorded. */
    public AdRequest addTestDevice(String device) {
        return this;
    }
}
