package com.pelbenor.reinavalera1995.v2.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pelbenor.reinavalera1995.v2.dao.VerseAnnotationDao;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

/**
 * The Room database of the verse annotations, one for the running application; Room.databaseBuilder
 * finds AnnotationDatabase_Impl. Its callers run on the main thread, so it allows main-thread
 * queries.
 */
@Database(entities = {VerseAnnotation.class}, version = 1, exportSchema = false)
public abstract class AnnotationDatabase extends RoomDatabase {
    private static AnnotationDatabase instance;
    private static Context instanceContext;

    public static synchronized AnnotationDatabase getInstance(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(instanceContext, AnnotationDatabase.class, "verse_annotations.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract VerseAnnotationDao verseAnnotationDao();
}
