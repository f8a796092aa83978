/*
 * Reads and writes rows of the SQLite table verse_annotation through Room, mapping each row to a
 * VerseAnnotation. The constructor builds three statement adapters (insert-or-replace, delete by
 * id, update by id), and the three write methods reuse them, each write running in its own
 * transaction. The list and single-row reads bind their arguments into a pooled query, walk the
 * cursor and copy every column into a new VerseAnnotation, then close the cursor and release the
 * query. One read returns LiveData instead, which runs the same mapping again whenever the table
 * is reported changed. Every method works on the one database handle given to the constructor.
 */
package com.pelbenor.reinavalera1995.v2.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared with raw types, so unchecked warnings are suppressed for
 * the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VerseAnnotationDao_Impl implements VerseAnnotationDao {
  // Shared by every method: the writes open transactions on it, and the reads run their queries
  // through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert for every call.
  private final EntityInsertionAdapter __insertionAdapterOfVerseAnnotation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVerseAnnotation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVerseAnnotation;

  public VerseAnnotationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVerseAnnotation = new EntityInsertionAdapter<VerseAnnotation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so the table's own key assignment applies
        // rather than storing a literal 0. Because of OR REPLACE, a nonzero id that already exists
        // overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `verse_annotation`(`id`,`book`,`chapter`,`verse`,`value`,`version`,`osi`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerseAnnotation value) {
        // Placeholder positions start at 1 and must follow the column order in the INSERT text.
        // Example: an annotation with id 0 binds 0 here, and nullif turns it into NULL.
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each nullable string field is checked and bound as
        // SQL NULL when it is missing.
        if (value.getBook() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBook());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapter());
        }
        if (value.getVerse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVerse());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion());
        }
        if (value.getOsi() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOsi());
        }
        // type is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(8, value.getType());
      }
    };
    this.__deletionAdapterOfVerseAnnotation = new EntityDeletionOrUpdateAdapter<VerseAnnotation>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row goes. An id that matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `verse_annotation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerseAnnotation value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVerseAnnotation = new EntityDeletionOrUpdateAdapter<VerseAnnotation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement. There are nine placeholders:
        // the eight new column values, then the id used in WHERE.
        return "UPDATE OR ABORT `verse_annotation` SET `id` = ?,`book` = ?,`chapter` = ?,`verse` = ?,`value` = ?,`version` = ?,`osi` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VerseAnnotation value) {
        stmt.bindLong(1, value.getId());
        if (value.getBook() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBook());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapter());
        }
        if (value.getVerse() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVerse());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion());
        }
        if (value.getOsi() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOsi());
        }
        stmt.bindLong(8, value.getType());
        // Position 9 feeds the WHERE clause. It takes the same id as position 1, so the row is
        // found by its current id and the id column is set to the value it already has.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void insert(VerseAnnotation verseAnnotation) {
    // Throws if called inside a suspending transaction, before any work is done.
    __db.assertNotSuspendingTransaction();
    // The adapter call runs between begin and end. If it throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVerseAnnotation.insert(verseAnnotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VerseAnnotation verseAnnotation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and executes the DELETE. The count of affected rows it returns is not used
      // here.
      __deletionAdapterOfVerseAnnotation.handle(verseAnnotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VerseAnnotation verseAnnotation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An annotation whose id matches no row updates nothing and does not throw.
      __updateAdapterOfVerseAnnotation.handle(verseAnnotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VerseAnnotation> getAllAnnotationsNormal() {
    final String _sql = "SELECT * FROM verse_annotation";
    // Taken from a shared pool with zero arguments. It has to be released afterwards, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without first copying it into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfOsi = CursorUtil.getColumnIndexOrThrow(_cursor, "osi");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized to the row count. An empty table yields an empty list, never null.
      final List<VerseAnnotation> _result = new ArrayList<VerseAnnotation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VerseAnnotation _item;
        _item = new VerseAnnotation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBook;
        // A NULL column comes back as a null String. This mirrors the NULL binding on write.
        _tmpBook = _cursor.getString(_cursorIndexOfBook);
        _item.setBook(_tmpBook);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final String _tmpVerse;
        _tmpVerse = _cursor.getString(_cursorIndexOfVerse);
        _item.setVerse(_tmpVerse);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final String _tmpOsi;
        _tmpOsi = _cursor.getString(_cursorIndexOfOsi);
        _item.setOsi(_tmpOsi);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws. The order matches
      // acquisition in reverse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<VerseAnnotation>> getAllAnnotations() {
    final String _sql = "SELECT * FROM verse_annotation";
    // Unlike the one-shot reads, this statement is acquired once and reused on every re-run of the
    // callable below. It is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only verse_annotation; false marks the query as not run inside a
    // transaction. The callable runs when the LiveData becomes active and again after each change
    // to that table is reported, and each run produces a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"verse_annotation"}, false, new Callable<List<VerseAnnotation>>() {
      @Override
      public List<VerseAnnotation> call() throws Exception {
        // No assertNotSuspendingTransaction here: the query is issued from the callable each time
        // it runs, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
          final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
          final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfOsi = CursorUtil.getColumnIndexOrThrow(_cursor, "osi");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<VerseAnnotation> _result = new ArrayList<VerseAnnotation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VerseAnnotation _item;
            _item = new VerseAnnotation();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpBook;
            _tmpBook = _cursor.getString(_cursorIndexOfBook);
            _item.setBook(_tmpBook);
            final String _tmpChapter;
            _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
            _item.setChapter(_tmpChapter);
            final String _tmpVerse;
            _tmpVerse = _cursor.getString(_cursorIndexOfVerse);
            _item.setVerse(_tmpVerse);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpOsi;
            _tmpOsi = _cursor.getString(_cursorIndexOfOsi);
            _item.setOsi(_tmpOsi);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed. The statement stays bound for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when this callable is garbage collected, so it stays
        // held for as long as the LiveData keeps the callable.
        _statement.release();
      }
    });
  }

  @Override
  public List<VerseAnnotation> getAllAnnotationsByType(int type) {
    // Filters on the type column only. A type that no row has returns an empty list.
    final String _sql = "SELECT * FROM verse_annotation WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: type 2 binds 2 at position 1, so only rows whose type column equals 2 are mapped.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfOsi = CursorUtil.getColumnIndexOrThrow(_cursor, "osi");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<VerseAnnotation> _result = new ArrayList<VerseAnnotation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VerseAnnotation _item;
        _item = new VerseAnnotation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBook;
        _tmpBook = _cursor.getString(_cursorIndexOfBook);
        _item.setBook(_tmpBook);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final String _tmpVerse;
        _tmpVerse = _cursor.getString(_cursorIndexOfVerse);
        _item.setVerse(_tmpVerse);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final String _tmpOsi;
        _tmpOsi = _cursor.getString(_cursorIndexOfOsi);
        _item.setOsi(_tmpOsi);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VerseAnnotation getVerseAnnotationbyBookAndOsi(String book, String osi) {
    final String _sql = "SELECT * FROM verse_annotation WHERE book = ? AND osi = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null book is bound as SQL NULL. Since book = NULL is never true in SQL, such a call
    // matches no row and the method returns null. The same holds for a null osi below.
    if (book == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, book);
    }
    // The index is set directly to the second placeholder, matching the order of book and osi in
    // the WHERE clause.
    _argIndex = 2;
    if (osi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, osi);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBook = CursorUtil.getColumnIndexOrThrow(_cursor, "book");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfVerse = CursorUtil.getColumnIndexOrThrow(_cursor, "verse");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfOsi = CursorUtil.getColumnIndexOrThrow(_cursor, "osi");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final VerseAnnotation _result;
      // Only the first row is mapped. If several rows share the same book and osi, the rest are
      // ignored, and with no ORDER BY it is not fixed which row comes first.
      if(_cursor.moveToFirst()) {
        _result = new VerseAnnotation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpBook;
        _tmpBook = _cursor.getString(_cursorIndexOfBook);
        _result.setBook(_tmpBook);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _result.setChapter(_tmpChapter);
        final String _tmpVerse;
        _tmpVerse = _cursor.getString(_cursorIndexOfVerse);
        _result.setVerse(_tmpVerse);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpOsi;
        _tmpOsi = _cursor.getString(_cursorIndexOfOsi);
        _result.setOsi(_tmpOsi);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        // No matching row gives null rather than an empty VerseAnnotation, so callers must check
        // for it.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so an early return or an exception while mapping still
      // gives back the cursor and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
