/*
 * Supplies the SQLite side of AnnotationDatabase. createOpenHelper gives Room a callback that
 * creates or drops the single verse_annotation table, records the opened database and starts
 * change tracking on it. The invalidation tracker watches that same table, and clearAllTables
 * empties it inside a transaction. verseAnnotationDao lazily builds one VerseAnnotationDao_Impl
 * bound to this database and reuses it afterwards.
 */
package com.pelbenor.reinavalera1995.v2.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelbenor.reinavalera1995.v2.dao.VerseAnnotationDao;
import com.pelbenor.reinavalera1995.v2.dao.VerseAnnotationDao_Impl;

/**
 * Creates the verse_annotation table with the eight columns VerseAnnotationDao_Impl binds and
 * hands out one DAO per database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnnotationDatabase_Impl extends AnnotationDatabase {
  private volatile VerseAnnotationDao _verseAnnotationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, matching version = 1 in AnnotationDatabase's
    // @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // SQLite fills id by autoincrement, and type may not be null. Every other column accepts
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `verse_annotation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book` TEXT, `chapter` TEXT, `verse` TEXT, `value` TEXT, `version` TEXT, `osi` TEXT, `type` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `verse_annotation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Keeps the open connection and starts tracking changes to verse_annotation on it.
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation always reports success, so an existing table's columns are not checked
        // against this schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "verse_annotation_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "verse_annotation");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `verse_annotation`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed DELETE rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
    }
  }

  @Override
  public VerseAnnotationDao verseAnnotationDao() {
    // The volatile field lets the unlocked first read see a fully built DAO, and the second check
    // under the lock keeps two threads from each creating one.
    if (_verseAnnotationDao == null) {
      synchronized (this) {
        if (_verseAnnotationDao == null) {
          _verseAnnotationDao = new VerseAnnotationDao_Impl(this);
        }
      }
    }
    return _verseAnnotationDao;
  }
}
