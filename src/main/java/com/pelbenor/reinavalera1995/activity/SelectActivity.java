/*
 * Runs a three-step picker in one ListView. showBooks, showChapters and showVerses each replace
 * the list's items and click handler through show. The book and chapter fields carry each choice
 * into the next step. Only the verse step finishes, returning the book and chapter joined as
 * "Book.Chapter" and the verse number as text. When position is 1, the picker opens directly on
 * the chapters of the incoming OSIS extra's book.
 */
package com.pelbenor.reinavalera1995.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbenor.reinavalera1995.Bible;
import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.activity.V2DrawerActivity;
import com.pelbenor.reinavalera1995.v2.objects.Verse;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a book, then a chapter, then a verse. Starts at the books ("position" 0) or at the
 * chapters of the OSIS "Book.Chapter" being read ("position" 1), and returns OSIS "Book.Chapter"
 * and VERSE, the verse number.
 */
public class SelectActivity extends AppCompatActivity {
    private Bible bible;
    private ListView listView;
    private String book;
    private int chapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        listView = findViewById(R.id.select_list);
        bible = Bible.getInstance(this);
        String osis = getIntent().getStringExtra(V2DrawerActivity.OSIS);
        // Keeps the text before the first dot, e.g. "John.3" gives "John". The OSIS extra must be
        // present and contain a dot.
        book = osis.substring(0, osis.indexOf("."));
        if (getIntent().getIntExtra("position", 0) == 1) {
            showChapters();
        } else {
            showBooks();
        }
    }

    private void showBooks() {
        // Names are taken from the name-to-code map, in book order, so a tapped name maps straight
        // back to its OSIS code.
        final List<String> names = new ArrayList<>(bible.getAllhuman().keySet());
        show(names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                book = bible.getAllhuman().get(names.get(position));
                showChapters();
            }
        });
    }

    private void showChapters() {
        final List<String> chapters = new ArrayList<>();
        for (int c = 1; c <= bible.getChaptersCantOfBook(book); c++) {
            // The version may hold only some chapters of a book.
            if (!bible.customGetVerses(book, c).isEmpty()) {
                // E.g. a book holding chapters 1 and 3 lists "1" and "3". A tap therefore reads
                // the number from this list rather than adding one to the position.
                chapters.add(String.valueOf(c));
            }
        }
        show(chapters, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chapter = Integer.parseInt(chapters.get(position));
                showVerses();
            }
        });
    }

    private void showVerses() {
        final List<String> verses = new ArrayList<>();
        for (Verse v : bible.customGetVerses(book, chapter)) {
            // Verse ids look like "3.016". The part after the dot, parsed as an int, gives "16",
            // which is the text returned as VERSE.
            verses.add(String.valueOf(Integer.parseInt(v.getVerse().substring(v.getVerse().indexOf(".") + 1))));
        }
        show(verses, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(V2DrawerActivity.OSIS, book + "." + chapter);
                result.putExtra(V2DrawerActivity.VERSE, verses.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * The adapter and listener are swapped together, so each click handler indexes the same list
     * it was built from.
     */
    private void show(List<String> items, AdapterView.OnItemClickListener onItemClick) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(onItemClick);
    }
}
