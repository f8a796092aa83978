/*
 * Keeps a dark-theme flag in the default SharedPreferences, applies the matching style to an
 * activity, and toggles the flag; the flag is false until first switched.
 */
package com.pelbenor.reinavalera1995.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.pelbenor.reinavalera1995.R;

/**
 * The light or dark theme of the reading screen, kept in the default preferences.
 */
public class ThemeUtils {
    private static final String DARK_THEME_KEY = "DARK_THEME";

    public static void setTheme(Activity activity) {
        // Must run before the activity inflates its views for the style to take effect.
        activity.setTheme(isDark(activity) ? R.style.AppTheme_Dark : R.style.AppTheme_NoActionBar);
    }

    public static boolean isDark(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DARK_THEME_KEY, false);
    }

    public static void switchTheme(Context context) {
        // commit writes to storage before returning; its boolean result is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(DARK_THEME_KEY, !isDark(context)).commit();
    }
}
