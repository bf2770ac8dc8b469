/*
 * Implements learnRecord access on Room. Insert and update go through adapters built once in the
 * constructor, deleteByKey uses a shared prepared statement, and reads use pooled queries that are
 * released in finally. rightFlag is stored as the integer 1 or 0 and turned back into a Boolean on
 * read, and nullable wrappers map to SQL NULL in both directions. Every query compares key columns
 * with "= ?", so a null argument binds NULL and matches no row: counts return 0, findByKey returns
 * an empty list and deleteByKey removes nothing.
 */
package app.learn.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dormelor.axjk.model.db.LearnRecordBean;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnRecordDaoImpl implements LearnRecordDao {
  // Owns the connection and transactions; the adapters, the shared delete statement and every
  // query use it.
  public final RoomDatabase __db;

  public final androidx.room.EntityInsertionAdapter<LearnRecordBean> __insertionAdapterOfLearnRecordBean;

  public final androidx.room.EntityDeletionOrUpdateAdapter<LearnRecordBean> __updateAdapterOfLearnRecordBean;

  // Compiled once and reused; deleteByKey must acquire it before binding and release it afterwards
  // so the next call can use it again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  public LearnRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter built once; insert hands it a bean, and it binds the nine columns in the
    // order the INSERT lists them.
    this.__insertionAdapterOfLearnRecordBean = new androidx.room.EntityInsertionAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        // index is backquoted because INDEX is an SQL keyword; the nine values follow the bind
        // order below.
        return "INSERT OR ABORT INTO `learnRecord` (`questionId`,`index`,`rightFlag`,`pickAnswer`,`carType`,`course`,`classifyType`,`classifyId`,`chapterId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LearnRecordBean value) {
        if (value.getQuestionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getQuestionId());
        }
        if (value.getIndex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getIndex());
        }
        // rightFlag is turned into an integer: true binds 1, false binds 0 and null binds NULL.
        final Integer _tmp;
        if (value.getRightFlag() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRightFlag() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (value.getPickAnswer() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPickAnswer());
        }
        if (value.getCarType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getChapterId());
        }
      }
    };
    // Binds ten placeholders: the nine SET values, then the questionId again for WHERE.
    this.__updateAdapterOfLearnRecordBean = new androidx.room.EntityDeletionOrUpdateAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        // The row is found by questionId alone, so every learnRecord row with that questionId is
        // rewritten with this bean's values, whatever key group it was in.
        return "UPDATE OR ABORT `learnRecord` SET `questionId` = ?,`index` = ?,`rightFlag` = ?,`pickAnswer` = ?,`carType` = ?,`course` = ?,`classifyType` = ?,`classifyId` = ?,`chapterId` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LearnRecordBean value) {
        if (value.getQuestionId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getQuestionId());
        }
        if (value.getIndex() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.getIndex());
        }
        final Integer _tmp;
        if (value.getRightFlag() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRightFlag() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (value.getPickAnswer() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPickAnswer());
        }
        if (value.getCarType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getChapterId());
        }
        // Parameter 10 repeats the questionId for the WHERE clause; a null id matches no row.
        if (value.getQuestionId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getQuestionId());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every record of one key group; deleteByKey binds the five placeholders.
        final String _query = "DELETE FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LearnRecordBean recordBean) {
    // Room's check that this blocking call is not made inside a coroutine-suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An OR ABORT constraint failure throws here; endTransaction then rolls back, because
      // setTransactionSuccessful was skipped.
      __insertionAdapterOfLearnRecordBean.insert(recordBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LearnRecordBean recordBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle counts the rows changed but the count is not returned, so an unmatched questionId
      // simply changes nothing.
      __updateAdapterOfLearnRecordBean.handle(recordBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByQuestion(Long questionId, Integer carType, Integer course, String classifyType,
      Long classifyId, Integer chapterId) {
    // Counts the records of one question inside a key group, e.g. 0 before that question is
    // inserted under the key and 1 after.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE questionId = ? AND carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    // Six arguments: questionId first, then the five key columns in the same order as the other
    // queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (questionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, questionId);
    }
    if (carType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, carType);
    }
    if (course == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindLong(3, course);
    }
    if (classifyType == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, classifyType);
    }
    if (classifyId == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindLong(5, classifyId);
    }
    if (chapterId == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindLong(6, chapterId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) yields exactly one row, so this read happens whatever the table holds.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returned to the pool even if reading threw, because the query was acquired above.
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> findByKey(Integer carType, Integer course, String classifyType,
      Long classifyId, Integer chapterId) {
    // SELECT * has no ORDER BY, so rows come back in whatever order the cursor yields them.
    final String _sql = "SELECT * FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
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
      // Columns are found by name, so a missing column throws before any row is read instead of
      // yielding wrong values.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfRightFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rightFlag");
      final int _cursorIndexOfPickAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "pickAnswer");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfClassifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyType");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
      // getCount sets the initial list size; an empty result gives an empty list, never null.
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        _item = new LearnRecordBean();
        final Long _tmpQuestionId;
        // Numeric columns are checked with isNull, so SQL NULL becomes null rather than whatever
        // getLong or getInt gives for it.
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _tmpQuestionId = null;
        } else {
          _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
        }
        _item.setQuestionId(_tmpQuestionId);
        final Integer _tmpIndex;
        if (_cursor.isNull(_cursorIndexOfIndex)) {
          _tmpIndex = null;
        } else {
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        }
        _item.setIndex(_tmpIndex);
        final Boolean _tmpRightFlag;
        final Integer _tmp;
        // Reverses the insert mapping: NULL stays null, 0 gives false and any other integer gives
        // true, e.g. 1 and 2 both give true.
        if (_cursor.isNull(_cursorIndexOfRightFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRightFlag);
        }
        if (_tmp == null) {
          _tmpRightFlag = null;
        } else {
          _tmpRightFlag = _tmp != 0;
        }
        // setRightFlag receives null, true or false, so the Boolean round-trips through the
        // integer column.
        _item.setRightFlag(_tmpRightFlag);
        final String _tmpPickAnswer;
        // Text columns are read with getString directly, without the isNull check used for
        // numbers.
        _tmpPickAnswer = _cursor.getString(_cursorIndexOfPickAnswer);
        _item.setPickAnswer(_tmpPickAnswer);
        final Integer _tmpCarType;
        if (_cursor.isNull(_cursorIndexOfCarType)) {
          _tmpCarType = null;
        } else {
          _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        }
        _item.setCarType(_tmpCarType);
        final Integer _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
        }
        _item.setCourse(_tmpCourse);
        final String _tmpClassifyType;
        _tmpClassifyType = _cursor.getString(_cursorIndexOfClassifyType);
        _item.setClassifyType(_tmpClassifyType);
        final Long _tmpClassifyId;
        if (_cursor.isNull(_cursorIndexOfClassifyId)) {
          _tmpClassifyId = null;
        } else {
          _tmpClassifyId = _cursor.getLong(_cursorIndexOfClassifyId);
        }
        _item.setClassifyId(_tmpClassifyId);
        final Integer _tmpChapterId;
        if (_cursor.isNull(_cursorIndexOfChapterId)) {
          _tmpChapterId = null;
        } else {
          _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        }
        _item.setChapterId(_tmpChapterId);
        // Each row becomes a new LearnRecordBean, added in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countRecords(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // Same count as countByQuestion without the questionId filter, so it counts every record in
    // one key group.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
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

  // Binds the five key values, then runs the DELETE in its own transaction; the finally block
  // releases the statement so it can be reused.
  @Override
  public void deleteByKey(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before binding, so from here on every path must reach the release at the end of the
    // finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
    if (carType == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, carType);
    }
    if (course == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, course);
    }
    if (classifyType == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, classifyType);
    }
    if (classifyId == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindLong(4, classifyId);
    }
    if (chapterId == null) {
      _stmt.bindNull(5);
    } else {
      _stmt.bindLong(5, chapterId);
    }
    // The transaction begins only after binding, since binding touches no table.
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is dropped; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction, so the statement is handed back even if the delete threw.
      __preparedStmtOfDeleteByKey.release(_stmt);
    }
  }
}
