/*
 * Passes straight to Activity.recreate, which rebuilds the activity as a new instance.
 */
package com.pelbenor.reinavalera1995.utils;

import android.app.Activity;

public class RecreateUtils {
    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
