/*
 * Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): a full-screen ad. A load
 * makes it loaded at once; showing it uses it up, so it shows once a load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "shown: " + adUnitId);
        }
    }
}
