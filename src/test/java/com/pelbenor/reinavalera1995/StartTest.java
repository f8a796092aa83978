/*
 * Two tests cover the app's start. The first lets the splash time out, follows it to the reading
 * screen, prints that screen and checks that it opens at Genesis 1 with 31 verses. The second
 * moves on one chapter, destroys the screen and checks that a new start opens at chapter 2. print
 * writes the version name, then the book and chapter, then one line per verse with its number and
 * text.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2SplashScreenActivity;
import com.pelbenor.reinavalera1995.v2.adapter.V2ReadingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher's splash, then the reading screen. Also the README's start command,
 * which prints what the reading screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheReadingScreenAtGenesisOne() throws Exception {
        Activity splash = AppRunner.startSplash().get();
        assertTrue(splash instanceof V2SplashScreenActivity);
        assertTrue(splash.getWindow().getDecorView().findViewById(android.R.id.content).getRootView() != null);
        // The splash must show the text "Acme Apps" somewhere under its content view, and the
        // first child of that view must have an AnimationDrawable background.
        TextView text = AppRunner.findText(splash.findViewById(android.R.id.content), "Acme Apps");
        assertTrue("splash text", text != null);
        assertTrue(((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).getBackground() instanceof AnimationDrawable);

        // Nothing has started after 900 ms, but after another 100 ms the splash has started the
        // reading screen and is finishing. This pins the time-out to more than 900 ms and at most
        // 1000 ms.
        AppRunner.idle(900);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        AppRunner.idle(100);
        assertTrue(splash.isFinishing());
        V2DrawerActivity reading = AppRunner.follow(splash, V2DrawerActivity.class).get();

        print(reading);
        assertEquals("Genesis", ((TextView) reading.findViewById(R.id.book)).getText().toString());
        assertEquals("1", ((TextView) reading.findViewById(R.id.chapter)).getText().toString());
        RecyclerView list = reading.findViewById(R.id.v2_reading_recycler_view);
        V2ReadingAdapter adapter = (V2ReadingAdapter) list.getAdapter();
        // The bundled Genesis 1 has 31 verses.
        assertEquals(31, adapter.getItemCount());
        assertTrue(adapter.getVerseAt(0).getTextUnformatted().startsWith("In the beginning"));
    }

    @Test
    public void readingPlaceIsRestoredAfterARestart() throws Exception {
        ActivityController<V2DrawerActivity> first = AppRunner.start();
        // The check below shows this button moves on to chapter 2. The activity is then fully
        // destroyed, so the place must be saved by that point for the new start to find it.
        first.get().findViewById(R.id.menu_fab_der).performClick();
        AppRunner.idle(0);
        first.pause().stop().destroy();

        V2DrawerActivity again = AppRunner.start().get();
        assertEquals("2", ((TextView) again.findViewById(R.id.chapter)).getText().toString());
        V2ReadingAdapter adapter = (V2ReadingAdapter) ((RecyclerView) again.findViewById(R.id.v2_reading_recycler_view)).getAdapter();
        // Verse ids take the form "chapter.verse" with the verse in three digits, as in "2.001".
        assertEquals("2.001", adapter.getVerseAt(0).getVerse());
    }

    private static void print(V2DrawerActivity reading) {
        System.out.println(((TextView) reading.findViewById(R.id.version)).getText());
        System.out.println(((TextView) reading.findViewById(R.id.book)).getText() + " "
                + ((TextView) reading.findViewById(R.id.chapter)).getText());
        V2ReadingAdapter adapter = (V2ReadingAdapter) ((RecyclerView) reading.findViewById(R.id.v2_reading_recycler_view)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // For "1.001", the text after the '.' is "001", which parses to 1, so the line printed
            // is "1 In the beginning…".
            String id = adapter.getVerseAt(i).getVerse();
            System.out.println(Integer.parseInt(id.substring(id.indexOf('.') + 1)) + " " + adapter.getVerseAt(i).getTextUnformatted());
        }
    }
}
