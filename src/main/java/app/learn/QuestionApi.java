/*
 * Reads and writes local practice progress through Room: per-scope answer records and the last
 * position. A scope is the car type, course, classify type, classify id and chapter id, taken from
 * a QuestionDTO or a bean. Every method runs its query synchronously on the calling thread,
 * through one lazily built database. saveIndex and saveRecord pick between update and insert by
 * first counting matching rows.
 */
package app.learn;

import android.content.Context;

import androidx.room.Room;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.model.db.LearnIndexBean;
import com.dormelor.axjk.model.db.LearnRecordBean;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.room.AppDatabase;

import java.util.List;

import app.learn.dao.LearnIndexDao;
import app.learn.dao.LearnRecordDao;

/**
 * 本地学习进度（Room）：作答记录和上次位置。须在后台线程调用
 */
public class QuestionApi {
    /**
     * These two fields hold the cached database and the application context it was built with;
     * db() compares that context with the current one to decide whether to rebuild.
     */
    private static AppDatabase database;
    private static Context databaseContext;

    /** One database per application: a new application (as each test's) opens its own. */
    private static synchronized AppDatabase db() {
        if (database == null || databaseContext != AxjkApplication.getContext()) {
            databaseContext = AxjkApplication.getContext();
            database = Room.databaseBuilder(databaseContext, AppDatabase.class, "axjk_learn.db").build();
        }
        return database;
    }

    /**
     * 已作答题数
     */
    public static Integer countQuestions(QuestionDTO dto) {
        return db().getLearnRecordDao().countRecords(dto.getCarType(), dto.getCourse(), dto.getClassifyType(), dto.getClassifyId(), dto.getChapterId());
    }

    /**
     * 上次练习到的位置
     */
    public static Integer queryLastIndex(QuestionDTO dto) {
        return db().getLearnIndexDao().getLastIndex(dto.getCarType(), dto.getCourse(), dto.getClassifyType(), dto.getClassifyId(), dto.getChapterId());
    }

    public static void saveIndex(LearnIndexBean bean) {
        LearnIndexDao dao = db().getLearnIndexDao();
        // A count above zero for the same five scope values picks update, and zero picks insert,
        // so repeated saves for a scope do not keep adding rows.
        if (dao.countLearnIndex(bean.getCarType(), bean.getCourse(), bean.getClassifyType(), bean.getClassifyId(), bean.getChapterId()) > 0) {
            dao.update(bean);
        } else {
            dao.insert(bean);
        }
    }

    public static void saveRecord(LearnRecordBean bean) {
        LearnRecordDao dao = db().getLearnRecordDao();
        // questionId is the table's whole key: the update takes over the question's row from
        // whatever practice mode saved it, and only a question never answered is inserted.
        dao.update(bean);
        if (dao.countByQuestion(bean.getQuestionId(), bean.getCarType(), bean.getCourse(), bean.getClassifyType(), bean.getClassifyId(), bean.getChapterId()) == 0) {
            dao.insert(bean);
        }
    }

    public static void deleteRecords(QuestionDTO dto) {
        // Deletes by the same five scope values that countQuestions and queryRecords filter on.
        db().getLearnRecordDao().deleteByKey(dto.getCarType(), dto.getCourse(), dto.getClassifyType(), dto.getClassifyId(), dto.getChapterId());
    }

    public static List<LearnRecordBean> queryRecords(QuestionDTO dto) {
        return db().getLearnRecordDao().findByKey(dto.getCarType(), dto.getCourse(), dto.getClassifyType(), dto.getClassifyId(), dto.getChapterId());
    }
}
