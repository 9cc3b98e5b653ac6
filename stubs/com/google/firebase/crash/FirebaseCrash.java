/*
 * Stand-in for Firebase Crash Reporting (not served): a report goes to the device log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void report(Throwable error) {
        Log.e("FirebaseCrash", "non-fatal report", error);
    }
}
