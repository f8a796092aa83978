/*
 * Shows the user's bookmarked verses in a list, filters them by text, deletes them after a
 * confirmation dialog, and returns the chosen one to the caller. loadData pulls bookmarks from the
 * repository into list and copies them into filteredList. filteredList is the same List instance
 * the adapter renders, so every refresh changes it in place and then calls notifyDataSetChanged.
 * The adapter calls back onSelectedItem or onDeleteItem, and a selection ends the activity with
 * the book and verse as result extras. verifyEmptyList swaps the list for the empty-state text
 * whenever filteredList has no items.
 */
package com.pelbenor.reinavalera1995.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.adapter.V2BookmarksAdapter;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;
import com.pelbenor.reinavalera1995.v2.repository.VerseAnnotationRepository;

import java.util.ArrayList;
import java.util.List;

public class V2FavoritesListActivity extends AppCompatActivity implements V2BookmarksAdapter.BookmarksClickListener {

    private RecyclerView recView;
    private V2BookmarksAdapter adaptadorAdapter;
    private int fontSize;
    private EditText searchEditText;
    /**
     * Full set of bookmarks from the last successful load; searchText always filters from this, so
     * a search never narrows an earlier search result.
     */
    private List<VerseAnnotation> list = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it must keep its identity and only be cleared and
     * refilled, since reassigning it would leave the adapter showing the old list.
     */
    private List<VerseAnnotation> filteredList = new ArrayList<>();
    private TextView textViewBookmarksNoItems;
    private final String LAST_READING_VERSE_KEY = "LAST_READING_VERSE";
    private final String LAST_READING_CHAPTER_KEY = "LAST_READING_CHAPTER";
    private final String LAST_READING_BOOK_KEY = "LAST_READING_BOOK";
    private VerseAnnotationRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 18 when the caller sent no FONT_SIZE extra; the adapter applies it in sp.
        this.fontSize = getIntent().getIntExtra("FONT_SIZE", 18);
        setContentView(R.layout.activity_v2_bookmarks);
        this.recView = findViewById(R.id.rvBookmarks);
        this.setSupportActionBar(findViewById(R.id.bookmark_toolbar_support));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchEditText = findViewById(R.id.editText2);
        textViewBookmarksNoItems = findViewById(R.id.textViewBookmarksNoItems);

        // Built here: the activity has no Application before onCreate.
        repository = new VerseAnnotationRepository(getApplication());
        // Runs after recView and textViewBookmarksNoItems are looked up because verifyEmptyList
        // touches both, and before the adapter is created so its first layout already sees the
        // loaded rows.
        loadData();

        adaptadorAdapter = new V2BookmarksAdapter(this.filteredList, this.fontSize, this);
        adaptadorAdapter.setOnClickListener(this);
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int pKeyCode, KeyEvent pKeyEvent) {
                // The listener returns false so the EditText still handles the key; Enter can
                // arrive as both a down and an up event, which just repeats the same filtering.
                if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchText(searchEditText.getText().toString());
                }
                return false;
            }
        });

        recView.setAdapter(adaptadorAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recView.setLayoutManager(layoutManager);
    }

    private void openReadingView(VerseAnnotation selectedAnnotation) {
        Toast.makeText(this, selectedAnnotation.getBook() + " " + selectedAnnotation.getVerse(), Toast.LENGTH_SHORT).show();
    }

    private String replaceVocals() {
        return "";
    }

    private void doYouWantDeleteIt(String message, String title, String yesText, String noText, final VerseAnnotation annotationToDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                deleteSelectedBookmark(annotationToDelete);
            }
        });
        builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Only the positive button deletes; the negative listener is empty, so cancelling leaves
        // the bookmark untouched.
        builder.create().show();
    }

    private void loadData() {
        // If the repository call throws, filteredList and the view visibility stay as they were,
        // because clearing happens only after the query returns.
        try {
            list = repository.getAllVerseAnnotationByType(VerseAnnotation.EVerseAnnotationType.BOOKMARK);
            this.filteredList.clear();
            this.filteredList.addAll(list);
            verifyEmptyList();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Toast.makeText(this, R.string.error_bookmark_load_data, Toast.LENGTH_LONG).show();
        }
    }

    private void deleteSelectedBookmark(VerseAnnotation key) {
        this.repository.delete(key);
        // Reloads from the repository instead of removing the item from the lists, so list and
        // filteredList are rebuilt; any search typed earlier is dropped and all bookmarks show
        // again.
        loadData();
        this.adaptadorAdapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match on each bookmark's text: with query "Amor", a bookmark
     * whose text contains "amor" is kept. An empty query restores every loaded bookmark.
     */
    private void searchText(String query) {
        this.filteredList.clear();
        if (query.isEmpty()) {
            this.filteredList.addAll(list);
        } else {
            for (VerseAnnotation value : list) {
                if (value.getValue().toLowerCase().contains(query.toLowerCase())) {
                    this.filteredList.add(value);
                }
            }
        }
        verifyEmptyList();
        this.adaptadorAdapter.notifyDataSetChanged();
    }

    private void verifyEmptyList() {
        if (this.filteredList.isEmpty()) {
            recView.setVisibility(View.GONE);
            textViewBookmarksNoItems.setVisibility(View.VISIBLE);
        } else {
            recView.setVisibility(View.VISIBLE);
            textViewBookmarksNoItems.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectedItem(VerseAnnotation selectedAnnotation) {
        setResult(selectedAnnotation);
    }

    /**
     * Overload of Activity.setResult; the caller reads the book under LAST_READING_BOOK and the
     * verse string under LAST_READING_VERSE, and finish hands control back at once.
     */
    private void setResult(VerseAnnotation selectedAnnotation) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(LAST_READING_BOOK_KEY, selectedAnnotation.getBook());
        returnIntent.putExtra(LAST_READING_VERSE_KEY, selectedAnnotation.getVerse());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onDeleteItem(VerseAnnotation selectedAnnotation) {
        /* Validar si se quiere eliminar el marcador seleccionado. */
        doYouWantDeleteIt(this.getString(R.string.bookmarks_delete_dialog_question), this.getString(R.string.bookmarks_delete_dialog_title),
                this.getString(R.string.bookmarks_delete_dialog_yes),
                this.getString(R.string.bookmarks_delete_dialog_no), selectedAnnotation);
    }
}
