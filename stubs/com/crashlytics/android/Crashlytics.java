// Stand-in for the Crashlytics crash-reporting service, which is not rebuilt here: it writes what
// the app reports to android.util.Log instead of sending it.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Reported exception", throwable);
    }
}
