package com.pelbenor.reinavalera1995.v2.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.pelbenor.reinavalera1995.v2.dao.VerseAnnotationDao;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

/**
 * The Room database of the verse annotations; Room.databaseBuilder finds AnnotationDatabase_Impl.
 */
@Database(entities = {VerseAnnotation.class}, version = 1, exportSchema = false)
public abstract class AnnotationDatabase extends RoomDatabase {
    public static final String NAME = "verse_annotations.db";

    public abstract VerseAnnotationDao verseAnnotationDao();
}
