package com.weldedex.common;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;

/**
 * The application. Ad requests ask for test ads until develop mode turns them off.
 */
public class App extends Application {
    private boolean testAds = true;

    public void disableTestAds() {
        testAds = false;
    }

    public AdRequest.Builder getAdRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testAds) {
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        return builder;
    }
}
