package com.weldedex.common;

import android.content.Context;

/**
 * Records what the person does (actions) and what they see (screens) in the device log.
 */
public class Analytics {
    private final Context context;

    public Analytics(Context context) {
        this.context = context;
    }

    public void logActionEvent(String action) {
        Log.i(context, "action: " + action);
    }

    public void logActionEvent(String action, String label) {
        Log.i(context, "action: " + action + " " + label);
    }

    public void logScreenEvent(String screen, String name) {
        Log.i(context, "screen: " + screen + " " + name);
    }
}
