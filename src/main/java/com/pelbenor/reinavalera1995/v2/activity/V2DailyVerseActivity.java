/*
 * Shows a verse of the day taken from an online Atom feed. When the device is online, onCreate
 * starts a background download whose parser returns the first entry title, a reference such as
 * "Juan 3:16". On the UI thread, retrieveVerse splits that reference, maps the book name to a code
 * through an English and Spanish name table, and hands the matching verses from Bible to the
 * adapter. If the text was fetched but nothing matches or parsing fails, a random verse is shown;
 * if the download yields "", the list stays empty. The adapter's share and bookmark taps come back
 * through the listener methods, which build a plain-text share intent or store a bookmark
 * annotation.
 */
package com.pelbenor.reinavalera1995.v2.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.pelbenor.reinavalera1995.Bible;
import com.pelbenor.reinavalera1995.Log;
import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.adapter.V2DailyVerseAdapter;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;
import com.pelbenor.reinavalera1995.v2.objects.CommonUtils;
import com.pelbenor.reinavalera1995.v2.objects.V2DailyVerseEntiy;
import com.pelbenor.reinavalera1995.v2.objects.Verse;
import com.pelbenor.reinavalera1995.v2.repository.VerseAnnotationRepository;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Registers itself on the adapter in onCreate, so the share and bookmark buttons of each row
 * arrive in onShareClick and onSetBookmars.
 */
public class V2DailyVerseActivity extends AppCompatActivity
        implements V2DailyVerseAdapter.OnDailyVerseItemClickListener {

    /**
     * Built in onCreate before loadData runs, because the download's onPostExecute writes straight
     * into it.
     */
    private V2DailyVerseAdapter adaptador;
    /**
     * Given to the adapter in onCreate; retrieveVerse builds a separate list that loadData passes
     * to setData instead of adding to this one.
     */
    private List<V2DailyVerseEntiy> list = new ArrayList<>();
    private RecyclerView recView;
    private AdView mAdView;
    private final String FONT_SIZE_KEY = "FONT_SIZE";
    /**
     * Filled by getTextSize before the adapter exists, so setTextSize receives the intent's value
     * rather than 0.
     */
    private int textSize;
    private Bible bible;
    private final String BASE_URL = "http://dailyverse.api.example";
    /**
     * Created from the Application in onCreate; onSetBookmars writes every bookmark through it.
     */
    private VerseAnnotationRepository verseAnnotationRepository = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_daily_verse);
        // Must come before the adapter is configured, which reads textSize a few lines below.
        getTextSize();
        // retrieveVerse and the title helpers call into this instance, so it has to be set before
        // any download result can arrive.
        bible = Bible.getInstance(this);
        initButtons();
        recView = findViewById(R.id.rvDailyVerse);
        // Tells RecyclerView that adapter changes do not alter its own size, so replacing the data
        // does not relayout the view itself.
        recView.setHasFixedSize(true);

        adaptador = new V2DailyVerseAdapter();
        adaptador.setOnClickListener(this);
        adaptador.setTextSize(textSize);
        // The adapter starts with the empty list, so the screen stays blank until the feed result
        // replaces it.
        adaptador.setData(list);
        recView.setAdapter(adaptador);
        recView.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false ));
        verseAnnotationRepository = new VerseAnnotationRepository(getApplication());

        // Offline, neither the feed nor the ads are requested; only a short snackbar is shown and
        // the list stays empty.
        if(CommonUtils.isConnectedToInternet(this)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadData();
                    // Ads are initialized with the app id from string resources before the banner
                    // request is built.
                    MobileAds.initialize(V2DailyVerseActivity.this, getString(R.string.ADMOB_APP_ID));
                    mAdView = findViewById(R.id.adViewDaily);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            };
            // run() executes on the current UI thread, not a new one. loadData only starts the feed
            // download, so ads are set up without waiting for it.
            runnable.run();
        } else {
            Snackbar.make(
                    findViewById(R.id.daily_verse_layout),
                    getString(R.string.check_internet_connection), Snackbar.LENGTH_SHORT ).show();
        }
    }

    /**
     * Stores the launching intent's FONT_SIZE extra in textSize, falling back to 22 when the extra
     * is missing.
     */
    private void getTextSize() {
        Intent intent = getIntent();
        textSize = intent.getIntExtra( FONT_SIZE_KEY, 22 );
    }

    /**
     * Left-pads a verse number to the three characters of the stored verse part: "8" becomes "008"
     * and "16" becomes "016", both from the reference and from the stored id. A longer value
     * returns "".
     */
    private String verseChecker(String verse, boolean isChapter) {
        // For "123", "000".substring(3) is "", giving "123"; an empty string gives "000". The
        // isChapter flag does not change the result.
        if (verse.length() <= 3) {
            return "000".substring(verse.length()) + verse;
        } else {
            return "";
        }
    }

    /**
     * Turns a feed reference into display entities. For "John 3:16" the split gives ["John",
     * "3:16"], chapter "3", verse "016", code "John", and each verse of chapter 3 whose padded
     * number is "016" becomes one entity. If the method returns, the list holds at least one
     * entity.
     */
    private List<V2DailyVerseEntiy> retrieveVerse(String strVerse) {
        List<V2DailyVerseEntiy> dailyVerse = new ArrayList<>();
        try {
            // Splits on single spaces, so "Song of Solomon 2:4" gives four tokens, with the
            // chapter and verse in the last one.
            String[] bookVerse = strVerse.split(" ");
            String book = "";
            String osis = "";
            String chapterNum = "";
            String verseNum = "";
            // Two tokens means a one-word book; more mean a book of several words like "1 John" or
            // "Song of Solomon". A single token leaves chapterNum empty, so parseInt below throws
            // and the catch leads to the random fallback.
            if (bookVerse.length == 2) {
                // A token without ':' makes indexOf return -1, so substring throws and the catch
                // leads to the random fallback.
                chapterNum = bookVerse[1].substring(0, bookVerse[1].indexOf(":"));
                verseNum = bookVerse[1].substring(bookVerse[1].indexOf(":") + 1);
                // A range such as "3:16-18" leaves "16-18", five characters, which pads to ""; no
                // verse then matches and the random fallback is used.
                verseNum = verseChecker(verseNum, true);
                book = bookVerse[0];
            } else if (bookVerse.length >= 3) {
                String chapterVerse = bookVerse[bookVerse.length - 1];
                chapterNum = chapterVerse.substring(0, chapterVerse.indexOf(":"));
                verseNum = chapterVerse.substring(chapterVerse.indexOf(":") + 1);
                verseNum = verseChecker(verseNum, true);
                // Takes everything before the last occurrence of the chapter:verse token, e.g.
                // "Song of Solomon " with a trailing space, which trim removes at the comparison
                // below.
                book = strVerse.substring(0, strVerse.lastIndexOf(chapterVerse));
            }
            // Comparison is case-insensitive on the whole name, and the first hit wins; "SALMOS"
            // and "Psalm" both yield "Ps". With no match osis stays "".
            List<BooksCustom> booksCustoms = getAllHumanBooks();
            for (BooksCustom bc :
                    booksCustoms) {
                if (bc.book.toUpperCase().equals(book.trim().toUpperCase())) {
                    osis = bc.osis;
                    break;
                }
            }
            // parseInt throws on an empty or non-numeric chapter, which sends control to the catch
            // and then to the fallback.
            List<Verse> verses = bible.customGetVerses(osis, Integer.parseInt(chapterNum));
            if (!verseNum.isEmpty()) {
                for (Verse v : verses) {
                    // Only the part after the first '.' of the stored id is padded and compared.
                    // Every verse in the chapter with an equal number is added, not only the
                    // first.
                    String tmpVerseNum = verseChecker(v.getVerse().substring(v.getVerse().indexOf(".") + 1), false);
                    if (tmpVerseNum.equals(verseNum)) {
                        // The title comes from getFullVerseWithBook, and the second argument is
                        // always passed as "".
                        V2DailyVerseEntiy entity = new V2DailyVerseEntiy(getFullVerseWithBook(v.getBook(), v.getVerse()), "", v.getTextUnformatted());
                        entity.setBook(v.getBook());
                        entity.setVerse(v.getVerse());
                        dailyVerse.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup error is logged, and the entities added before it stay in the
            // list.
            Crashlytics.logException(e);
        }
        // Runs both after an exception and after a clean pass that matched nothing.
        if (dailyVerse.isEmpty()) {
            Verse randomVerse = bible.getRandomVerse();
            V2DailyVerseEntiy entity = new V2DailyVerseEntiy(getFullVerseWithBook(randomVerse.getBook(), randomVerse.getVerse()), "", randomVerse.getTextUnformatted());
            entity.setBook(randomVerse.getBook());
            entity.setVerse(randomVerse.getVerse());
            dailyVerse.add(entity);
        }
        return dailyVerse;
    }


    /**
     * Builds a display title from a book code and a "chapter.verse" id: an id splitting into "3"
     * and "016" gives the human book name, then " 3: 16". Returns "" when getChapterVerse reports
     * failure through a one-element array.
     */
    private String getFullVerseWithBook(String book, String verse) {
        String verseData = "";
        String[] verseSplit = getChapterVerse(verse);
        if (verseSplit.length == 2) {
            verseData = bible.getCurrentBookHuman(book) + " " + verseSplit[0] + ": " + verseSplit[1];
        }
        return verseData;
    }

    private String[] getChapterVerse(String verse) {
        // split takes a regular expression, and an unquoted "." would match every character;
        // quoting makes it split on literal dots only.
        String[] verseSplit = verse.split(Pattern.quote("."));
        try {
            // Exactly one dot is accepted; "3" or "3.16.1" both become a one-element array, so no
            // title is built.
            if (verseSplit.length == 2) {
                // verseChecker returns "" for a part longer than three characters, so parseInt
                // throws and the catch returns the one-element array.
                verseSplit[1] = String.valueOf(Integer.parseInt(verseChecker(verseSplit[1], false)));
            } else {
                verseSplit = new String[1];
            }
        } catch (Exception e) {
            verseSplit = new String[1];
            Crashlytics.log(verse);
            Crashlytics.logException(e);
        }
        return verseSplit;
    }

    /**
     * Builds a fresh table on every call. English names come first, then Spanish, and each maps to
     * the same code as its English counterpart. Because the lookup stops at the first match, names
     * spelled the same in both halves, such as "1 Samuel" or "Job", are only ever found in the
     * English part, which gives the same code.
     */
    private List<BooksCustom> getAllHumanBooks() {
        List<BooksCustom> books = new ArrayList<>();
        books.add(new BooksCustom("osis", "humans"));
        // English book names, one entry per book, in canonical order.
        books.add(new BooksCustom("Gen", "Genesis"));
        books.add(new BooksCustom("Exod", "Exodus"));
        books.add(new BooksCustom("Lev", "Leviticus"));
        books.add(new BooksCustom("Num", "Numbers"));
        books.add(new BooksCustom("Deut", "Deuteronomy"));
        books.add(new BooksCustom("Josh", "Joshua"));
        books.add(new BooksCustom("Judg", "Judges"));
        books.add(new BooksCustom("Ruth", "Ruth"));
        books.add(new BooksCustom("1Sam", "1 Samuel"));
        books.add(new BooksCustom("2Sam", "2 Samuel"));
        books.add(new BooksCustom("1Kgs", "1 Kings"));
        books.add(new BooksCustom("2Kgs", "2 Kings"));
        books.add(new BooksCustom("1Chr", "1 Chronicles"));
        books.add(new BooksCustom("2Chr", "2 Chronicles"));
        books.add(new BooksCustom("Ezra", "Ezra"));
        books.add(new BooksCustom("Neh", "Nehemiah"));
        books.add(new BooksCustom("Esth", "Esther"));
        books.add(new BooksCustom("Job", "Job"));
        books.add(new BooksCustom("Ps", "Psalm"));
        books.add(new BooksCustom("Prov", "Proverbs"));
        books.add(new BooksCustom("Eccl", "Ecclesiastes"));
        books.add(new BooksCustom("Song", "Song of Solomon"));
        books.add(new BooksCustom("Isa", "Isaiah"));
        books.add(new BooksCustom("Jer", "Jeremiah"));
        books.add(new BooksCustom("Lam", "Lamentations"));
        books.add(new BooksCustom("Ezek", "Ezekiel"));
        books.add(new BooksCustom("Dan", "Daniel"));
        books.add(new BooksCustom("Hos", "Hosea"));
        books.add(new BooksCustom("Joel", "Joel"));
        books.add(new BooksCustom("Amos", "Amos"));
        books.add(new BooksCustom("Obad", "Obadiah"));
        books.add(new BooksCustom("Jonah", "Jonah"));
        books.add(new BooksCustom("Mic", "Micah"));
        books.add(new BooksCustom("Nah", "Nahum"));
        books.add(new BooksCustom("Hab", "Habakkuk"));
        books.add(new BooksCustom("Zeph", "Zephaniah"));
        books.add(new BooksCustom("Hag", "Haggai"));
        books.add(new BooksCustom("Zech", "Zechariah"));
        books.add(new BooksCustom("Mal", "Malachi"));
        books.add(new BooksCustom("Matt", "Matthew"));
        books.add(new BooksCustom("Mark", "Mark"));
        books.add(new BooksCustom("Luke", "Luke"));
        books.add(new BooksCustom("John", "John"));
        books.add(new BooksCustom("Acts", "Acts"));
        books.add(new BooksCustom("Rom", "Romans"));
        books.add(new BooksCustom("1Cor", "1 Corinthians"));
        books.add(new BooksCustom("2Cor", "2 Corinthians"));
        books.add(new BooksCustom("Gal", "Galatians"));
        books.add(new BooksCustom("Eph", "Ephesians"));
        books.add(new BooksCustom("Phil", "Philippians"));
        books.add(new BooksCustom("Col", "Colossians"));
        books.add(new BooksCustom("1Thess", "1 Thessalonians"));
        books.add(new BooksCustom("2Thess", "2 Thessalonians"));
        books.add(new BooksCustom("1Tim", "1 Timothy"));
        books.add(new BooksCustom("2Tim", "2 Timothy"));
        books.add(new BooksCustom("Titus", "Titus"));
        books.add(new BooksCustom("Phlm", "Philemon"));
        books.add(new BooksCustom("Heb", "Hebrews"));
        books.add(new BooksCustom("Jas", "James"));
        books.add(new BooksCustom("1Pet", "1 Peter"));
        books.add(new BooksCustom("2Pet", "2 Peter"));
        books.add(new BooksCustom("1John", "1 John"));
        books.add(new BooksCustom("2John", "2 John"));
        books.add(new BooksCustom("3John", "3 John"));
        books.add(new BooksCustom("Jude", "Jude"));
        books.add(new BooksCustom("Rev", "Revelation"));
        // Spanish names begin here, covering the same codes in the same order.
        books.add(new BooksCustom("Gen", "Génesis"));
        books.add(new BooksCustom("Exod", "Éxodo"));
        books.add(new BooksCustom("Lev", "Levítico"));
        books.add(new BooksCustom("Num", "Números"));
        books.add(new BooksCustom("Deut", "Deuteronomio"));
        books.add(new BooksCustom("Josh", "Josué"));
        books.add(new BooksCustom("Judg", "Jueces"));
        books.add(new BooksCustom("Ruth", "Rut"));
        books.add(new BooksCustom("1Sam", "1 Samuel"));
        books.add(new BooksCustom("2Sam", "2 Samuel"));
        books.add(new BooksCustom("1Kgs", "1 Reyes"));
        books.add(new BooksCustom("2Kgs", "2 Reyes"));
        books.add(new BooksCustom("1Chr", "1 Crónicas"));
        books.add(new BooksCustom("2Chr", "2 Crónicas"));
        books.add(new BooksCustom("Ezra", "Esdras"));
        books.add(new BooksCustom("Neh", "Nehemías"));
        books.add(new BooksCustom("Esth", "Ester"));
        books.add(new BooksCustom("Job", "Job"));
        books.add(new BooksCustom("Ps", "Salmos"));
        books.add(new BooksCustom("Prov", "Proverbios"));
        books.add(new BooksCustom("Eccl", "Eclesiastés"));
        books.add(new BooksCustom("Song", "Cantares"));
        books.add(new BooksCustom("Isa", "Isaías"));
        books.add(new BooksCustom("Jer", "Jeremías"));
        books.add(new BooksCustom("Lam", "Lamentaciones"));
        books.add(new BooksCustom("Ezek", "Ezequiel"));
        books.add(new BooksCustom("Dan", "Daniel"));
        books.add(new BooksCustom("Hos", "Oseas"));
        books.add(new BooksCustom("Joel", "Joel"));
        books.add(new BooksCustom("Amos", "Amós"));
        books.add(new BooksCustom("Obad", "Abdías"));
        books.add(new BooksCustom("Jonah", "Jonás"));
        books.add(new BooksCustom("Mic", "Miqueas"));
        books.add(new BooksCustom("Nah", "Nahúm"));
        books.add(new BooksCustom("Hab", "Habacuc"));
        books.add(new BooksCustom("Zeph", "Sofonías"));
        books.add(new BooksCustom("Hag", "Hageo"));
        books.add(new BooksCustom("Zech", "Zacarías"));
        books.add(new BooksCustom("Mal", "Malaquías"));
        // These Gospel names carry an "S." prefix: "S. Mateo 5:9" splits into three tokens,
        // leaving "S. Mateo" as the book, which matches.
        books.add(new BooksCustom("Matt", "S. Mateo"));
        books.add(new BooksCustom("Mark", "S. Marcos"));
        books.add(new BooksCustom("Luke", "S. Lucas"));
        // Written without a space, so only a reference with the book as "S.Juan" matches this
        // entry; "S. Juan" does not.
        books.add(new BooksCustom("John", "S.Juan"));
        books.add(new BooksCustom("Acts", "Hechos"));
        books.add(new BooksCustom("Rom", "Romanos"));
        books.add(new BooksCustom("1Cor", "1 Corintios"));
        books.add(new BooksCustom("2Cor", "2 Corintios"));
        books.add(new BooksCustom("Gal", "Gálatas"));
        books.add(new BooksCustom("Eph", "Efesios"));
        books.add(new BooksCustom("Phil", "Filipenses"));
        books.add(new BooksCustom("Col", "Colosenses"));
        books.add(new BooksCustom("1Thess", "1 Tesalonicenses"));
        books.add(new BooksCustom("2Thess", "2 Tesalonicenses"));
        books.add(new BooksCustom("1Tim", "1 Timoteo"));
        books.add(new BooksCustom("2Tim", "2 Timoteo"));
        books.add(new BooksCustom("Titus", "Tito"));
        books.add(new BooksCustom("Phlm", "Filemón"));
        books.add(new BooksCustom("Heb", "Hebreos"));
        books.add(new BooksCustom("Jas", "Santiago"));
        books.add(new BooksCustom("1Pet", "1 Pedro"));
        books.add(new BooksCustom("2Pet", "2 Pedro"));
        books.add(new BooksCustom("1John", "1 Juan"));
        books.add(new BooksCustom("2John", "2 Juan"));
        books.add(new BooksCustom("3John", "3 Juan"));
        books.add(new BooksCustom("Jude", "Judas"));
        books.add(new BooksCustom("Rev", "Apocalipsis"));
        return books;
    }

    /**
     * The anonymous subclass keeps a reference to the activity so that onPostExecute can reach
     * adaptador and retrieveVerse.
     */
    private void loadData() {
        // The feed is downloaded in the background; its result comes back on the UI thread.
        new ReadRssXML() {
            @Override
            protected void onPostExecute(String dataVerse) {
                // "" means the download or parse failed or no suitable title was found; the list
                // is then left as it was, and no random verse is shown.
                if (!dataVerse.isEmpty()) {
                    // retrieveVerse runs here on the UI thread, including its Bible lookups, after
                    // the download has finished.
                    adaptador.setData(retrieveVerse(dataVerse));
                }
            }
        }.execute();
    }

    /**
     * Static; only loadData's subclass, which shows the result, refers to the activity. It returns
     * "" on any network or parse error.
     */
    private static class ReadRssXML extends AsyncTask<Void, Void, String> {
        /**
         * Downloads the feed and returns the reference text that parseXML finds.
         */
        @Override
        protected String doInBackground(Void... params) {
            InputStream is = null;
            try {
                // The dailyverse.url system property overrides the feed address; without it the
                // fixed Atom URL is used.
                String DOWNLOAD_URL = System.getProperty("dailyverse.url", "https://www.biblegateway.com/votd/get/?format=atom");
                URL url = new URL(DOWNLOAD_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Read and connect each time out after 10 s. A slower response ends in the catch
                // and yields "".
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                // With namespace processing off, element names come back exactly as written in the
                // document, prefix included, and are compared as such.
                parser.setFeature(
                        XmlPullParser.FEATURE_PROCESS_NAMESPACES,
                        false);
                // A null encoding lets the parser detect the charset from the stream itself.
                parser.setInput(is, null);
                // Returning from inside the try still runs the finally block, so the stream is
                // closed on success too.
                return parseXML(parser);
            } catch (Exception e) {
                Crashlytics.logException(e);
            } finally {
                // Closes the stream whether parsing returned or threw; a failure on close is only
                // logged.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Log.d( "bible", e.getMessage() );
                    }
                }
            }
            return "";
        }

        /**
         * Walks the pull events, remembering the text of the latest text event, and at each
         * closing title tag decides whether that text is the answer. For a feed title followed by
         * an entry titled "Juan 3:16", it returns "Juan 3:16". With no other title it reaches
         * END_DOCUMENT and returns "".
         */
        public String parseXML(XmlPullParser parser) {
            String retVal = "";
            try {
                int event = parser.getEventType();
                String text = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    // getName is null on text events, but the name is switched on only for END_TAG
                    // events, where it is set.
                    String name = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            switch (name) {
                                case "title":
                                    // the feed's own title is skipped; the first other title is the verse reference
                                    if (!"Bible Gateway's Verse of the Day".equals(text)) {
                                        return text;
                                    }
                                    break;
                            }
                            break;
                        case XmlPullParser.START_DOCUMENT:
                            break;
                    }
                    // Advances to the next event; a malformed document throws here, the catch logs
                    // it, and the method returns "".
                    event = parser.next();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.d( "bible", e.getMessage() );
            }
            return retVal;
        }
    }

    private static class LoadDailyVerseContent extends AsyncTask<V2DailyVerseAdapter, Void, Void> {
        @Override
        protected Void doInBackground(V2DailyVerseAdapter ... contents) {
            return null;
        }
    }

    private void initButtons() {
    }

    /**
     * Removes by position and tells the adapter, so only that row animates out; the index must be
     * valid for list, or remove throws IndexOutOfBoundsException.
     */
    private void deleteSelectedBookmark(int selected) {
        list.remove(selected);
        adaptador.notifyItemRemoved(selected);
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, in the
     * default time zone; any exception is logged and yields "".
     */
    public String dateFormatter(Date date) {
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            Crashlytics.logException(e);
            System.out.println("dateFormatter(): " + e.getMessage());
        }
        return formattedDate;
    }

    /**
     * Builds the message as the title between asterisks, a dashed divider, the body and a fixed
     * link, each on its own line.
     */
    private void shareText(String title, String body) {
        String divider = "--------------------------------";
        String verseSummary = String.format("*%s* \n%s \n%s\n%s", title, divider, body, "http://bible-app.example/apps/bible");
        String mimeType = "text/plain";
        Intent shareIntent = ShareCompat.IntentBuilder
                .from(this)
                .setType(mimeType)
                .setText(verseSummary)
                .getIntent();

        // Starts the chooser only when some installed app handles text/plain; otherwise the tap
        // does nothing, instead of startActivity throwing ActivityNotFoundException.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    @Override
    public void onShareClick(V2DailyVerseEntiy v2DailyVerseEntiy) {
        // Shares the entity's display title and verse text, as set in retrieveVerse.
        shareText(v2DailyVerseEntiy.getTitle(), v2DailyVerseEntiy.getText());
    }

    @Override
    public void onSetBookmars(V2DailyVerseEntiy v2DailyVerseEntiy) {
        // Entities built in retrieveVerse carry the book code and verse id set there, so the
        // bookmark refers to that same verse.
        VerseAnnotation verseAnnotation = new VerseAnnotation(
                v2DailyVerseEntiy.getBook(),
                v2DailyVerseEntiy.getVerse(),
                v2DailyVerseEntiy.getText(),
                VerseAnnotation.EVerseAnnotationType.BOOKMARK);
        verseAnnotationRepository.insert(verseAnnotation);
        // The toast appears as soon as insert returns.
        Toast.makeText(this, "SAVED!!", Toast.LENGTH_SHORT).show();
    }
}
