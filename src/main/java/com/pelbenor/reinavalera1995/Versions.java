/*
 * Fetches the offered versions from the versions server when the screen opens and lists their
 * names. A tap downloads that version's text into files/versions/CODE.txt, which Bible reads ahead
 * of a bundled file of the same code. Each GET runs in a DownloadText task, but download waits for
 * its result, so onCreate and install go on only after a response or a failure. codes and the
 * shown names are filled in the same order, so a tapped position indexes codes directly.
 */
package com.pelbenor.reinavalera1995;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the versions the versions server offers (GET /versions: "code<tab>name" a line) and
 * downloads the chosen one (GET /versions/code) into files/versions, where Bible finds it.
 */
public class Versions extends AppCompatActivity {
    /**
     * The server base comes from the versions.url system property and falls back to localhost on
     * port 8089.
     */
    private final String SERVER_URL = System.getProperty("versions.url", "http://localhost:8089");
    private final List<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        List<String> names = new ArrayList<>();
        String offered = download(SERVER_URL + "/versions");
        // When the list can't be fetched, the screen still opens with an empty list and a toast.
        if (offered == null) {
            Toast.makeText(this, R.string.versions_server_error, Toast.LENGTH_LONG).show();
        } else {
            // Lines without a tab are skipped, and the split limit of 2 keeps any further tabs
            // inside the name.
            for (String line : offered.split("\n")) {
                String[] fields = line.split("\t", 2);
                if (fields.length == 2) {
                    codes.add(fields[0]);
                    names.add(fields[1]);
                }
            }
        }
        ListView listView = findViewById(R.id.select_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                install(codes.get(position));
            }
        });
    }

    private void install(String code) {
        String text = download(SERVER_URL + "/versions/" + code);
        File file = new File(new File(getFilesDir(), Bible.VERSIONS_DIR), code + ".txt");
        if (text == null) {
            Toast.makeText(this, R.string.versions_download_error, Toast.LENGTH_LONG).show();
            return;
        }
        // mkdirs creates files/versions on the first download. An existing file of the same code
        // is overwritten, so reinstalling replaces the text.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            Toast.makeText(this, R.string.versions_downloaded, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failed write deletes the partial file, since Bible reads any file that exists
            // there in place of the bundled one.
            Crashlytics.logException(e);
            file.delete();
            Toast.makeText(this, R.string.versions_download_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The body of a GET, or null when the server can't be reached or answers with an error.
     */
    private String download(String address) {
        try {
            // get blocks until doInBackground returns. Interruption or a task failure lands in the
            // catch and counts as a failed download.
            return new DownloadText().execute(address).get();
        } catch (Exception e) {
            Crashlytics.logException(e);
            return null;
        }
    }

    private static class DownloadText extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... addresses) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(addresses[0]).openConnection();
                // The connection must open within 2 seconds, and no read may stall longer than 5
                // seconds. A timeout throws, and the task yields null.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(5000);
                // Any status other than 200 yields null, so an error body is never stored as a
                // version.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // read blocks until it returns at least one byte or -1 at end of stream, so
                    // the loop stops exactly at the end of the body.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8, matching how install writes it back and how
                    // Bible reads it.
                    return body.toString("UTF-8");
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                return null;
            }
        }
    }
}
