/*
 * Robolectric tests that reach the search, settings and download screens from the reading screen's
 * navigation drawer and check what each screen shows or changes. Each test starts the reading
 * screen with AppRunner.start, then openFromDrawer fires a drawer entry and returns the activity
 * that entry started. search types a query into the search screen and reads the result rows back
 * as strings. serveVersions starts a local HTTP server and writes its address to the system
 * property versions.url; the download test calls it before opening the versions screen, then stops
 * the server and clears the property at the end.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelbenor.reinavalera1995.activity.SelectVersionActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the drawer menu entry as if it were tapped, with no extra flags, then uses
     * AppRunner.follow to get the activity the reading screen started, typed as screen.
     */
    static <T extends Activity> T openFromDrawer(V2DrawerActivity reading, int item, Class<T> screen) {
        ((NavigationView) reading.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppRunner.follow(reading, screen).get();
    }

    /**
     * Fires IME_ACTION_SEARCH through onEditorAction, the same path as the keyboard's search key.
     * The rows are read straight afterwards with no idling, so the list must already be filled by
     * then.
     */
    static List<String> search(Activity search, String query) {
        EditText field = search.findViewById(R.id.search_text);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_results);
        List<String> found = new ArrayList<>();
        // A search with no matches gives an adapter count of zero and so an empty list, which the
        // last check in the search test relies on.
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            found.add(results.getAdapter().getItem(i).toString());
        }
        return found;
    }

    @Test
    public void searchListsTheVersesThatContainTheText() throws Exception {
        Activity search = openFromDrawer(AppRunner.start().get(), R.string.menu_search, Search.class);
        // The capital-letter query must match the lower-case "so loved" in the verse, so the
        // search ignores case; each row reads as "Book chapter: verse text".
        List<String> found = search(search, "SO LOVED");
        assertEquals(1, found.size());
        assertTrue(found.get(0).startsWith("John 3: 16 For God so loved the world"));
        // The same search screen is reused, and each call reads the list again, so a new query
        // must replace the earlier rows.
        assertTrue(search(search, "shepherd").get(0).startsWith("Psalm 23: 1 Yahweh"));
        assertEquals(0, search(search, "no verse says this").size());
    }

    @Test
    public void settingsChangeHowTheReadingListMarksVerses() throws Exception {
        V2DrawerActivity reading = AppRunner.start().get();
        // The verses are marked first: row 0 is highlighted yellow and row 1 is bookmarked. The
        // settings changes that follow then act on verses that already carry marks.
        ReadingScreenTest.choose(ReadingScreenTest.tapVerse(reading, 0), R.id.verse_highlight_yellow);
        ReadingScreenTest.choose(ReadingScreenTest.tapVerse(reading, 1), R.id.verse_bookmark);
        PreferenceActivity settings = openFromDrawer(reading, R.string.menu_settings, Settings.class);
        ListView preferences = settings.getListView();
        // Clicks the first two preference rows by position, which ties the test to the order of
        // the preferences on screen. The checks below expect row 0 still drawn in colour
        // 0xFFFFF59D and the bookmark icon of row 1 hidden.
        preferences.performItemClick(null, 0, 0);
        preferences.performItemClick(null, 1, 0);

        // A fresh start builds a new reading list, so both the marks and the changed settings must
        // have been stored, not just held by the first activity.
        V2DrawerActivity again = AppRunner.start().get();
        View highlighted = AppRunner.row(again, R.id.v2_reading_recycler_view, 0);
        assertEquals(0xFFFFF59D, ((ColorDrawable) highlighted.getBackground()).getColor());
        assertEquals(View.GONE, AppRunner.row(again, R.id.v2_reading_recycler_view, 1).findViewById(R.id.v2_img_bookmark).getVisibility());

        // Scrolled on, the highlighted row's view is reused for a verse with no highlight.
        RecyclerView rows = AppRunner.list(again, R.id.v2_reading_recycler_view);
        // Ten scrolls of 60 px move the list 600 px. Every row on screen afterwards must have no
        // background and alpha exactly 1, because the delta is 0, so binding an unmarked verse has
        // to reset both values.
        for (int step = 0; step < 10; step++) {
            rows.scrollBy(0, 60);
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(null, rows.getChildAt(i).getBackground());
            assertEquals(1F, rows.getChildAt(i).getAlpha(), 0F);
        }
    }

    static HttpServer serveVersions() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port read back.
        // The caller must stop the server and clear the property.
        HttpServer server = StandInServer.start(0, new File("stubs/versions"));
        System.setProperty("versions.url", "http://localhost:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void downloadedVersionCanBeChosenAndRead() throws Exception {
        // This name is the first line of rv1909.txt, which StandInServer lists as that version's
        // name.
        String name = "Reina-Valera 1909 (Génesis 1-2, Salmo 23, Juan 3, 1 Juan 4)";
        V2DrawerActivity reading = AppRunner.start().get();
        HttpServer server = serveVersions();
        Activity listed = openFromDrawer(reading, R.string.menu_download, Versions.class);
        // The server is stopped after the list has loaded but before the pick, so the download
        // fails. The version count stays at 1 and a failure toast is shown.
        server.stop(0);
        SelectTest.pick(listed, name);
        assertEquals("The version could not be downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Bible.getInstance(reading).getVersions().size());
        // With the server down, the versions screen shows the unreachable toast and an empty list.
        Activity offline = openFromDrawer(reading, R.string.menu_download, Versions.class);
        assertEquals("The versions server can't be reached.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SelectTest.items(offline).size());

        server = serveVersions();
        // The finally block stops the server and clears the property even when the check fails, so
        // neither carries over into later tests.
        try {
            SelectTest.pick(openFromDrawer(reading, R.string.menu_download, Versions.class), name);
            assertEquals("Version downloaded.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            System.clearProperty("versions.url");
        }
        // The downloaded version is chosen through the version button. The Spanish header shows
        // that the chapter now comes from that version, starting at its first chapter.
        AppRunner.click(reading, R.id.version_button);
        Activity picker = AppRunner.follow(reading, SelectVersionActivity.class).get();
        SelectTest.pick(picker, name);
        SelectTest.returnResult(reading, picker);
        assertEquals("Génesis 1", AppRunner.header(reading));
    }
}
