/*
 * Exercises the reading screen after a full launch: paging chapters with the floating buttons, the
 * editor settings sheet, verse actions (highlight, bookmark, note and share) and the drawer.
 * tapVerse taps a verse's text and returns the VerseActionsBottomSheet fragment, and choose clicks
 * one of its buttons and lets the main thread run, so every action is a tap followed by a choose.
 * Stored results are checked through VerseAnnotationRepository and by relaunching with
 * AppRunner.start after the first activity is destroyed, which shows what persists.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelbenor.reinavalera1995.utils.ThemeUtils;
import com.pelbenor.reinavalera1995.v2.activity.V2DailyVerseActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2FavoritesListActivity;
import com.pelbenor.reinavalera1995.v2.adapter.V2ReadingAdapter;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;
import com.pelbenor.reinavalera1995.v2.objects.Verse;
import com.pelbenor.reinavalera1995.v2.repository.VerseAnnotationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreenTest {

    private static V2ReadingAdapter adapter(Activity a) {
        return (V2ReadingAdapter) ((RecyclerView) a.findViewById(R.id.v2_reading_recycler_view)).getAdapter();
    }

    /** Taps the verse's text, which opens the verse actions. */
    static DialogFragment tapVerse(V2DrawerActivity a, int position) {
        // The row is scrolled into view and laid out first, so that its view holder exists before
        // the text is clicked.
        AppRunner.row(a, R.id.v2_reading_recycler_view, position).findViewById(R.id.v2_text_view_verse_text).performClick();
        AppRunner.idle(0);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("VerseActionsBottomSheet");
    }

    static void choose(DialogFragment dialog, int button) {
        dialog.requireView().findViewById(button).performClick();
        AppRunner.idle(0);
    }

    /**
     * The row is fetched again on every call, because an action can rebind the row and replace its
     * text.
     */
    private static TextView verseText(V2DrawerActivity a, int position) {
        return AppRunner.row(a, R.id.v2_reading_recycler_view, position).findViewById(R.id.v2_text_view_verse_text);
    }

    @Test
    public void floatingButtonsMoveBetweenChaptersWithinTheBook() throws Exception {
        V2DrawerActivity a = AppRunner.start().get();
        // Pressing left on Genesis 1 and right on Genesis 2 leave the header unchanged, so paging
        // stops at the book's ends instead of crossing into another book.
        AppRunner.click(a, R.id.menu_fab_izq);
        assertEquals("Genesis 1", AppRunner.header(a));
        AppRunner.click(a, R.id.menu_fab_der);
        assertEquals("Genesis 2", AppRunner.header(a));
        // Verse ids are chapter.verse with the verse padded to three digits, so chapter 2 starts
        // at 2.001.
        assertEquals("2.001", adapter(a).getVerseAt(0).getVerse());
        AppRunner.click(a, R.id.menu_fab_der);
        assertEquals("Genesis 2", AppRunner.header(a));
        AppRunner.click(a, R.id.menu_fab_izq);
        assertEquals("Genesis 1", AppRunner.header(a));
        assertEquals(31, adapter(a).getItemCount());

        RecyclerView list = AppRunner.list(a, R.id.v2_reading_recycler_view);
        // Scrolling down 300 px and waiting a second must leave the right button no longer
        // visible.
        list.scrollBy(0, 300);
        AppRunner.idle(1000);
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.menu_fab_der).getVisibility());
    }

    @Test
    public void editorSettingsChangeTextSizeAndTheme() throws Exception {
        ActivityController<V2DrawerActivity> controller = AppRunner.start();
        V2DrawerActivity a = controller.get();
        AppRunner.click(a, R.id.toolbarIconFont);
        DialogFragment editor = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("EditorSettingBottomSheet");
        SeekBar size = editor.requireView().findViewById(R.id.editor_text_size);
        // The seek bar shows the size minus 10, so the default 22 reads as progress 12, and
        // progress 20 gives size 30, which reaches the adapter and is stored under
        // READING_TEXT_SIZE.
        assertEquals(22, 10 + size.getProgress());
        size.setProgress(20);
        assertEquals(30, adapter(a).getTextSize());
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(a).getInt("READING_TEXT_SIZE", 0));

        ((Switch) editor.requireView().findViewById(R.id.editor_dark_theme)).setChecked(true);
        AppRunner.idle(0);
        assertTrue(ThemeUtils.isDark(a));
        // The first activity is torn down before the relaunch, so the new one has to read size and
        // theme from what was stored.
        controller.pause().stop().destroy();

        V2DrawerActivity again = AppRunner.start().get();
        assertEquals(30, adapter(again).getTextSize());
        android.content.res.TypedArray colors = again.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        // The dark theme is checked only by the window background differing from opaque white.
        assertNotEquals(0xFFFFFFFF, colors.getColor(0, 0xFFFFFFFF));
    }

    @Test
    public void verseActionsAreStoredAndShownAgainAfterARestart() throws Exception {
        ActivityController<V2DrawerActivity> controller = AppRunner.start();
        V2DrawerActivity a = controller.get();
        DialogFragment actions = tapVerse(a, 2);
        assertNotNull(actions);
        // Before highlighting, the verse text carries an UnderlineSpan; choosing yellow swaps it
        // for a single BackgroundColorSpan.
        assertTrue(((Spanned) verseText(a, 2).getText()).getSpans(0, 1, UnderlineSpan.class).length > 0);
        choose(actions, R.id.verse_highlight_yellow);
        assertEquals(0, ((Spanned) verseText(a, 2).getText()).getSpans(0, 1, UnderlineSpan.class).length);
        assertEquals(1, ((Spanned) verseText(a, 2).getText()).getSpans(0, 1, BackgroundColorSpan.class).length);

        // The verse is tapped again for each action to get a sheet for that action.
        choose(tapVerse(a, 2), R.id.verse_bookmark);
        choose(tapVerse(a, 2), R.id.verse_note);
        // The note dialog is the DialogFragment tagged V2VerseNoteDialog, and findEdit walks its
        // views to reach the EditText.
        AlertDialog note = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("V2VerseNoteDialog")).getDialog();
        findEdit(note).setText("Light first");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        controller.pause().stop().destroy();

        V2DrawerActivity again = AppRunner.start().get();
        Verse verse = adapter(again).getVerseAt(2);
        // The yellow choice is stored as #FFF59D on position 2, the verse with id 1.003.
        assertEquals("#FFF59D", verse.getHighlightColor());
        assertTrue(verse.isBookmarked());
        assertEquals("Light first", verse.getNote());
        View row = AppRunner.row(again, R.id.v2_reading_recycler_view, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.v2_img_note).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.v2_img_bookmark).getVisibility());
        // The next verse has no note, so its note icon is gone rather than just invisible.
        assertEquals(View.GONE, AppRunner.row(again, R.id.v2_reading_recycler_view, 3).findViewById(R.id.v2_img_note).getVisibility());

        // Tapping the note icon reopens the dialog already filled with the saved text, and saving
        // again edits that note.
        row.findViewById(R.id.v2_img_note).performClick();
        AppRunner.idle(0);
        AlertDialog reopened = (AlertDialog) ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("V2VerseNoteDialog")).getDialog();
        assertEquals("Light first", findEdit(reopened).getText().toString());
        findEdit(reopened).setText("Light first of all");
        reopened.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        assertEquals("Light first of all", adapter(again).getVerseAt(2).getNote());
        assertEquals(null, adapter(again).getVerseAt(0).getNote());
        int notes = 0;
        // The stored NOTE records are counted: after the edit there must be exactly one, for
        // 1.003, holding the new text, so an edit updates the record instead of adding another.
        for (VerseAnnotation item : new VerseAnnotationRepository(RuntimeEnvironment.getApplication()).getAllAnnotationsRaw()) {
            if (item.getTypeEnum() == VerseAnnotation.EVerseAnnotationType.NOTE) {
                notes++;
                assertEquals("1.003", item.getOsi());
                assertEquals("Light first of all", item.getValue());
            }
        }
        assertEquals(1, notes);
    }

    private static EditText findEdit(AlertDialog dialog) {
        return AppRunner.find(dialog.getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void eachAnnotationTypeChangesOnlyItsOwnRecord() throws Exception {
        V2DrawerActivity a = AppRunner.start().get();
        // Verse 1.001 gets green and then blue, two notes through applyText, and a bookmark tapped
        // twice.
        choose(tapVerse(a, 0), R.id.verse_highlight_green);
        choose(tapVerse(a, 0), R.id.verse_bookmark);
        choose(tapVerse(a, 0), R.id.verse_highlight_blue);
        a.applyText("first note");
        a.applyText("second note");
        choose(tapVerse(a, 0), R.id.verse_bookmark);

        List<VerseAnnotation> stored = new VerseAnnotationRepository(RuntimeEnvironment.getApplication()).getAllAnnotationsRaw();
        // Three records, one for each type: blue replaced green, the second note replaced the
        // first, and the repeated bookmark still leaves a single record holding the verse text.
        assertEquals(3, stored.size());
        for (VerseAnnotation item : stored) {
            assertEquals("Gen", item.getBook());
            assertEquals("1.001", item.getOsi());
            switch (item.getTypeEnum()) {
                case HIGHLIGHT: assertEquals("#90CAF9", item.getValue()); break;
                case NOTE: assertEquals("second note", item.getValue()); break;
                case BOOKMARK: assertTrue(item.getValue().startsWith("In the beginning")); break;
            }
        }
    }

    @Test
    public void shareSendsTheVerseWithItsReference() throws Exception {
        V2DrawerActivity a = AppRunner.start().get();
        AppRunner.installSharer(a);
        // Position 15 is Genesis 1: 16, and the shared text starts with that reference between
        // asterisks, a space, a newline and a dashed line, followed by the verse.
        choose(tapVerse(a, 15), R.id.verse_share);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("*Genesis 1: 16* \n---------------------------"));
        assertTrue(text.contains("God made the two great lights"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() throws Exception {
        V2DrawerActivity a = AppRunner.start().get();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Items pair by index with what each one opens: the rate item is checked by its market URI
        // data, and the others by the class name of the screen started.
        int[] items = {R.id.menu_more_rate_us, R.string.menu_download, R.string.menu_search, R.string.menu_settings,
                R.string.my_menu_bookmarks, R.string.my_menu_daily_verse};
        String[] opened = {"market://details?id=com.pelbenor.reinavalera1995", Versions.class.getName(), Search.class.getName(),
                Settings.class.getName(), V2FavoritesListActivity.class.getName(), V2DailyVerseActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(opened[i], i == 0 ? started.getDataString() : started.getComponent().getClassName());
        }

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // With the drawer opened without animation, the first back press only closes it and leaves
        // the activity running; only the second back press finishes it.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        // The drawer slides closed frame by frame, as the screen is drawn.
        for (int frame = 0; frame < 60; frame++) {
            AppRunner.idle(16);
            // computeScroll moves the drawer's closing scroll forward as a drawn frame would, and
            // 60 frames of 16 ms come to about a second.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
