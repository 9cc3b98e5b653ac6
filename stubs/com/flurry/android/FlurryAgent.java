/*
 * Stand-in for the Flurry analytics agent (an analytics service whose API is not served): logs
 * the start and end of each session.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended: " + context.getClass().getSimpleName());
    }
}
