/*
 * Tests of the chapter, book and version pickers that the reading screen's buttons open. A test
 * clicks a button, follows the picker activity it started, picks rows by their text with pick, and
 * then must call returnResult: Robolectric does not deliver a picker's result to the screen that
 * started it. items reads a picker's rows as strings, and shown tells whether a reading-list
 * position lies in the visible range.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.reinavalera1995.activity.SelectActivity;
import com.pelbenor.reinavalera1995.activity.SelectVersionActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.adapter.V2ReadingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

    /**
     * The picker changes its list in place from book to chapter to verse, so each call reads
     * whatever level is showing now.
     */
    static List<String> items(Activity picker) {
        ListView list = picker.findViewById(R.id.select_list);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * Finds the row by exact equality with the adapter item's toString, through items, and clicks
     * it at that position.
     */
    static void pick(Activity picker, String item) {
        ListView list = picker.findViewById(R.id.select_list);
        list.performItemClick(null, items(picker).indexOf(item), 0);
    }

    /** Hands the picker's result back to the reading screen, as the system does when it closes. */
    static void returnResult(V2DrawerActivity reading, Activity picker) {
        // Takes the intent that the reading screen started for a result, so receiveResult can
        // match it to its request. peek leaves the intent in the queue. idle(0) then runs the work
        // the result posts, so the screen has updated before any check.
        Intent request = shadowOf(reading).peekNextStartedActivityForResult().intent;
        shadowOf(reading).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.idle(0);
    }

    /** Whether the row is on screen; the list shows a few rows at a time. */
    static boolean shown(V2DrawerActivity reading, int position) {
        LinearLayoutManager rows = (LinearLayoutManager) AppRunner.list(reading, R.id.v2_reading_recycler_view).getLayoutManager();
        // Both ends are inclusive. For example, shown(reading, 3) asks whether the fourth verse,
        // at 0-based position 3, is between the first and last visible rows.
        return rows.findFirstVisibleItemPosition() <= position && position <= rows.findLastVisibleItemPosition();
    }

    @Test
    public void bookAndChapterButtonsOpenTheChosenVerse() throws Exception {
        V2DrawerActivity reading = AppRunner.start().get();
        AppRunner.click(reading, R.id.chapter_button);
        Activity chapters = AppRunner.follow(reading, SelectActivity.class).get();
        // Genesis has two chapters here. Picking "2" switches the same picker to verse numbers,
        // and picking "4" closes it with RESULT_OK and sets position 3 as the verse to show.
        assertEquals("[1, 2]", items(chapters).toString());
        pick(chapters, "2");
        pick(chapters, "4");
        assertEquals(Activity.RESULT_OK, shadowOf(chapters).getResultCode());
        returnResult(reading, chapters);
        assertEquals("Genesis 2", AppRunner.header(reading));
        assertTrue(shown(reading, 3));

        // The book button is clicked only after menu_fab_izq; the test needs that click first.
        AppRunner.click(reading, R.id.menu_fab_izq);
        AppRunner.click(reading, R.id.book_button_book);
        Activity books = AppRunner.follow(reading, SelectActivity.class).get();
        assertEquals("[Genesis, Psalm, John, 1 John]", items(books).toString());
        // Picking a book replaces the list with that book's chapters, and Psalm has only chapter
        // 23.
        pick(books, "Psalm");
        assertEquals("[23]", items(books).toString());
        pick(books, "23");
        pick(books, "4");
        returnResult(reading, books);
        assertEquals("Psalm 23", AppRunner.header(reading));

        AppRunner.click(reading, R.id.book_button_book);
        Activity john = AppRunner.follow(reading, SelectActivity.class).get();
        pick(john, "John");
        pick(john, "3");
        pick(john, "16");
        // The OSIS extra holds only book and chapter, "John.3". Verse 16 shows up as 0-based
        // position 15 being on screen.
        assertEquals("John.3", shadowOf(john).getResultIntent().getStringExtra(V2DrawerActivity.OSIS));
        returnResult(reading, john);
        assertEquals("John 3", AppRunner.header(reading));
        assertTrue(shown(reading, 15));
    }

    @Test
    public void versionButtonShowsTheChapterInTheChosenVersion() throws Exception {
        V2DrawerActivity reading = AppRunner.start().get();
        // Copies rv1909.txt into the app's versions folder before the picker opens, so the picker
        // lists two versions: the one already present plus this file.
        File versions = new File(reading.getFilesDir(), Bible.VERSIONS_DIR);
        versions.mkdirs();
        Files.copy(new File("stubs/versions/rv1909.txt").toPath(), new File(versions, "rv1909.txt").toPath());
        // Taps the verse at position 9, closes its dialog and scrolls back to the top. The last
        // check then needs position 9 on screen after the version switch, so the screen returns to
        // that verse rather than keeping the top scroll position.
        AppRunner.row(reading, R.id.v2_reading_recycler_view, 9).findViewById(R.id.v2_text_view_verse_text).performClick();
        AppRunner.idle(0);
        reading.onDismissDialog();
        AppRunner.list(reading, R.id.v2_reading_recycler_view).scrollToPosition(0);

        AppRunner.click(reading, R.id.version_button);
        Activity picker = AppRunner.follow(reading, SelectVersionActivity.class).get();
        assertEquals(2, items(picker).size());
        pick(picker, "Reina-Valera 1909 (Génesis 1-2, Salmo 23, Juan 3, 1 Juan 4)");
        // The VERSION extra is the file's code, its name without ".txt".
        assertEquals("rv1909", shadowOf(picker).getResultIntent().getStringExtra(V2DrawerActivity.VERSION));
        returnResult(reading, picker);

        assertEquals("Reina-Valera 1909 (Génesis 1-2, Salmo 23, Juan 3, 1 Juan 4)",
                ((TextView) reading.findViewById(R.id.version)).getText().toString());
        assertEquals("Génesis 1", AppRunner.header(reading));
        V2ReadingAdapter adapter = (V2ReadingAdapter) ((RecyclerView) reading.findViewById(R.id.v2_reading_recycler_view)).getAdapter();
        // The first verse now comes from rv1909.txt, so the adapter was reloaded for the chosen
        // version.
        assertEquals("EN el principio crió Dios los cielos y la tierra.", adapter.getVerseAt(0).getTextUnformatted());
        assertTrue(shown(reading, 9));
    }

}
