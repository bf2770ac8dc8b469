package app.learn.dao;

import android.database.Cursor;

import com.dormelor.axjk.model.db.LearnRecordBean;

import java.util.ArrayList;
import java.util.List;

import z0.f_2;
import z0.j_2;
import z0.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnRecordDaoImpl implements LearnRecordDao {
  public final f_2 __db;

  public final z0.c_2<LearnRecordBean> __insertionAdapterOfLearnRecordBean;

  public final z0.b_2<LearnRecordBean> __updateAdapterOfLearnRecordBean;

  public final m_2 __preparedStmtOfDeleteByKey;

  public LearnRecordDaoImpl(f_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnRecordBean = new z0.c_2<LearnRecordBean>(__db) {
      @Override
      public String d() {
        // `index` is quoted because INDEX is an SQL keyword.
        return "INSERT OR ABORT INTO `learnRecord` (`questionId`,`index`,`rightFlag`,`pickAnswer`,`carType`,`course`,`classifyType`,`classifyId`,`chapterId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(c1.f_2 statement, LearnRecordBean value) {
        if (value.getQuestionId() == null) {
          statement.I(1);
        } else {
          statement.t(1, value.getQuestionId());
        }
        if (value.getIndex() == null) {
          statement.I(2);
        } else {
          statement.t(2, value.getIndex());
        }
        // The Boolean is stored as 1 or 0, and null stays NULL.
        final Integer _tmp;
        if (value.getRightFlag() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRightFlag() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.I(3);
        } else {
          statement.t(3, _tmp);
        }
        if (value.getPickAnswer() == null) {
          statement.I(4);
        } else {
          statement.b(4, value.getPickAnswer());
        }
        if (value.getCarType() == null) {
          statement.I(5);
        } else {
          statement.t(5, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.I(6);
        } else {
          statement.t(6, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.I(7);
        } else {
          statement.b(7, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.I(8);
        } else {
          statement.t(8, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.I(9);
        } else {
          statement.t(9, value.getChapterId());
        }
      }
    };
    this.__updateAdapterOfLearnRecordBean = new z0.b_2<LearnRecordBean>(__db) {
      @Override
      public String d() {
        // Matches on questionId alone, so rows of the same question under other keys are rewritten
        // too. A null questionId updates nothing.
        return "UPDATE OR ABORT `learnRecord` SET `questionId` = ?,`index` = ?,`rightFlag` = ?,`pickAnswer` = ?,`carType` = ?,`course` = ?,`classifyType` = ?,`classifyId` = ?,`chapterId` = ? WHERE `questionId` = ?";
      }

      @Override
      public void g(c1.f_2 statement, LearnRecordBean value) {
        if (value.getQuestionId() == null) {
          statement.I(1);
        } else {
          statement.t(1, value.getQuestionId());
        }
        if (value.getIndex() == null) {
          statement.I(2);
        } else {
          statement.t(2, value.getIndex());
        }
        final Integer _tmp;
        if (value.getRightFlag() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRightFlag() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.I(3);
        } else {
          statement.t(3, _tmp);
        }
        if (value.getPickAnswer() == null) {
          statement.I(4);
        } else {
          statement.b(4, value.getPickAnswer());
        }
        if (value.getCarType() == null) {
          statement.I(5);
        } else {
          statement.t(5, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.I(6);
        } else {
          statement.t(6, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.I(7);
        } else {
          statement.b(7, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.I(8);
        } else {
          statement.t(8, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.I(9);
        } else {
          statement.t(9, value.getChapterId());
        }
        // Parameter 10 is the WHERE questionId and must stay last.
        if (value.getQuestionId() == null) {
          statement.I(10);
        } else {
          statement.t(10, value.getQuestionId());
        }
      }
    };
    this.__preparedStmtOfDeleteByKey = new m_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LearnRecordBean recordBean) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfLearnRecordBean.h(recordBean);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(final LearnRecordBean recordBean) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfLearnRecordBean.h(recordBean);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public int countByQuestion(Long questionId, Integer carType, Integer course, String classifyType,
      Long classifyId, Integer chapterId) {
    // Every key part must be non-null to count anything, because SQL "=" never matches NULL.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE questionId = ? AND carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    final j_2 _statement = j_2.p(_sql, 6);
    if (questionId == null) {
      _statement.I(1);
    } else {
      _statement.t(1, questionId);
    }
    if (carType == null) {
      _statement.I(2);
    } else {
      _statement.t(2, carType);
    }
    if (course == null) {
      _statement.I(3);
    } else {
      _statement.t(3, course);
    }
    if (classifyType == null) {
      _statement.I(4);
    } else {
      _statement.b(4, classifyType);
    }
    if (classifyId == null) {
      _statement.I(5);
    } else {
      _statement.t(5, classifyId);
    }
    if (chapterId == null) {
      _statement.I(6);
    } else {
      _statement.t(6, chapterId);
    }
    __db.b();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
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
      _statement.z();
    }
  }

  @Override
  public List<LearnRecordBean> findByKey(Integer carType, Integer course, String classifyType,
      Long classifyId, Integer chapterId) {
    // A null key part returns an empty list rather than rows with NULL keys.
    final String _sql = "SELECT * FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    final j_2 _statement = j_2.p(_sql, 5);
    if (carType == null) {
      _statement.I(1);
    } else {
      _statement.t(1, carType);
    }
    if (course == null) {
      _statement.I(2);
    } else {
      _statement.t(2, course);
    }
    if (classifyType == null) {
      _statement.I(3);
    } else {
      _statement.b(3, classifyType);
    }
    if (classifyId == null) {
      _statement.I(4);
    } else {
      _statement.t(4, classifyId);
    }
    if (chapterId == null) {
      _statement.I(5);
    } else {
      _statement.t(5, chapterId);
    }
    __db.b();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so they do not depend on the column order of
      // SELECT *.
      final int _cursorIndexOfQuestionId = b1.b_2.b(_cursor, "questionId");
      final int _cursorIndexOfIndex = b1.b_2.b(_cursor, "index");
      final int _cursorIndexOfRightFlag = b1.b_2.b(_cursor, "rightFlag");
      final int _cursorIndexOfPickAnswer = b1.b_2.b(_cursor, "pickAnswer");
      final int _cursorIndexOfCarType = b1.b_2.b(_cursor, "carType");
      final int _cursorIndexOfCourse = b1.b_2.b(_cursor, "course");
      final int _cursorIndexOfClassifyType = b1.b_2.b(_cursor, "classifyType");
      final int _cursorIndexOfClassifyId = b1.b_2.b(_cursor, "classifyId");
      final int _cursorIndexOfChapterId = b1.b_2.b(_cursor, "chapterId");
      // Capacity is presized from the row count. The loop starts before the first row, so
      // moveToNext visits every row.
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        _item = new LearnRecordBean();
        final Long _tmpQuestionId;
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
        if (_cursor.isNull(_cursorIndexOfRightFlag)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRightFlag);
        }
        if (_tmp == null) {
          _tmpRightFlag = null;
        } else {
          // Any non-zero stored value reads as true.
          _tmpRightFlag = _tmp != 0;
        }
        _item.setRightFlag(_tmpRightFlag);
        final String _tmpPickAnswer;
        // Text columns need no null check because getString yields null for NULL.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.z();
    }
  }

  @Override
  public int countRecords(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // Counts all records of the key, across questions.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
    final j_2 _statement = j_2.p(_sql, 5);
    if (carType == null) {
      _statement.I(1);
    } else {
      _statement.t(1, carType);
    }
    if (course == null) {
      _statement.I(2);
    } else {
      _statement.t(2, course);
    }
    if (classifyType == null) {
      _statement.I(3);
    } else {
      _statement.b(3, classifyType);
    }
    if (classifyId == null) {
      _statement.I(4);
    } else {
      _statement.t(4, classifyId);
    }
    if (chapterId == null) {
      _statement.I(5);
    } else {
      _statement.t(5, chapterId);
    }
    __db.b();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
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
      _statement.z();
    }
  }

  @Override
  public void deleteByKey(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    __db.b();
    // All five parameters are bound before the statement runs. Each must be set again on every
    // call.
    final c1.f_2 _stmt = __preparedStmtOfDeleteByKey.a();
    if (carType == null) {
      _stmt.I(1);
    } else {
      _stmt.t(1, carType);
    }
    if (course == null) {
      _stmt.I(2);
    } else {
      _stmt.t(2, course);
    }
    if (classifyType == null) {
      _stmt.I(3);
    } else {
      _stmt.b(3, classifyType);
    }
    if (classifyId == null) {
      _stmt.I(4);
    } else {
      _stmt.t(4, classifyId);
    }
    if (chapterId == null) {
      _stmt.I(5);
    } else {
      _stmt.t(5, chapterId);
    }
    __db.c();
    try {
      _stmt.k();
      __db.r();
    } finally {
      __db.g();
      // Hands the statement back after the finally step, including when execution throws.
      __preparedStmtOfDeleteByKey.f(_stmt);
    }
  }
}
