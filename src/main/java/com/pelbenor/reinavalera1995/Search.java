/*
 * Searches the current Bible version's text, ignoring case, when the query field's editor action
 * fires. Each hit is shown as one line of a simple list.
 */
package com.pelbenor.reinavalera1995;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbenor.reinavalera1995.v2.objects.Verse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the verses of the current version whose text contains the query, as "<book> C: V text".
 */
public class Search extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final Bible bible = Bible.getInstance(this);
        final ListView results = findViewById(R.id.search_results);
        EditText query = findViewById(R.id.search_text);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                List<String> found = new ArrayList<>();
                for (Verse verse : bible.search(v.getText().toString())) {
                    // Verse ids are "chapter.verse" with the verse zero-padded to three digits,
                    // e.g. "3.016". parseInt turns "016" back into 16, so the line reads "John 3:
                    // 16 ...".
                    String[] chapterVerse = verse.getVerse().split("\\.");
                    found.add(bible.getCurrentBookHuman(verse.getBook()) + " " + chapterVerse[0] + ": "
                            + Integer.parseInt(chapterVerse[1]) + " " + verse.getTextUnformatted());
                }
                results.setAdapter(new ArrayAdapter<>(Search.this, android.R.layout.simple_list_item_1, found));
                // Returning true consumes the editor action, so the keyboard's default handling of
                // it does not run.
                return true;
            }
        });
    }
}
