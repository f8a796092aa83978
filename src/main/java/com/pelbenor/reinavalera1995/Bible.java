package com.pelbenor.reinavalera1995;

import android.content.Context;

import com.pelbenor.reinavalera1995.v2.objects.Verse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The installed Bible versions and the text of the current one. A version is a UTF-8 text file,
 * bundled in assets/versions or downloaded into files/versions as CODE.txt: the first line is its
 * name, a line "OSIS<tab>book name" starts a book, and each line "chapter<tab>verse<tab>text" is
 * one verse of that book.
 */
public class Bible {
    public static final String VERSIONS_DIR = "versions";
    private static Bible instance;
    private final Context context;
    private String version;
    private final LinkedHashMap<String, String> books = new LinkedHashMap<>();
    private final Map<String, List<Verse>> chapters = new HashMap<>();
    private final Map<String, Integer> chapterCounts = new HashMap<>();

    private Bible(Context context) {
        this.context = context;
    }

    /**
     * One Bible for the running application.
     */
    public static synchronized Bible getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Bible(context.getApplicationContext());
            instance.setVersion("niv84demo");
        }
        return instance;
    }

    public String getVersion() { return version; }

    /**
     * Loads the version's text; a version that is not installed has no books.
     */
    public void setVersion(String version) {
        this.version = version;
        books.clear();
        chapters.clear();
        chapterCounts.clear();
        String book = null;
        for (String line : readVersion(version, Integer.MAX_VALUE)) {
            String[] fields = line.split("\t", 3);
            if (fields.length == 2) {
                book = fields[0];
                books.put(book, fields[1]);
            } else if (fields.length == 3 && book != null) {
                int chapter = Integer.parseInt(fields[0]);
                String verse = chapter + "." + String.format("%03d", Integer.parseInt(fields[1]));
                List<Verse> list = chapters.get(book + "." + chapter);
                if (list == null) {
                    list = new ArrayList<>();
                    chapters.put(book + "." + chapter, list);
                }
                list.add(new Verse(book, verse, fields[2]));
                chapterCounts.put(book, Math.max(chapter, getChaptersCantOfBook(book)));
            }
        }
    }

    /**
     * The version's name, the first line of its file; "" when it is not installed.
     */
    public String getVersionName(String version) {
        List<String> lines = readVersion(version, 1);
        return lines.isEmpty() ? "" : lines.get(0);
    }

    /**
     * Code to name of every installed version, the bundled ones first.
     */
    public LinkedHashMap<String, String> getVersions() {
        List<String> files = new ArrayList<>();
        try {
            Collections.addAll(files, context.getAssets().list(VERSIONS_DIR));
        } catch (IOException e) {
            Log.d("bible", e.getMessage());
        }
        String[] downloaded = new File(context.getFilesDir(), VERSIONS_DIR).list();
        if (downloaded != null) {
            Collections.addAll(files, downloaded);
        }
        LinkedHashMap<String, String> versions = new LinkedHashMap<>();
        for (String file : files) {
            String code = file.replace(".txt", "");
            versions.put(code, getVersionName(code));
        }
        return versions;
    }

    /**
     * Book name to OSIS code, in book order.
     */
    public LinkedHashMap<String, String> getAllhuman() {
        LinkedHashMap<String, String> human = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : books.entrySet()) {
            human.put(entry.getValue(), entry.getKey());
        }
        return human;
    }

    /**
     * OSIS code to book name, in book order.
     */
    public LinkedHashMap<String, String> getAllosis() { return new LinkedHashMap<>(books); }

    public String getCurrentBookHuman(String osis) {
        String name = books.get(osis);
        return name == null ? "" : name;
    }

    /**
     * Fresh copies of the chapter's verses, so callers may mark them; empty when the version lacks
     * the chapter.
     */
    public List<Verse> customGetVerses(String osis, int chapter) {
        List<Verse> verses = new ArrayList<>();
        List<Verse> stored = chapters.get(osis + "." + chapter);
        if (stored != null) {
            for (Verse v : stored) {
                verses.add(new Verse(v.getBook(), v.getVerse(), v.getTextUnformatted()));
            }
        }
        return verses;
    }

    /**
     * The highest chapter of the book that the version holds, 0 for a book it lacks.
     */
    public int getChaptersCantOfBook(String osis) {
        Integer count = chapterCounts.get(osis);
        return count == null ? 0 : count;
    }

    /**
     * The verses of the version whose text contains the query, ignoring case, in book order.
     */
    public List<Verse> search(String query) {
        List<Verse> found = new ArrayList<>();
        String lowerQuery = query.toLowerCase();
        for (Verse v : allVerses()) {
            if (v.getTextUnformatted().toLowerCase().contains(lowerQuery)) {
                found.add(v);
            }
        }
        return found;
    }

    public Verse getRandomVerse() {
        List<Verse> all = allVerses();
        return all.isEmpty() ? new Verse() : all.get(new Random().nextInt(all.size()));
    }

    private List<Verse> allVerses() {
        List<Verse> all = new ArrayList<>();
        for (String book : books.keySet()) {
            for (int chapter = 1; chapter <= getChaptersCantOfBook(book); chapter++) {
                all.addAll(customGetVerses(book, chapter));
            }
        }
        return all;
    }

    /**
     * The first lines of the version's file, at most limit of them; none when it is not installed.
     */
    private List<String> readVersion(String version, int limit) {
        List<String> lines = new ArrayList<>();
        File downloaded = new File(new File(context.getFilesDir(), VERSIONS_DIR), version + ".txt");
        try (InputStream in = downloaded.exists() ? new FileInputStream(downloaded)
                : context.getAssets().open(VERSIONS_DIR + "/" + version + ".txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while (lines.size() < limit && (line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.d("bible", "Version not installed: " + version);
        }
        return lines;
    }
}
