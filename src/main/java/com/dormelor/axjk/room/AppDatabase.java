/*
 * Abstract Room database with one getter per DAO; AppDatabase_Impl supplies the concrete tables
 * and DAOs.
 */
package com.dormelor.axjk.room;

import app.learn.dao.LearnIndexDao;
import app.learn.dao.LearnRecordDao;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract LearnRecordDao getLearnRecordDao();

    public abstract LearnIndexDao getLearnIndexDao();

}
