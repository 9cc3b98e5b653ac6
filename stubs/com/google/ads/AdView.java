/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): the banner view. There is no
 * ad server, so every request is answered with a blank ad, as the listener hears through
 * onReceiveAd.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }
}
