package com.dormelor.axjk.room;

import app.learn.dao.LearnIndexDao;
import app.learn.dao.LearnRecordDao;
import z0.f_2;

public abstract class AppDatabase extends f_2 {

    /**
     * Both DAO getters are implemented lazily as per-database singletons in AppDatabase_Impl.
     */
    public abstract LearnIndexDao getLearnRecordDao();

    public abstract LearnRecordDao getLearnIndexDao();

}
