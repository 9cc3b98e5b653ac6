/*
 * Stand-in for the old AdMob SDK (an ad service, not rebuilt here): the banner view. There is no
 * ad server, so every request is answered with a blank ad, as the listener hears through
 * onReceiveAd. The view takes no room until an ad has arrived; then it is a banner's 50dp strip
 * across the width, drawn as a plain solid placeholder.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private static final int BANNER_HEIGHT_DP = 50;

    private AdListener listener;
    private boolean received;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFB300);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            public void run() {
                received = true;
                requestLayout();
                if (listener != null) {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = received ? (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f) : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
