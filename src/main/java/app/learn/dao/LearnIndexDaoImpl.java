/*
 * Implements learnIndex access on Room. Writes go through adapters built once in the constructor,
 * and each write runs in its own transaction. Reads bind the five key values into a pooled query,
 * read the first column of the first row, and close the cursor and release the query in finally.
 * Every key column is compared with "= ?", so a null key value binds SQL NULL, which matches no
 * row: reads then return 0 and updates change nothing.
 */
package app.learn.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dormelor.axjk.model.db.LearnIndexBean;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnIndexDaoImpl implements LearnIndexDao {
  // Owns the connection and transactions; both adapters and every query use it.
  public final RoomDatabase __db;

  public final androidx.room.EntityInsertionAdapter<LearnIndexBean> __insertionAdapterOfLearnIndexBean;

  public final androidx.room.EntityDeletionOrUpdateAdapter<LearnIndexBean> __updateAdapterOfLearnIndexBean;

  public LearnIndexDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters are built once and reuse their compiled statement on every call.
    this.__insertionAdapterOfLearnIndexBean = new androidx.room.EntityInsertionAdapter<LearnIndexBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation aborts the statement, and the error reaches the caller
        // of insert, whose transaction is then rolled back.
        return "INSERT OR ABORT INTO `learnIndex` (`carType`,`course`,`classifyType`,`classifyId`,`chapterId`,`lastIndex`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LearnIndexBean value) {
        // Each nullable wrapper is bound as SQL NULL when absent; Integer and Long values both go
        // through bindLong.
        if (value.getCarType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getChapterId());
        }
        if (value.getLastIndex() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getLastIndex());
        }
      }
    };
    this.__updateAdapterOfLearnIndexBean = new androidx.room.EntityDeletionOrUpdateAdapter<LearnIndexBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1-6 set the new values and 7-11 locate the row. Both sets come from the
        // same bean, so the key columns are rewritten with their own values and only lastIndex
        // actually changes.
        return "UPDATE OR ABORT `learnIndex` SET `carType` = ?,`course` = ?,`classifyType` = ?,`classifyId` = ?,`chapterId` = ?,`lastIndex` = ? WHERE `carType` = ? AND `course` = ? AND `classifyType` = ? AND `classifyId` = ? AND `chapterId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LearnIndexBean value) {
        if (value.getCarType() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getChapterId());
        }
        if (value.getLastIndex() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getLastIndex());
        }
        // The WHERE placeholders repeat the key getters, so a bean with any null key matches no
        // row.
        if (value.getCarType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getChapterId());
        }
      }
    };
  }

  @Override
  public void insert(final LearnIndexBean bean) {
    // Room's check that this blocking call is not made inside a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnIndexBean.insert(bean);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LearnIndexBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so an update that
      // matches nothing is not reported.
      __updateAdapterOfLearnIndexBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getLastIndex(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // Returns 0 when no row matches, the same value as a stored 0, so only countLearnIndex can
    // tell the two apart.
    final String _sql = "SELECT lastIndex FROM learnIndex WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    // Pooled query with five arguments; the finally block releases it even if reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (carType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, carType);
    }
    if (course == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, course);
    }
    if (classifyType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, classifyType);
    }
    if (classifyId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, classifyId);
    }
    if (chapterId == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, chapterId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read; without ORDER BY, the query does not fix which of several
      // matching rows comes first.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLearnIndex(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // Counts the rows for one key, e.g. 0 before any insert with that key and 1 after one.
    final String _sql = "SELECT COUNT(*) FROM learnIndex WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (carType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, carType);
    }
    if (course == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, course);
    }
    if (classifyType == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, classifyType);
    }
    if (classifyId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindLong(4, classifyId);
    }
    if (chapterId == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, chapterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so this branch is taken whatever the table holds.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
