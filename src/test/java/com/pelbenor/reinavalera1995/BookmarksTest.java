/*
 * Drives both bookmark lists, the app's V2FavoritesListActivity and the library's
 * FavoritesListActivity, through listing, text filtering, deleting behind a confirmation dialog
 * and choosing a bookmark. The helpers read the shown rows as one semicolon-joined string of
 * references, type a query and press Enter, and click a row's delete button followed by a dialog
 * button. filterAndDelete chains them, and each caller then checks that exactly one row has gone.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.biblecommon.CommonSharedContent;
import com.calvebex.biblecommon.Favorites.FavoritesListActivity;
import com.calvebex.biblecommon.sugarDao.Bookmark;
import com.google.android.material.navigation.NavigationView;
import com.orm.SugarContext;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2FavoritesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Walks the RecyclerView's laid-out children rather than the adapter, so AppRunner.list lays
     * the list out first to make the children match the latest data.
     */
    static String rows(Activity screen) {
        RecyclerView list = AppRunner.list(screen, R.id.rvBookmarks);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.lblBookmarkHumanOsi)).getText()).append(";");
        }
        return shown.toString();
    }

    /**
     * Pressing Enter applies the query, and an empty query brings the full list back.
     */
    static void search(Activity screen, String query) {
        EditText field = screen.findViewById(R.id.editText2);
        field.setText(query);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Filters by text, then deletes the first row, answering no and then yes. */
    static void filterAndDelete(Activity screen, String query, String firstRow) {
        search(screen, query);
        assertEquals(firstRow, rows(screen));
        // A query that matches nothing shows the empty label, and clearing it hides the label
        // again before anything is deleted.
        search(screen, "no such words");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewBookmarksNoItems).getVisibility());
        search(screen, "");
        assertEquals(View.GONE, screen.findViewById(R.id.textViewBookmarksNoItems).getVisibility());
        // Row 0 is deleted twice, first answering No and then Yes, so the callers' later checks
        // see one row removed only if the No answer kept it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            delete(screen, 0, button);
        }
    }

    static void delete(Activity screen, int row, int button) {
        // The confirmation is the latest dialog shown, and idling lets the list refresh before the
        // next read.
        AppRunner.list(screen, R.id.rvBookmarks).getChildAt(row).findViewById(R.id.bookmarkListDeleteBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRunner.idle(0);
    }

    @Test
    public void bookmarksListFilterDeleteAndReturnToTheVerse() throws Exception {
        // Adapter positions 2, 15 and 20 of Genesis 1 hold verses 3, 16 and 21, which is how the
        // bookmarks list shows them.
        V2DrawerActivity reading = AppRunner.start().get();
        for (int verse : new int[]{2, 15, 20}) {
            ReadingScreenTest.choose(ReadingScreenTest.tapVerse(reading, verse), R.id.verse_bookmark);
        }
        // Moving on to Genesis 2 first means the later header check proves that choosing a
        // bookmark goes back to its chapter.
        AppRunner.click(reading, R.id.menu_fab_der);
        ((NavigationView) reading.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.string.my_menu_bookmarks, 0);
        Activity bookmarks = AppRunner.follow(reading, V2FavoritesListActivity.class).get();
        assertEquals("Genesis 1: 3;Genesis 1: 16;Genesis 1: 21;", rows(bookmarks));

        // "great lights" matches only verse 16, and the unfiltered delete then removes Genesis 1:
        // 3, which leaves 16 and 21.
        filterAndDelete(bookmarks, "great lights", "Genesis 1: 16;");
        assertEquals("Genesis 1: 16;Genesis 1: 21;", rows(bookmarks));

        // Tapping a row finishes the list with a result, which SelectTest.returnResult passes back
        // so the reading screen opens Genesis 1 at position 15, that is verse 16.
        AppRunner.list(bookmarks, R.id.rvBookmarks).getChildAt(0).performClick();
        assertTrue(bookmarks.isFinishing());
        SelectTest.returnResult(reading, bookmarks);
        assertEquals("Genesis 1", AppRunner.header(reading));
        assertTrue(SelectTest.shown(reading, 15));
    }

    @Test
    public void libraryBookmarksScreenHandsTheChosenBookmarkToItsCaller() {
        // The library screen reads Sugar ORM records, so the context is set up and four bookmarks
        // are saved directly, in the order the list is expected to show them.
        SugarContext.init(RuntimeEnvironment.getApplication());
        new Bookmark("John", "3.016", "John 3: 16", "For God so loved the world").save();
        new Bookmark("1John", "4.008", "1 John 4: 8", "God is love").save();
        new Bookmark("Gen", "1.001", "Genesis 1: 1", "In the beginning").save();
        new Bookmark("Ps", "23.001", "Psalm 23: 1", "Yahweh is my shepherd").save();
        final String[] chosen = new String[2];
        CommonSharedContent.getCommonSharedContent().setOnBookmarkSelectedListener((osi, verse) -> {
            chosen[0] = osi;
            chosen[1] = verse;
        });

        Activity screen = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        assertEquals("John 3: 16;1 John 4: 8;Genesis 1: 1;Psalm 23: 1;", rows(screen));
        // Matching ignores case, so "IS LOVE" finds only 1 John 4: 8, while the unfiltered delete
        // removes John 3: 16.
        filterAndDelete(screen, "IS LOVE", "1 John 4: 8;");
        assertEquals("1 John 4: 8;Genesis 1: 1;Psalm 23: 1;", rows(screen));
        // Deleting while filtered shows every bookmark left.
        search(screen, "is");
        // "is" matches "God is love" and "Yahweh is my shepherd" but not "In the beginning".
        assertEquals("1 John 4: 8;Psalm 23: 1;", rows(screen));
        delete(screen, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Genesis 1: 1;Psalm 23: 1;", rows(screen));
        // The next delete, of a row further down, removes that row.
        delete(screen, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Genesis 1: 1;", rows(screen));
        assertEquals(1, Bookmark.listAll(Bookmark.class).size());

        // The listener receives the book and verse id rather than the shown reference, and the
        // screen finishes.
        AppRunner.list(screen, R.id.rvBookmarks).getChildAt(0).performClick();
        assertEquals("Gen 1.001", chosen[0] + " " + chosen[1]);
        assertTrue(screen.isFinishing());
    }
}
