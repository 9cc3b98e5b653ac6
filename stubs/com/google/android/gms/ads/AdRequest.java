/*
 * Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): an ad request and its
 * builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        /** Test ads are all that this stand-in shows, so the device needs no record. */
        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
