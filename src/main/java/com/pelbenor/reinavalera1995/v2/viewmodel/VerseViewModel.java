/*
 * Holds the verses of the chapter on screen for the UI, each marked with its stored highlight,
 * note or bookmark, and saves those annotations. Verses and the chapter count come from the shared
 * Bible instance, and annotations come from VerseAnnotationRepository. Every load or chapter
 * change reads all annotations and matches them to the verses before publishing the list through
 * allVerses. The save methods look up an existing annotation of the same type for the book and
 * osi, insert or update it, then call updateRepositoryList. Construction already loads book "Gen"
 * chapter 1.
 */
package com.pelbenor.reinavalera1995.v2.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbenor.reinavalera1995.Bible;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;
import com.pelbenor.reinavalera1995.v2.objects.Verse;
import com.pelbenor.reinavalera1995.v2.repository.VerseAnnotationRepository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VerseViewModel extends AndroidViewModel
    {
    final String TAG = "bible";
    private Bible bible;
    /**
     * Set only by updateAllAnnotations and changeBookChapter, always with verses already marked
     * from the annotations.
     */
    private MutableLiveData<List<Verse> >allVerses = new MutableLiveData<>();
    /**
     * Reassigned to the repository's LiveData on each updateAllAnnotations call, so
     * getAllAnnotations returns whichever instance was set last.
     */
    private LiveData<List<VerseAnnotation>> allAnnotations = new MutableLiveData<>();
    private VerseAnnotationRepository repository;
    /**
     * Chapter count of the book last loaded; it stays 0 until the constructor's first load sets
     * it.
     */
    private int currentBookChaptersCant;

    public VerseViewModel(@NonNull Application application) {
        super(application);
        currentBookChaptersCant = 0;
        bible = Bible.getInstance(application);
        repository = new VerseAnnotationRepository(application);

        // Gives allVerses a value at once, which changeBookChapter needs before it will do
        // anything.
        updateAllAnnotations("Gen", 1);
    }

    public void updateAllAnnotations(String book, int capitulo)
        {
        List<Verse> topicList = bible.customGetVerses(book,capitulo);
        currentBookChaptersCant = bible.getChaptersCantOfBook(book);
        allAnnotations = verseAnnotationGetAll();
        allVerses.setValue(findFavoritesHighlighNote(topicList));
        }

    public LiveData<List<VerseAnnotation>> getAllAnnotations() {
        return allAnnotations;
    }

    public LiveData<List<Verse> > getAllVerse() {
        return allVerses;
    }


    private LiveData<List<VerseAnnotation>> verseAnnotationGetAll() {
        return repository.getAllAnnotations();
    }

    private void verseAnnotationInsert(VerseAnnotation verseAnnotation) {
        repository.insert(verseAnnotation);
    }

    private void verseAnnotationUpdate(VerseAnnotation verseAnnotation) {
        repository.update(verseAnnotation);
    }

    private void verseAnnotationDelete(VerseAnnotation verseAnnotation) {
        repository.delete(verseAnnotation);
    }


    public void changeBookChapter(String book, int capitulo)
        {
        // Both checks make a chapter change do nothing until a list has been set; an empty chapter
        // also leaves the current verses and chapter count as they were.
        if (allVerses == null) { return; }
        if (allVerses.getValue() == null) { return; }
        List<Verse> topicList = bible.customGetVerses(book,capitulo);
        if (topicList.isEmpty()) { return; }
        currentBookChaptersCant = bible.getChaptersCantOfBook(book);
        // setValue delivers the list at once, so callers can scroll within the new chapter; it
        // must be called on the main thread.
        allVerses.setValue(findFavoritesHighlighNote(topicList));
        }

    // Marks each verse with its stored highlight, note or bookmark
    private List<Verse> findFavoritesHighlighNote(List<Verse> verses)
    {
        // Verses are changed in place and the same list is returned. Every annotation is checked
        // against every verse, so the work grows with verses times annotations. If two annotations
        // of one type match a verse, the later one in the list wins.
        if (verses.isEmpty()) { return verses; }
        List<VerseAnnotation> list = getAnnotations();
        for(Verse item: verses)
        {
            for(VerseAnnotation fav : list)
            {
                // Matching uses the book and the verse string.
                if (item.getVerse().equals(fav.getVerse()) && item.getBook().equals(fav.getBook()))
                {
                    switch (fav.getTypeEnum())
                    {
                        case HIGHLIGHT:
                            item.setHighlightColor(fav.getValue());
                            break;
                        case NOTE:
                            item.setNote(fav.getValue());
                            break;
                        case BOOKMARK:
                            item.setBookmarked(true);
                            break;
                    }
                }
            }
        }
        return verses;
    }






    public LinkedHashMap<String, String> getAllhuman() { return bible.getAllhuman(); }

    public LinkedHashMap<String, String> getAllosis() { return bible.getAllosis(); }

    public String getVersionName() { return bible.getVersionName(bible.getVersion())  ; }

    public  void setVersion(String version) { bible.setVersion(version) ; }

    public void noteSave(String book, String osi, String value)
    {
        Log.i(TAG, "noteSave: " + osi + " | " + value + " Book: " + book);
        // Insert when no note is stored for this book and osi, otherwise update that note in place.
        VerseAnnotation item = repository.getVerseAnnotationbyBookAndOsi(book, osi, VerseAnnotation.EVerseAnnotationType.NOTE);

        // Example: the first save for an osi inserts a NOTE row; a second save with new text
        // changes that row's value instead of adding another.
        if (item == null)
        {
            repository.insert(new VerseAnnotation(book,osi,value, VerseAnnotation.EVerseAnnotationType.NOTE));
        }
        else
        {
            item.setValue(value);
            repository.update(item);
        }
        repository.updateRepositoryList();
    }

    public void noteRemove(String book, String osi)
    {
        Log.i(TAG, "noteRemove: " + osi + " Book: " + book);
    }

    public void bookmarkSave(String book, String osi, String value)
    {
        Log.i(TAG, "bookmarkSave: " + osi + " Book: " + book);
        // An existing bookmark for this book and osi is left untouched; only a new one is inserted.
        if (repository.getVerseAnnotationbyBookAndOsi(book, osi, VerseAnnotation.EVerseAnnotationType.BOOKMARK) == null)
        {
            repository.insert(new VerseAnnotation(book,osi,value, VerseAnnotation.EVerseAnnotationType.BOOKMARK));
        }
        repository.updateRepositoryList();
    }

    public void bookmarkRemove(String book, String osi)
    {
        Log.i(TAG, "bookmarkRemove: " + osi + " Book: " + book);
    }

    public void highlightSave(String book, String osi, String value)
    {
        Log.i(TAG, "highlightSave: " + osi + " | " + value + " Book: " + book);
        // Same insert-or-update rule as noteSave, but keyed by the HIGHLIGHT type, so one verse
        // can hold a note and a highlight at once.
        VerseAnnotation item = repository.getVerseAnnotationbyBookAndOsi(book, osi, VerseAnnotation.EVerseAnnotationType.HIGHLIGHT);
        if (item == null)
        {
            repository.insert(new VerseAnnotation(book,osi,value, VerseAnnotation.EVerseAnnotationType.HIGHLIGHT));
        }
        else
        {
            item.setValue(value);
            repository.update(item);
        }
        repository.updateRepositoryList();
    }

    public void highlightRemove(String book, String osi)
    {
        Log.i(TAG, "highlightRemove: " + osi + " Book: " + book);
    }



    // Left-pads the verse number with zeros to three digits
    public String completeVerseWithCero(String verse)
    {
        // Example: "7" gives diff 2, a two-char array of '\0' becomes "00", and the result is
        // "007". A three-character verse gets no padding, and a longer one makes diff negative, so
        // the array allocation throws.
        int diff = 3 - verse.length();
        String relleno = new String(new char[diff]).replace("\0", "0");
        return relleno + verse;
    }


    public List<VerseAnnotation> getAnnotations()
    {
        // A null result from the repository becomes an empty list, so callers can loop over it
        // without a null check.
        List<VerseAnnotation> list = repository.getAllAnnotationsRaw();
        if (list == null) { return new ArrayList<>(); }
        return list;
    }




    public String getBibleVersion() { return bible.getVersion(); }


    /**
     * Returns the count from the last load or chapter change that found verses.
     */
    public int getCurrentBookChaptersCant() { return currentBookChaptersCant; }

    }
