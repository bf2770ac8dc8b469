package com.dormelor.axjk.room;

import b1.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.learn.dao.LearnIndexDao;
import app.learn.dao.LearnIndexDaoImpl;
import app.learn.dao.LearnRecordDao;
import app.learn.dao.LearnRecordDaoImpl;
import z0.h_2;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile LearnIndexDao learnRecordDao;

  public volatile LearnRecordDao learnIndexDao;

  @Override
  public androidx.room.InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the tables created in the open callback, because invalidation
    // observers are keyed by them.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "learnRecord","learnIndex");
  }

  @Override
  public c1.c_2 f(final z0.a_2 _configuration) {
    // The 1 given to a_2 is the schema version; raise it whenever the CREATE statements or the
    // column checks in g change.
    final h_2 _openCallback = new h_2(_configuration, new h_2.a_2(1) {
      @Override
      public void a(final c1.b_2 _db) {
        // questionId is the only key, so each question has at most one row; every other column is
        // nullable.
        _db.i("CREATE TABLE IF NOT EXISTS `learnRecord` (`questionId` INTEGER, `index` INTEGER, `rightFlag` INTEGER, `pickAnswer` TEXT, `carType` INTEGER, `course` INTEGER, `classifyType` TEXT, `classifyId` INTEGER, `chapterId` INTEGER, PRIMARY KEY(`questionId`))");
        // The five-column composite key allows one lastIndex per
        // carType/course/classifyType/classifyId/chapterId combination, and all key columns are
        // NOT NULL.
        _db.i("CREATE TABLE IF NOT EXISTS `learnIndex` (`carType` INTEGER NOT NULL, `course` INTEGER NOT NULL, `classifyType` TEXT NOT NULL, `classifyId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `lastIndex` INTEGER, PRIMARY KEY(`carType`, `course`, `classifyType`, `classifyId`, `chapterId`))");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single fixed-id row stores the schema identity hash, which must equal the first hash
        // passed at the end of the callback or opening fails.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa8e2939147bed3b4910737c56835f3')");
      }

      @Override
      public void b(final c1.b_2 _db) {
        // Tables are dropped before the callbacks in h are notified, so those callbacks see an
        // empty schema.
        _db.i("DROP TABLE IF EXISTS `learnRecord`");
        _db.i("DROP TABLE IF EXISTS `learnIndex`");
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final c1.b_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(final c1.b_2 _db) {
        // The database is stored and m runs before the callbacks, so callbacks can already use
        // this instance.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.m(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final c1.b_2 _db) {
      }

      @Override
      public void f(final c1.b_2 _db) {
        b1.c_2.a(_db);
      }

      @Override
      public h_2.b_2 g(final c1.b_2 _db) {
        final HashMap<String, e_2.a_2> _columnsLearnRecord = new HashMap<String, e_2.a_2>(9);
        // The fourth argument is the column's position in the primary key; 0 means it is not part
        // of the key.
        _columnsLearnRecord.put("questionId", new e_2.a_2("questionId", "INTEGER", false, 1, null, 1));
        _columnsLearnRecord.put("index", new e_2.a_2("index", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("rightFlag", new e_2.a_2("rightFlag", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("pickAnswer", new e_2.a_2("pickAnswer", "TEXT", false, 0, null, 1));
        _columnsLearnRecord.put("carType", new e_2.a_2("carType", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("course", new e_2.a_2("course", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("classifyType", new e_2.a_2("classifyType", "TEXT", false, 0, null, 1));
        _columnsLearnRecord.put("classifyId", new e_2.a_2("classifyId", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("chapterId", new e_2.a_2("chapterId", "INTEGER", false, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysLearnRecord = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesLearnRecord = new HashSet<e_2.d_2>(0);
        final e_2 _infoLearnRecord = new e_2("learnRecord", _columnsLearnRecord, _foreignKeysLearnRecord, _indicesLearnRecord);
        final e_2 _existingLearnRecord = e_2.a(_db, "learnRecord");
        // Validation stops at the first table that differs and reports both the expected and the
        // found schema. Any column, type, nullability or key-position change here must be mirrored
        // in the CREATE statements.
        if (!_infoLearnRecord.equals(_existingLearnRecord)) {
          return new h_2.b_2(false, "learnRecord(com.dormelor.axjk.model.db.LearnRecordBean).\n"
                  + " Expected:\n" + _infoLearnRecord + "\n"
                  + " Found:\n" + _existingLearnRecord);
        }
        final HashMap<String, e_2.a_2> _columnsLearnIndex = new HashMap<String, e_2.a_2>(6);
        // Key positions 1 to 5 must follow the order inside PRIMARY KEY(...) in the CREATE
        // statement, or validation fails.
        _columnsLearnIndex.put("carType", new e_2.a_2("carType", "INTEGER", true, 1, null, 1));
        _columnsLearnIndex.put("course", new e_2.a_2("course", "INTEGER", true, 2, null, 1));
        _columnsLearnIndex.put("classifyType", new e_2.a_2("classifyType", "TEXT", true, 3, null, 1));
        _columnsLearnIndex.put("classifyId", new e_2.a_2("classifyId", "INTEGER", true, 4, null, 1));
        _columnsLearnIndex.put("chapterId", new e_2.a_2("chapterId", "INTEGER", true, 5, null, 1));
        _columnsLearnIndex.put("lastIndex", new e_2.a_2("lastIndex", "INTEGER", false, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysLearnIndex = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesLearnIndex = new HashSet<e_2.d_2>(0);
        final e_2 _infoLearnIndex = new e_2("learnIndex", _columnsLearnIndex, _foreignKeysLearnIndex, _indicesLearnIndex);
        final e_2 _existingLearnIndex = e_2.a(_db, "learnIndex");
        if (!_infoLearnIndex.equals(_existingLearnIndex)) {
          return new h_2.b_2(false, "learnIndex(com.dormelor.axjk.model.db.LearnIndexBean).\n"
                  + " Expected:\n" + _infoLearnIndex + "\n"
                  + " Found:\n" + _existingLearnIndex);
        }
        return new h_2.b_2(true, null);
      }
    }, "caa8e2939147bed3b4910737c56835f3", "3598583010abfb0800a776a77429cd3f");
    final c1.c_2.b_2 _sqliteConfig = c1.c_2.b_2.a(_configuration.b)
        .c(_configuration.c)
        .b(_openCallback)
        .a();
    final c1.c_2 _helper = _configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public LearnIndexDao getLearnRecordDao() {
    if (learnRecordDao != null) {
      return learnRecordDao;
    } else {
      // This is double-checked locking; the fields are volatile, so a DAO built under the lock is
      // visible to later unlocked reads, and only one instance is ever created.
      synchronized(this) {
        if(learnRecordDao == null) {
          learnRecordDao = new LearnIndexDaoImpl(this);
        }
        return learnRecordDao;
      }
    }
  }

  @Override
  public LearnRecordDao getLearnIndexDao() {
    if (learnIndexDao != null) {
      return learnIndexDao;
    } else {
      synchronized(this) {
        if(learnIndexDao == null) {
          learnIndexDao = new LearnRecordDaoImpl(this);
        }
        return learnIndexDao;
      }
    }
  }
}
