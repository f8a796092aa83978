/*
 * Shows one chapter of a chosen Bible version as a scrolling list of verses. The user can page by
 * chapter, jump to a book, chapter or verse through other activities, and act on a tapped verse
 * (highlight, bookmark, note, share) through bottom-sheet dialogs. On create, the reading position
 * is restored from the saved bundle or from preferences. The ViewModel is then told to load that
 * book and chapter, and its LiveData observer pushes each new verse list into the adapter and
 * refreshes the header. The fields currentBook, currentChapter, currentVerse and selectedVersePos
 * hold the shared state: tap handlers set them and the dialog and activity-result callbacks read
 * them. onStop writes the position back to preferences.
 */
package com.pelbenor.reinavalera1995.v2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.Search;
import com.pelbenor.reinavalera1995.Settings;
import com.pelbenor.reinavalera1995.Versions;
import com.pelbenor.reinavalera1995.activity.SelectActivity;
import com.pelbenor.reinavalera1995.activity.SelectVersionActivity;
import com.pelbenor.reinavalera1995.utils.RecreateUtils;
import com.pelbenor.reinavalera1995.utils.ThemeUtils;
import com.pelbenor.reinavalera1995.v2.adapter.V2ReadingAdapter;
import com.pelbenor.reinavalera1995.v2.dialog.V2EditorSettingsDialog;
import com.pelbenor.reinavalera1995.v2.dialog.V2VerseNoteDialog;
import com.pelbenor.reinavalera1995.v2.dialog.V2VerseSettingsDialog;
import com.pelbenor.reinavalera1995.v2.objects.Verse;
import com.pelbenor.reinavalera1995.v2.viewmodel.VerseViewModel;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the listener for the drawer, view clicks, the editor settings sheet, the verse actions
 * sheet and the note dialog, so every callback reads and changes the same reading-state fields.
 */
public class V2DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, 
        V2EditorSettingsDialog.BottomSheetListerner, 
        View.OnClickListener, 
        V2EditorSettingsDialog.OnDistroyListener, 
        V2VerseSettingsDialog.V2VerseSettingsListener, 
        V2VerseNoteDialog.IV2VerseNoteListener {

    /**
     * Intent extra keys used both when starting the selector activities and when reading their
     * results.
     */
    public static final String OSIS = "osis", 
            VERSE = "verse", 
            VERSION = "version";
    
    /**
     * Request codes that onActivityResult uses to tell apart results from the selector, version
     * and bookmarks activities.
     */
    private static final int REQUEST_CODE_SELECT = 1001, 
            REQUEST_CODE_VERSION = 1002,
            REQUEST_CODE_BOOKMARKS = 1003;
    /**
     * currentVerse has the form "chapter.verse" with a zero-padded verse, such as "1.001".
     * updateVersion and shareText split it on the dot and parse both halves, so it must keep that
     * form. currentBook is an OSIS book code that is passed to the ViewModel and matched against
     * the values of getAllhuman.
     */
    private String currentVerse, currentBook = "Gen";
    private int currentChapter = 1;
    private VerseViewModel verseViewModel;
    private V2ReadingAdapter adapter;
    private RecyclerView recyclerView;
    private TextView bookView, chapterView, versionView, v2TextViewCurrentChapter;
    private AdView mAdView;
    private FragmentManager fragmentManager;
    
    private TextView toolbarIconFont;
    /**
     * Adapter position of the last tapped verse or note icon; the highlight, bookmark, note and
     * share callbacks all act on this row.
     */
    private int selectedVersePos;
    
    // Keys
    private final String NOTE_TEXT_KEY = "NOTE_TEXT";
    /**
     * The same three position keys are used for preferences, for the saved-state bundle and for
     * reading the bookmarks result.
     */
    private final String LAST_READING_VERSE_KEY = "LAST_READING_VERSE";
    private final String LAST_READING_CHAPTER_KEY = "LAST_READING_CHAPTER";
    private final String LAST_READING_BOOK_KEY = "LAST_READING_BOOK";
    /**
     * Extra key that passes the current reading size to the daily verse and bookmarks activities.
     */
    private final String FONT_SIZE_KEY = "FONT_SIZE";
    /**
     * Bundle key for the current dark-theme flag handed to the editor settings sheet.
     */
    private final String FONT_DARK_KEY = "FONT_DARK";
    
    /**
     * Next-chapter and previous-chapter buttons, found in setupReading and wired in setupFabs.
     */
    FloatingActionButton fabDerecha, fabIzquierda;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView, so the inflated views use it.
        setTheme();
        
        setContentView(R.layout.activity_v2_drawer);
        
        this.adapter = new V2ReadingAdapter(this);
        fragmentManager = getSupportFragmentManager();

        // ViewModelProviders scopes the ViewModel to this activity, so it outlives configuration
        // changes.
        this.verseViewModel = ViewModelProviders.of(this).get(VerseViewModel.class);

        // Has to run before setupReading, which loads currentBook and currentChapter and, through
        // updateVersion, parses currentVerse.
        loadSaveReadingVerse(savedInstanceState);
        
        setupReading();

        setupDrawer();

        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        mAdView = findViewById(R.id.adView01);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Runs after setupReading because the FAB fields and recyclerView are only assigned there.
        setupFabs();
    }
    
    /**
     * Stays 0 until getSavedFontSize fills it in, which uses 22 when nothing is stored.
     */
    int fontSize = 0;
    
    private void setupFabs(){
        fabDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextChapter();
            }
        });

        fabIzquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousChapter();
            }
        });

        // Hide the chapter buttons while scrolling down, show them again when scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list scrolled toward later verses. Only fabDerecha's
                // visibility is checked because both buttons are always hidden and shown together.
                if (dy > 0 && fabDerecha.getVisibility() == View.VISIBLE) {
                    fabDerecha.hide();
                    fabIzquierda.hide();
                } else if (dy < 0 && fabDerecha.getVisibility() != View.VISIBLE) {
                    fabDerecha.show();
                    fabIzquierda.show();
                }
            }
        });
    }
    
    /**
     * Finds the reading views, sets up the list and adapter callbacks, starts loading the current
     * chapter and wires the header and version buttons.
     */
    private void setupReading() {
        bookView = findViewById(R.id.book);
        chapterView = findViewById(R.id.chapter);

        getSavedFontSize();
        adapter.setTextSize(fontSize);

        v2TextViewCurrentChapter = findViewById(R.id.v2_text_view_current_chapter);
        toolbarIconFont = findViewById(R.id.toolbarIconFont);

        recyclerView = findViewById(R.id.v2_reading_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbarIconFont.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);

        fabDerecha = findViewById(R.id.menu_fab_der);
        fabIzquierda = findViewById(R.id.menu_fab_izq);

        // Loads the restored book and chapter before the observer is attached, so the first list
        // it receives already matches the restored position.
        verseViewModel.changeBookChapter(currentBook, currentChapter);
        verseViewModel.getAllVerse().observe(this, new Observer<List<Verse>>() {
            @Override
            public void onChanged(@Nullable List<Verse> list) {
                // The header is rebuilt from the activity fields, not from the list, so it shows
                // whatever currentBook and currentChapter hold when the data arrives.
                V2DrawerActivity.this.adapter.setList(list);
                setCurrentChapterHuman(V2DrawerActivity.this.currentBook, String.valueOf(V2DrawerActivity.this.currentChapter));
            }
        });

        adapter.setOnItemClickListener(new V2ReadingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Verse verse, int position) {
                /*
                * Build the bottom sheet dialog for verse actions
                * */
                V2DrawerActivity.this.selectedVersePos = position;
                // currentVerse becomes the tapped verse, so highlight, bookmark and note saves are
                // stored under that verse.
                V2DrawerActivity.this.currentVerse = verse.getVerse();
                // The underline marks the verse while the sheet is open. onDistroyCustom or
                // onDismissDialog removes it again.
                selectedVerseUnderLine(position);
                new V2VerseSettingsDialog().show(getSupportFragmentManager(), "VerseActionsBottomSheet");
            }

            @Override
            public void onNoteIconClick(Verse verse, int position) {
                V2DrawerActivity.this.selectedVersePos = position;
                V2DrawerActivity.this.currentVerse = verse.getVerse();
                openVerseNoteDialog(position);
            }
        });

        recyclerView.setAdapter(adapter);

        setCurrentChapterHuman(currentBook, String.valueOf(currentChapter));
        findViewById(R.id.book_button_book).setOnClickListener(this);
        findViewById(R.id.chapter_button).setOnClickListener(this);

        // initializeVersion must come first so that updateVersion can find versionView to show the
        // version name.
        initializeVersion();
        updateVersion();
    }
    
    private void setupDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar_reading);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void nextChapter(){
        // The upper bound is the ViewModel's chapter count for the current book. On the last
        // chapter nothing happens, and reading does not move on to the next book.
        if (currentChapter < verseViewModel.getCurrentBookChaptersCant()) {
            currentChapter += 1;
            changeChapter(currentBook, currentChapter);
        }
    }

    private void previousChapter(){
        // On chapter 1 the candidate is 0 and the method returns, so paging back never leaves the
        // book.
        int proximoCapitulo = currentChapter - 1;

        if (proximoCapitulo <= 0)
            return;

        currentChapter -= 1;
        changeChapter(currentBook, currentChapter);
    }

    /**
     * The ViewModel reload reaches the adapter through the LiveData observer, while the header is
     * updated right away.
     */
    private void changeChapter(String newBook, int newChapter){
        verseViewModel.changeBookChapter(newBook, newChapter);
        setCurrentChapterHuman(newBook, String.valueOf(newChapter));
    }
    
    /**
     * Whatever item was picked, the drawer closes and true is returned, which marks the item as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch(item.getItemId()) {
            case R.id.menu_more_rate_us:
                rateUs();
                break;
            case R.string.menu_download:
                startActivity(new Intent(this, Versions.class));
                break;
            case R.string.menu_search:
                startActivity(new Intent(this, Search.class));
                break;
            case R.string.menu_settings:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.string.my_menu_bookmarks:
                openBookmarks();
                break;
            case R.string.my_menu_daily_verse:
                openDailyVerseActivity();
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void openDailyVerseActivity(){
        Intent intent = new Intent(this, V2DailyVerseActivity.class);
        intent.putExtra(FONT_SIZE_KEY, fontSize);
        startActivity(intent);
    }
    
    private void rateUs() {
        // Builds a market URI from this app's package name and opens it with ACTION_VIEW.
        final String appName = getPackageName();
        this.openPlayStore("market://details?id=" + appName);
    }

    private void openPlayStore(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Started for a result; the REQUEST_CODE_BOOKMARKS branch of onActivityResult reads the chosen
     * book and verse.
     */
    private void openBookmarks() {
        Intent bookmarksIntent = new Intent(this, V2FavoritesListActivity.class);
        bookmarksIntent.putExtra("CLASS_TO_OPEN", "");
        bookmarksIntent.putExtra(FONT_SIZE_KEY, fontSize);
        startActivityForResult(bookmarksIntent, REQUEST_CODE_BOOKMARKS);
    }
    
    /**
     * An empty string leaves that part of the header unchanged; getCurrentBookHuman returns ""
     * when no name matches. A chapter string is parsed into currentChapter, so it must be numeric
     * or Integer.valueOf throws.
     */
    protected void updateHeader(String book, String chapter) {
        if (!"".equals(book))
            bookView.setText(book);

        if (!"".equals(chapter)) {
            currentChapter = Integer.valueOf(chapter);
            chapterView.setText(chapter);
        }
    }

    private void unSelectedVerseUnderLine() {
        // findViewByPosition returns null when the row is not laid out, for example after
        // scrolling it off screen, and then nothing is changed.
        View v = recyclerView.getLayoutManager().findViewByPosition(selectedVersePos);

        if (v != null) {
            TextView verseTextView = v.findViewById(R.id.v2_text_view_verse_text);
            SpannableString spanString = new SpannableString(verseTextView.getText());
            int endIndex = verseTextView.getText().length();
            // All spans are collected but only UnderlineSpan instances are removed, so any other
            // styling on the verse text is kept.
            Object[] spans = spanString.getSpans(0, endIndex, Object.class);
            for (Object span : spans) {
                if (span instanceof UnderlineSpan) {
                    spanString.removeSpan(span);
                }
            }
            verseTextView.setText(spanString);
        }
    }

    private void selectedVerseUnderLine(int pos) {
        selectedVersePos = pos;
        // The row is looked up without a null check; this relies on the row just being tapped and
        // so being on screen.
        View v = recyclerView.getLayoutManager().findViewByPosition(pos);
        TextView verseTextView = v.findViewById(R.id.v2_text_view_verse_text);
        SpannableString spanString = new SpannableString(verseTextView.getText());
        // The underline covers the whole verse text, from index 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, verseTextView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        verseTextView.setText(spanString);
    }

    @Override
    public void onButtonClicked(int text) {
        scrollToPos(text);
    }

    /**
     * Applies the new size to the adapter and stores it under READING_TEXT_SIZE, the key
     * getSavedFontSize reads. commit writes synchronously.
     */
    @Override
    public void onFontSizeChange(int fontSize) {

        adapter.setTextSize(fontSize);
        this.fontSize = fontSize;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("READING_TEXT_SIZE", fontSize);
        editor.commit();
    }

    private void getSavedFontSize() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        fontSize = preferences.getInt("READING_TEXT_SIZE", 22);
    }

    @Override
    public void onFontTypeChange(String newFontType) {

    }

    /**
     * The flag is only shown in the toast. switchTheme toggles whatever theme is stored and
     * recreates the activity.
     */
    @Override
    public void onThemeChange(boolean themeDark) {
        Toast.makeText(this, "THEME VALUE: " + themeDark, Toast.LENGTH_SHORT).show();
        switchTheme();
    }

    protected void setTheme() {
        ThemeUtils.setTheme(this);
    }

    protected boolean switchTheme() {
        ThemeUtils.switchTheme(this);
        RecreateUtils.recreate(this);
        return true;
    }

    /**
     * Reverse lookup in the ViewModel's map, where keys are display names and values are OSIS
     * codes. It scans the entries in order, returns the first key whose value matches, and returns
     * "" when none does.
     */
    private String getCurrentBookHuman(String currentBookOsis) {
        String osisBook = "";
        for (Map.Entry<String, String> entry : verseViewModel.getAllhuman().entrySet()) {
            if (entry.getValue().equals(currentBookOsis)) {
                osisBook = entry.getKey();
                break;
            }
        }

        return osisBook;
    }
    
    /**
     * currentBook is assigned after the header update, so callers can pass a new book code here to
     * switch the stored book.
     */
    private void setCurrentChapterHuman(String currentBookOsis, String currentChapter) {
        String osisBook = getCurrentBookHuman(currentBookOsis);
        updateHeader(osisBook, currentChapter);
        this.currentBook = currentBookOsis;
    }
    
    @Override
    public void onClick(View v) {
        // The book and chapter buttons both open the selector; the int passed to select is the tab
        // to show, 0 for book and 1 for chapter.
        switch (v.getId()) {
            case R.id.version_button:
                selectVersion();
                break;
            
            case R.id.book_button_book:
                select(0);
                break;
            
            case R.id.chapter_button:
                select(1);
                break;
            
            case R.id.toolbarIconFont:
                showEditorDialog();
                break;
        }
    }
    
    private void showEditorDialog() {
        Bundle data = new Bundle();
        // Passes the adapter's current text size and theme state so the sheet opens showing the
        // values in effect.
        data.putInt("current_text_size", adapter.getTextSize());
        data.putBoolean(FONT_DARK_KEY, ThemeUtils.isDark(this));

        V2EditorSettingsDialog fsd = new V2EditorSettingsDialog();
        fsd.setArguments(data);
        fsd.show(getSupportFragmentManager(), "EditorSettingBottomSheet");

    }

    private void selectVersion() {
        Intent intent = new Intent(this, SelectVersionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VERSION);
    }

    /**
     * findFirstVisibleItemPosition returns -1 when nothing is laid out, so the position is clamped
     * into 0 to count-1. For example, -1 becomes 0.
     */
    private void select(int tab) {
        int pos = findFirstVisibleItem();

        if (pos > adapter.getItemCount() - 1)
            pos = adapter.getItemCount() - 1;
        else if (pos < 0)
            pos = 0;

        Verse v = adapter.getVerseAt(pos);

        // The first visible verse becomes currentVerse. An empty verse string leaves it unchanged
        // and logs the version to Crashlytics.
        if (v.getVerse() != null && !v.getVerse().equals("")) {
            currentVerse = v.getVerse();
        } else {
            Crashlytics.log("Empty reading list. version: " + verseViewModel.getBibleVersion());
        }

        Intent intent = new Intent(this, SelectActivity.class);
        intent.putExtra("position", tab);

        // The OSIS extra is "Book.chapter", e.g. book "Exod" and chapter 3 give "Exod.3". It falls
        // back to "Gen.1" when the book is empty or the chapter is 0.
        if (currentBook != null && !currentBook.isEmpty() && currentChapter != 0) {
            intent.putExtra(OSIS, currentBook + "." + currentChapter);
        } else {
            intent.putExtra(OSIS, "Gen.1");
        }

        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, as a cancelled selector usually returns, changes nothing.
        if (data == null)
            return;

        switch (requestCode) {
            case REQUEST_CODE_SELECT:

                try {
                    String osisData = data.getStringExtra(OSIS);
                    String verseData = data.getStringExtra(VERSE);

                    // For "Exod.3", indexOf gives 4, so the chapter is "3" and the book is "Exod".
                    // Without a dot, indexOf is -1 and the book substring(0, -1) throws, which the
                    // catch below logs.
                    String chapterData = osisData.substring(osisData.indexOf(".") + 1, osisData.length());
                    String bookData = osisData.substring(0, osisData.indexOf("."));

                    verseViewModel.changeBookChapter(bookData, Integer.parseInt(chapterData));
                    setCurrentChapterHuman(bookData, chapterData);
                    // Scrolls to the adapter position of the verse returned in the VERSE extra.
                    scrollToPos(adapter.getPosOfVerse(verseData));
                } catch (Exception e) {

                    // Logs the raw extra, which may lack the dot or be missing, for the report sent
                    // with the exception.
                    Crashlytics.log(String.format("Bible Version: %s | Osis: %s | Request Code: %s",
                            verseViewModel.getBibleVersion(), data.getStringExtra(OSIS), REQUEST_CODE_SELECT));
                    Crashlytics.logException(e);
                }

                break;

            case REQUEST_CODE_VERSION:

                // Switches the ViewModel to the chosen version key; updateVersion then reloads the
                // current chapter in it.
                verseViewModel.setVersion(data.getStringExtra(VERSION));
                updateVersion();
                break;
                
            case REQUEST_CODE_BOOKMARKS: {
                String bookmarkBook = data.getStringExtra(LAST_READING_BOOK_KEY);
                // Pattern.quote is needed because split takes a regex, where "." matches any
                // character. "3.016" gives chapter "3" and verse "016", verse number 16.
                String bookmarkVerse = data.getStringExtra(LAST_READING_VERSE_KEY).split(Pattern.quote("."))[1];
                String bookmarkChapter = data.getStringExtra(LAST_READING_VERSE_KEY).split(Pattern.quote("."))[0];

                verseViewModel.changeBookChapter(bookmarkBook, Integer.parseInt(bookmarkChapter));
                setCurrentChapterHuman(bookmarkBook, bookmarkChapter);
                // Parsing "016" and turning it back into a string gives "16", the unpadded form
                // passed to getPosOfVerse.
                scrollToPos(adapter.getPosOfVerse(String.valueOf(Integer.parseInt(bookmarkVerse))));
                break;
            }
        }
    }
    
    /**
     * Looks up the version label and attaches the click listener only when the button view exists.
     */
    protected final void initializeVersion() {

        versionView = findViewById(R.id.version);
        View versionButton = findViewById(R.id.version_button);

        if (versionButton != null) {
            versionButton.setOnClickListener(this);
        }
    }

    protected final void updateVersion() {

        if (versionView != null) {
            versionView.setText(verseViewModel.getVersionName());
        }

        // Reloads the current chapter in the newly set version and scrolls back to the verse number
        // of currentVerse.
        verseViewModel.changeBookChapter(currentBook, currentChapter);
        // For currentVerse "1.001", the split gives "001", parseInt gives 1, and the adapter is
        // asked for the position of verse "1". A currentVerse without a dot would make the [1]
        // index throw.
        scrollToPos(adapter.getPosOfVerse(String.valueOf(Integer.parseInt(currentVerse.split(Pattern.quote("."))[1]))));
    }

    /**
     * post queues the scroll on the view's message queue, so it runs after the work already queued
     * there, such as a pending layout pass.
     */
    private void scrollToPos(final int pos) {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(pos);
            }
        });
    }
    
    private int findFirstVisibleItem() {
        // The cast holds because setupReading installs a LinearLayoutManager.
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        return llm.findFirstVisibleItemPosition();
    }

    @Override
    protected void onStop() {
        // Saves the position before calling super, so preferences hold it whenever the activity
        // stops.
        saveLastReadingVerse();
        super.onStop();
    }

    @Override
    public void onDistroyCustom() {
        // Removes the underline that was added when the verse actions sheet opened.
        this.unSelectedVerseUnderLine();
    }

    @Override
    public void onHighlightColorSelected(String colorName) {
        this.selectedVerseHighlight(selectedVersePos, colorName);
    }

    @Override
    public void onBookmarkSelected() {
        // Persists the bookmark under the current book and verse with the plain verse text, then
        // marks the row's Verse object and rebinds the row so the change shows without a reload.
        verseViewModel.bookmarkSave(currentBook, currentVerse, adapter.getVerseAt(selectedVersePos).getTextUnformatted());
        adapter.getVerseAt(selectedVersePos).setBookmarked(true);
        adapter.notifyItemChanged(selectedVersePos);
    }

    @Override
    public void onNoteSelected() {
        openVerseNoteDialog(selectedVersePos);
    }

    /**
     * Pre-fills the dialog only when the verse already has a non-empty note. The entered text
     * comes back through applyText.
     */
    private void openVerseNoteDialog(int verseAdapterPos) {
        V2VerseNoteDialog verseNoteDialog = new V2VerseNoteDialog();

        Verse verse = adapter.getVerseAt(verseAdapterPos);

        if (verse.getNote() != null && !verse.getNote().equals("")) {
            verseNoteDialog.setText(verse.getNote());
        }

        verseNoteDialog.show(getSupportFragmentManager(), "V2VerseNoteDialog");
    }

    @Override
    public void onDismissDialog() {
        this.unSelectedVerseUnderLine();
    }
    
    @Override
    public void onShareVerseSelected() {
        // Shares the plain text of the last tapped verse; shareText builds the reference from
        // currentBook and currentVerse.
        this.shareText(adapter.getVerseAt(selectedVersePos).getTextUnformatted());
    }
    
    /**
     * Updates the in-memory verse and rebinds its row first, then persists the colour under
     * currentBook and currentVerse.
     */
    private void selectedVerseHighlight(int pos, String colorName) {
        adapter.getVerseAt(pos).setHighlightColor(colorName);
        adapter.notifyItemChanged(pos);
        verseViewModel.highlightSave(currentBook, currentVerse, colorName);
    }
    
    @Override
    public void applyText(String text) {
        // The note goes to the last tapped verse or note icon and is stored under currentBook and currentVerse.
        adapter.getVerseAt(selectedVersePos).setNote(text);
        adapter.notifyItemChanged(selectedVersePos);
        verseViewModel.noteSave(currentBook, currentVerse, text);
    }
    
    private void shareText(String text) {
        // A null text shows a toast and stops, so nothing is shared.
        if (text == null) {
            Toast.makeText(this, "Please, Select one or mor verses.", Toast.LENGTH_SHORT).show();
            return;
        }

        
        // Builds a bold "Book chapter: verse" heading from the display name and currentVerse, e.g.
        // "3.016" gives "3: 16", followed by a separator line, the verse text and a link line.
        String formatText = String.format(
                "*%s* \n%s \n%s\n%s",
                getCurrentBookHuman(currentBook)+" "+String.valueOf(Integer.parseInt(currentVerse.split(Pattern.quote("."))[0]))+": "+String.valueOf(Integer.parseInt(currentVerse.split(Pattern.quote("."))[1])),
                "---------------------------",
                text, "http://www.bibleapps.example/apps/bible");

        Intent shareIntent = ShareCompat.IntentBuilder.from(V2DrawerActivity.this)
                .setType("text/plain").setText(formatText).getIntent();

        // The share intent is only started when some installed app can handle text/plain.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    /**
     * Each of book, verse and chapter comes from the saved bundle when it has a non-empty or
     * non-zero value, and otherwise from preferences, with defaults "Gen", "1.001" and 1. The
     * version always comes from preferences under VERSION, with a built-in default key.
     */
    private void loadSaveReadingVerse(Bundle savedInstanceState) {

        String reinaValeraBook = "";
        String reinaValeraVerse = "";
        int reinaValeraChapter = 0;
        String reinaValeraVersionData = "";

        if (savedInstanceState != null) {
            reinaValeraBook = savedInstanceState.getString(LAST_READING_BOOK_KEY, "");
            reinaValeraChapter = savedInstanceState.getInt(LAST_READING_CHAPTER_KEY, 0);
            reinaValeraVerse = savedInstanceState.getString(LAST_READING_VERSE_KEY, "");
            reinaValeraVersionData = savedInstanceState.getString(VERSION, "");
        }

        SharedPreferences preferences =  PreferenceManager.getDefaultSharedPreferences(V2DrawerActivity.this);

        if (!reinaValeraBook.equals("")) {
            currentBook = reinaValeraBook;
        }else{
            currentBook = preferences.getString(LAST_READING_BOOK_KEY, "Gen");
        }

        if (!reinaValeraVerse.equals("")){
            currentVerse = reinaValeraVerse;
        }else{
            currentVerse = preferences.getString(LAST_READING_VERSE_KEY, "1.001");
        }

        if (reinaValeraChapter != 0){
            currentChapter = reinaValeraChapter;
        }else{
            currentChapter = preferences.getInt(LAST_READING_CHAPTER_KEY, 1);
        }


        String versionData = preferences.getString(VERSION, "niv84demo");


        if (versionData != null) {
            verseViewModel.setVersion(versionData);
        }
    }

    /**
     * Writes the same keys that loadSaveReadingVerse reads, plus the ViewModel's current version.
     * commit writes synchronously.
     */
    private void saveLastReadingVerse() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(V2DrawerActivity.this);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(LAST_READING_BOOK_KEY, currentBook);
        editor.putInt(LAST_READING_CHAPTER_KEY, currentChapter);
        editor.putString(LAST_READING_VERSE_KEY, currentVerse);
        editor.putString(VERSION, verseViewModel.getBibleVersion());

        editor.commit();
    }

}
