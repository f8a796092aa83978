package com.pelbenor.reinavalera1995.v2.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.pelbenor.reinavalera1995.v2.dao.VerseAnnotationDao;
import com.pelbenor.reinavalera1995.v2.database.AnnotationDatabase;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

import java.util.List;

/**
 * Reads and writes verse annotations, on the calling thread.
 */
public class VerseAnnotationRepository {
    private final AnnotationDatabase database;
    private final VerseAnnotationDao dao;

    public VerseAnnotationRepository(Application application) {
        database = AnnotationDatabase.getInstance(application);
        dao = database.verseAnnotationDao();
    }

    public void insert(VerseAnnotation verseAnnotation) { dao.insert(verseAnnotation); }

    public void update(VerseAnnotation verseAnnotation) { dao.update(verseAnnotation); }

    public void delete(VerseAnnotation verseAnnotation) { dao.delete(verseAnnotation); }

    public LiveData<List<VerseAnnotation>> getAllAnnotations() { return dao.getAllAnnotations(); }

    public List<VerseAnnotation> getAllAnnotationsRaw() { return dao.getAllAnnotationsNormal(); }

    public List<VerseAnnotation> getAllVerseAnnotationByType(VerseAnnotation.EVerseAnnotationType type) {
        return dao.getAllAnnotationsByType(type.ordinal());
    }

    /**
     * The annotation of this type for the book and verse id, or null; annotations of other types on
     * the same verse are left out.
     */
    public VerseAnnotation getVerseAnnotationbyBookAndOsi(String book, String osi, VerseAnnotation.EVerseAnnotationType type) {
        for (VerseAnnotation item : getAllVerseAnnotationByType(type)) {
            if (book.equals(item.getBook()) && osi.equals(item.getOsi())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Lets the LiveData of getAllAnnotations see the writes made since its last query.
     */
    public void updateRepositoryList() { database.getInvalidationTracker().refreshVersionsAsync(); }
}
