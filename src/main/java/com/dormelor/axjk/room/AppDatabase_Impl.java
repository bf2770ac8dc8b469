/*
 * Concrete Room database behind AppDatabase. createOpenHelper wires a RoomOpenHelper delegate
 * whose hooks run while the file opens: createAllTables on a new file, onValidateSchema to compare
 * the live learnRecord and learnIndex tables with the expected layout, then onOpen, which stores
 * the database and starts invalidation tracking. Callbacks registered in mCallbacks are forwarded
 * from the create, open and destructive-migration hooks. The DAO getters build one DAO of each
 * kind lazily, using this instance as their lock.
 */
package com.dormelor.axjk.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.learn.dao.LearnIndexDao;
import app.learn.dao.LearnIndexDaoImpl;
import app.learn.dao.LearnRecordDao;
import app.learn.dao.LearnRecordDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so a thread reading it outside the lock sees a fully built DAO.
   */
  public volatile LearnRecordDao learnRecordDao;

  public volatile LearnIndexDao learnIndexDao;

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker watches only the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "learnRecord","learnIndex");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _configuration) {
    // The 1 given to the Delegate is the schema version; raise it whenever the CREATE statements or the
    // column checks in g change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // questionId is the only key and no column is NOT NULL; IF NOT EXISTS makes a repeated run
        // harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `learnRecord` (`questionId` INTEGER, `index` INTEGER, `rightFlag` INTEGER, `pickAnswer` TEXT, `carType` INTEGER, `course` INTEGER, `classifyType` TEXT, `classifyId` INTEGER, `chapterId` INTEGER, PRIMARY KEY(`questionId`))");
        // One row per combination of the five NOT NULL key columns, for example carType 1, course
        // 1, classifyType "x", classifyId 0, chapterId 3; only lastIndex may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `learnIndex` (`carType` INTEGER NOT NULL, `course` INTEGER NOT NULL, `classifyType` TEXT NOT NULL, `classifyId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `lastIndex` INTEGER, PRIMARY KEY(`carType`, `course`, `classifyType`, `classifyId`, `chapterId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa8e2939147bed3b4910737c56835f3')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Room calls this on a destructive fallback and then recreates the tables through
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `learnRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `learnIndex`");
        // mCallbacks is null when no callbacks were registered.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The database and tracker are set before the onOpen callbacks run, so a callback can
        // already query or observe tables.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLearnRecord = new HashMap<String, TableInfo.Column>(9);
        // Arguments are name, SQL type, not-null flag, primary-key position (0 means not in the
        // key), default value and a source flag.
        _columnsLearnRecord.put("questionId", new TableInfo.Column("questionId", "INTEGER", false, 1, null, 1));
        _columnsLearnRecord.put("index", new TableInfo.Column("index", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("rightFlag", new TableInfo.Column("rightFlag", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("pickAnswer", new TableInfo.Column("pickAnswer", "TEXT", false, 0, null, 1));
        _columnsLearnRecord.put("carType", new TableInfo.Column("carType", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("course", new TableInfo.Column("course", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("classifyType", new TableInfo.Column("classifyType", "TEXT", false, 0, null, 1));
        _columnsLearnRecord.put("classifyId", new TableInfo.Column("classifyId", "INTEGER", false, 0, null, 1));
        _columnsLearnRecord.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnRecord = new TableInfo("learnRecord", _columnsLearnRecord, _foreignKeysLearnRecord, _indicesLearnRecord);
        // The equals check fails on any difference in columns, keys or indices, for example a
        // column typed TEXT instead of INTEGER.
        final TableInfo _existingLearnRecord = TableInfo.read(_db, "learnRecord");
        if (!_infoLearnRecord.equals(_existingLearnRecord)) {
          // A false result makes the open fail with this expected-against-found message.
          return new RoomOpenHelper.ValidationResult(false, "learnRecord(com.dormelor.axjk.model.db.LearnRecordBean).\n"
                  + " Expected:\n" + _infoLearnRecord + "\n"
                  + " Found:\n" + _existingLearnRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsLearnIndex = new HashMap<String, TableInfo.Column>(6);
        // Key positions 1 to 5 must follow the PRIMARY KEY order in createAllTables; changing one
        // side alone fails validation.
        _columnsLearnIndex.put("carType", new TableInfo.Column("carType", "INTEGER", true, 1, null, 1));
        _columnsLearnIndex.put("course", new TableInfo.Column("course", "INTEGER", true, 2, null, 1));
        _columnsLearnIndex.put("classifyType", new TableInfo.Column("classifyType", "TEXT", true, 3, null, 1));
        _columnsLearnIndex.put("classifyId", new TableInfo.Column("classifyId", "INTEGER", true, 4, null, 1));
        _columnsLearnIndex.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 5, null, 1));
        _columnsLearnIndex.put("lastIndex", new TableInfo.Column("lastIndex", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnIndex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnIndex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnIndex = new TableInfo("learnIndex", _columnsLearnIndex, _foreignKeysLearnIndex, _indicesLearnIndex);
        final TableInfo _existingLearnIndex = TableInfo.read(_db, "learnIndex");
        if (!_infoLearnIndex.equals(_existingLearnIndex)) {
          return new RoomOpenHelper.ValidationResult(false, "learnIndex(com.dormelor.axjk.model.db.LearnIndexBean).\n"
                  + " Expected:\n" + _infoLearnIndex + "\n"
                  + " Found:\n" + _existingLearnIndex);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "caa8e2939147bed3b4910737c56835f3", "3598583010abfb0800a776a77429cd3f");
    // The configuration supplies the file name, and its factory chooses the SQLite implementation
    // behind the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
        .name(_configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction commits only if setTransactionSuccessful was reached, so a failure in
      // either delete rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `learnRecord`");
      _db.execSQL("DELETE FROM `learnIndex`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public LearnRecordDao getLearnRecordDao() {
    // Double-checked locking: the second null check under the lock stops two threads that both saw
    // null from building two DAOs.
    if (learnRecordDao != null) {
      return learnRecordDao;
    } else {
      synchronized(this) {
        if(learnRecordDao == null) {
          learnRecordDao = new LearnRecordDaoImpl(this);
        }
        return learnRecordDao;
      }
    }
  }

  @Override
  public LearnIndexDao getLearnIndexDao() {
    // This uses the same lock as getLearnRecordDao, so first calls to the two getters wait on each
    // other.
    if (learnIndexDao != null) {
      return learnIndexDao;
    } else {
      synchronized(this) {
        if(learnIndexDao == null) {
          learnIndexDao = new LearnIndexDaoImpl(this);
        }
        return learnIndexDao;
      }
    }
  }
}
