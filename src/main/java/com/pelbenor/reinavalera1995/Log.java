package com.pelbenor.reinavalera1995;

/**
 * The app's debug log, written to android.util.Log.
 */
public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }
}
