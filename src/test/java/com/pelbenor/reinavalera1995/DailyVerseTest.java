/*
 * Exercises the verse-of-the-day screen, which is opened from the reading screen's drawer. The
 * online tests point the dailyverse.url system property at a local HTTP server and clear it in
 * finally, so later tests see no such property. The download runs off the main thread, so cards
 * polls the main looper until the adapter has items. goOffline removes the active network, and the
 * last test calls the private retrieveVerse by reflection to check how references are resolved.
 */
package com.pelbenor.reinavalera1995;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelbenor.reinavalera1995.v2.activity.V2DailyVerseActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.activity.V2FavoritesListActivity;
import com.pelbenor.reinavalera1995.v2.objects.V2DailyVerseEntiy;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {

    static Activity openDailyVerse() throws Exception {
        V2DrawerActivity reading = AppRunner.start().get();
        ((NavigationView) reading.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.string.my_menu_daily_verse, 0);
        return AppRunner.follow(reading, V2DailyVerseActivity.class).get();
    }

    /** The cards, once the feed's download has come back to the screen. */
    static RecyclerView cards(Activity daily) throws InterruptedException {
        RecyclerView cards = daily.findViewById(R.id.rvDailyVerse);
        // Waits up to 200 rounds of 25 ms, about five seconds, and each idle runs whatever the
        // download has posted to the main thread; an empty adapter after that leaves the caller's
        // read of row 0 to fail.
        for (int wait = 0; wait < 200 && cards.getAdapter().getItemCount() == 0; wait++) {
            Thread.sleep(25);
            AppRunner.idle(0);
        }
        return AppRunner.list(daily, R.id.rvDailyVerse);
    }

    static String title(RecyclerView cards) {
        return ((TextView) cards.getChildAt(0).findViewById(R.id.dailyVerseTitle)).getText().toString();
    }

    static void goOffline() {
        // With no active network info, CommonUtils.isConnectedToInternet answers false.
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void cardShowsTheFeedsVerseAndSharesAndBookmarksIt() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = StandInServer.start(0, new File("stubs/versions"));
        System.setProperty("dailyverse.url", "http://localhost:" + server.getAddress().getPort() + "/votd/get/?format=atom");
        try {
            Activity daily = openDailyVerse();
            RecyclerView cards = cards(daily);
            // The expected title is today's reference from StandInServer with a space added after
            // the colon, so "John 3:16" becomes "John 3: 16".
            String title = StandInServer.reference(LocalDate.now()).replace(":", ": ");
            assertEquals(title, title(cards));

            AppRunner.installSharer(daily);
            cards.getChildAt(0).findViewById(R.id.dailyVerseShare).performClick();
            Intent sent = shadowOf(daily).getNextStartedActivity();
            // The shared text begins with the title between asterisks, then a space and a newline.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("*" + title + "* \n"));

            // A bookmark made from the card has to appear in a newly built bookmarks list.
            cards.getChildAt(0).findViewById(R.id.dailyVerseBookmark).performClick();
            Activity bookmarks = Robolectric.buildActivity(V2FavoritesListActivity.class).setup().get();
            assertEquals(title + ";", BookmarksTest.rows(bookmarks));
        } finally {
            server.stop(0);
            System.clearProperty("dailyverse.url");
        }
    }

    @Test
    public void theScreenIsShownWhileTheFeedIsStillOnItsWay() throws Exception {
        // The handler holds back its reply for up to five seconds, until the screen has been
        // returned, so opening the screen must not wait for the download.
        CountDownLatch screenShown = new CountDownLatch(1);
        HttpServer feed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        feed.createContext("/", exchange -> {
            try {
                screenShown.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The feed's entry title is in Spanish and the card is expected to show "Psalm 23: 1",
            // so Salmos has to map to Psalm.
            byte[] body = "<feed><title>Bible Gateway's Verse of the Day</title><entry><title>Salmos 23:1</title></entry></feed>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        System.setProperty("dailyverse.url", "http://localhost:" + feed.getAddress().getPort() + "/");
        try {
            Activity daily = openDailyVerse();
            screenShown.countDown();
            assertEquals("Psalm 23: 1", title(cards(daily)));
        } finally {
            feed.stop(0);
            System.clearProperty("dailyverse.url");
        }
    }

    @Test
    public void offlineShowsASnackbar() throws Exception {
        goOffline();
        Activity daily = openDailyVerse();
        // The message is found by its text anywhere under the layout, because the snackbar is
        // placed there.
        assertNotNull(AppRunner.findText(daily.findViewById(R.id.daily_verse_layout), "Check your internet connection."));
    }

    @Test
    public void referencesResolveInEnglishAndSpanishElseARandomVerse() throws Exception {
        // Going offline keeps the feed from filling the screen while retrieveVerse is called
        // directly.
        goOffline();
        Activity daily = openDailyVerse();
        Method retrieve = V2DailyVerseActivity.class.getDeclaredMethod("retrieveVerse", String.class);
        retrieve.setAccessible(true);
        // Each case gives an input reference, the expected title and the start of the text;
        // Spanish names such as S.Juan and Salmos resolve to the same verses as their English
        // forms.
        String[][] cases = {{"John 3:16", "John 3: 16", "For God so loved"}, {"1 John 4:8", "1 John 4: 8", "He who doesn’t love"},
                {"S.Juan 3:16", "John 3: 16", "For God so loved"}, {"Salmos 23:1", "Psalm 23: 1", "Yahweh is my shepherd"},
                {"Genesis 1:31", "Genesis 1: 31", "God saw everything"}};
        for (String[] c : cases) {
            V2DailyVerseEntiy verse = ((List<V2DailyVerseEntiy>) retrieve.invoke(daily, c[0])).get(0);
            assertEquals(c[1], verse.getTitle());
            assertTrue(verse.getText(), verse.getText().startsWith(c[2]));
        }
        // An unknown book, a missing verse number and a verse that is not found each fall back to
        // a single random verse from the books the pattern lists.
        for (String unresolvable : new String[]{"Hezekiah 1:1", "John 3", "John 9:1"}) {
            List<V2DailyVerseEntiy> random = (List<V2DailyVerseEntiy>) retrieve.invoke(daily, unresolvable);
            assertEquals(1, random.size());
            assertTrue(random.get(0).getTitle().matches("(Genesis|Psalm|John|1 John) \\d+: \\d+"));
        }
    }
}
