package app.learn.dao;

import android.database.Cursor;

import com.dormelor.axjk.model.db.LearnIndexBean;

import z0.f_2;
import z0.j_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnIndexDaoImpl implements LearnIndexDao {
  public final f_2 __db;

  public final z0.c_2<LearnIndexBean> __insertionAdapterOfLearnIndexBean;

  public final z0.b_2<LearnIndexBean> __updateAdapterOfLearnIndexBean;

  public LearnIndexDaoImpl(f_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnIndexBean = new z0.c_2<LearnIndexBean>(__db) {
      @Override
      public String d() {
        // ABORT makes a constraint violation fail this insert rather than replace the row.
        return "INSERT OR ABORT INTO `learnIndex` (`carType`,`course`,`classifyType`,`classifyId`,`chapterId`,`lastIndex`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void g(c1.f_2 statement, LearnIndexBean value) {
        if (value.getCarType() == null) {
          statement.I(1);
        } else {
          statement.t(1, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.I(2);
        } else {
          statement.t(2, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.I(3);
        } else {
          // classifyType is the only text column. The others are bound as numbers.
          statement.b(3, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.I(4);
        } else {
          statement.t(4, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.I(5);
        } else {
          statement.t(5, value.getChapterId());
        }
        if (value.getLastIndex() == null) {
          statement.I(6);
        } else {
          statement.t(6, value.getLastIndex());
        }
      }
    };
    this.__updateAdapterOfLearnIndexBean = new z0.b_2<LearnIndexBean>(__db) {
      @Override
      public String d() {
        // The key columns are bound twice: as new values (1-5) and in the WHERE clause (7-11). A
        // null key never matches in SQL "=", so nothing is updated.
        return "UPDATE OR ABORT `learnIndex` SET `carType` = ?,`course` = ?,`classifyType` = ?,`classifyId` = ?,`chapterId` = ?,`lastIndex` = ? WHERE `carType` = ? AND `course` = ? AND `classifyType` = ? AND `classifyId` = ? AND `chapterId` = ?";
      }

      @Override
      public void g(c1.f_2 statement, LearnIndexBean value) {
        if (value.getCarType() == null) {
          statement.I(1);
        } else {
          statement.t(1, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.I(2);
        } else {
          statement.t(2, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.I(3);
        } else {
          statement.b(3, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.I(4);
        } else {
          statement.t(4, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.I(5);
        } else {
          statement.t(5, value.getChapterId());
        }
        if (value.getLastIndex() == null) {
          statement.I(6);
        } else {
          statement.t(6, value.getLastIndex());
        }
        // WHERE parameters start at 7 and must follow the column order of the SQL above.
        if (value.getCarType() == null) {
          statement.I(7);
        } else {
          statement.t(7, value.getCarType());
        }
        if (value.getCourse() == null) {
          statement.I(8);
        } else {
          statement.t(8, value.getCourse());
        }
        if (value.getClassifyType() == null) {
          statement.I(9);
        } else {
          statement.b(9, value.getClassifyType());
        }
        if (value.getClassifyId() == null) {
          statement.I(10);
        } else {
          statement.t(10, value.getClassifyId());
        }
        if (value.getChapterId() == null) {
          statement.I(11);
        } else {
          statement.t(11, value.getChapterId());
        }
      }
    };
  }

  @Override
  public void insert(final LearnIndexBean bean) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfLearnIndexBean.h(bean);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(final LearnIndexBean bean) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfLearnIndexBean.h(bean);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public int getLastIndex(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // A null argument binds NULL, and "= NULL" matches no row in SQL, so any null key gives 0.
    final String _sql = "SELECT lastIndex FROM learnIndex WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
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
      // Returns 0 when no row matches, which cannot be told apart from a stored lastIndex of 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor and statement are released even when reading throws.
      _cursor.close();
      _statement.z();
    }
  }

  @Override
  public int countLearnIndex(Integer carType, Integer course, String classifyType, Long classifyId,
      Integer chapterId) {
    // Same key rules as getLastIndex. A null key gives 0.
    final String _sql = "SELECT COUNT(*) FROM learnIndex WHERE carType = ? AND course = ? AND classifyType = ? AND classifyId = ? AND chapterId = ?";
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
}
