package com.weldedex.common;

import android.content.Context;

/**
 * Writes to the device log, tagged with the simple name of the class that logs.
 */
public class Log {
    public static void i(Context context, String message) {
        android.util.Log.i(context.getClass().getSimpleName(), String.valueOf(message));
    }

    public static void e(Context context, String message) {
        android.util.Log.e(context.getClass().getSimpleName(), String.valueOf(message));
    }
}
