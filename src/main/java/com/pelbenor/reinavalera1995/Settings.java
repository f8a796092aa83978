package com.pelbenor.reinavalera1995;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The reading list's preferences, FULL_ROW_HIGHLIGHT_COLOR and MARK_BOOKMARKED_VERSE, in the
 * default SharedPreferences.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
