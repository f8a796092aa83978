/*
 * Shows the name of every installed version, bundled ones first, and on a tap returns that
 * version's code as the VERSION result and closes.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the installed versions by name and returns the chosen one's code as VERSION.
 */
public class SelectVersionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // getVersions names each version by reading the first line of its file, so opening this
        // screen reads every installed file once.
        LinkedHashMap<String, String> versions = Bible.getInstance(this).getVersions();
        // Codes and names come from the same LinkedHashMap, so their orders match and the tapped
        // position picks the matching code.
        final List<String> codes = new ArrayList<>(versions.keySet());
        ListView listView = findViewById(R.id.select_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(versions.values())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(V2DrawerActivity.VERSION, codes.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
