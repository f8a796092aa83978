/*
 * Room data access for the verse_annotation table: writes take a whole entity, and reads are
 * either observed through LiveData or returned directly.
 */
package com.pelbenor.reinavalera1995.v2.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

import java.util.List;

@Dao
public interface VerseAnnotationDao {

    /**
     * An existing row with the same primary key is replaced rather than raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VerseAnnotation verseAnnotation);

    @Update
    void update(VerseAnnotation verseAnnotation);

    @Delete
    void delete(VerseAnnotation verseAnnotation);

    @Query("SELECT * FROM verse_annotation")
    LiveData<List<VerseAnnotation>> getAllAnnotations();

    @Query("SELECT * FROM verse_annotation WHERE type = :type")
    List<VerseAnnotation> getAllAnnotationsByType(int type);

    /**
     * Returns null when no row matches both book and osi; with several matches Room returns the
     * first.
     */
    @Query("SELECT * FROM verse_annotation WHERE book = :book AND osi = :osi")
    VerseAnnotation getVerseAnnotationbyBookAndOsi(String book, String osi);

    /**
     * Same query as getAllAnnotations, but the rows are returned directly rather than observed.
     */
    @Query("SELECT * FROM verse_annotation")
    List<VerseAnnotation> getAllAnnotationsNormal();

}
