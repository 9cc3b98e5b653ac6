/*
 * Stand-in for the old Google Analytics tracker (an analytics service whose API is not served):
 * keeps the session's page views and logs them when they are dispatched.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    private final List<String> pending = new ArrayList<String>();
    private String referrer;

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void startNewSession(String accountId, Context context) {
        Log.i(TAG, "session started: " + accountId);
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void trackPageView(String page) {
        pending.add(page);
    }

    public void dispatch() {
        for (String page : pending) {
            Log.i(TAG, "page view: " + page + " (" + referrer + ")");
        }
        pending.clear();
    }

    public void stopSession() {
        Log.i(TAG, "session stopped");
    }
}
