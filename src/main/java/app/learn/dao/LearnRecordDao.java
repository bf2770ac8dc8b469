/*
 * Declares access to learnRecord rows, which carry a questionId and are grouped by carType,
 * course, classifyType, classifyId and chapterId.
 */
package app.learn.dao;

import com.dormelor.axjk.model.db.LearnRecordBean;

import java.util.List;

public interface LearnRecordDao {

    void insert(LearnRecordBean recordBean);

    void update(LearnRecordBean recordBean);

    /**
     * Counts the rows for one question within one key group.
     */
    int countByQuestion(Long questionId, Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);

    List<LearnRecordBean> findByKey(Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);

    /**
     * 获取数量
     */
    int countRecords(Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);

    void deleteByKey(Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);
}
