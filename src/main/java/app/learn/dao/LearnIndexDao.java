/*
 * Stores one lastIndex per five-column key (carType, course, classifyType, classifyId, chapterId),
 * with insert, update, read and a per-key count.
 */
package app.learn.dao;

import com.dormelor.axjk.model.db.LearnIndexBean;

public interface LearnIndexDao {

    void insert(LearnIndexBean bean);

    void update(LearnIndexBean bean);

    int getLastIndex(Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);

    int countLearnIndex(Integer carType, Integer course, String classifyType, Long classifyId, Integer chapterId);
}
