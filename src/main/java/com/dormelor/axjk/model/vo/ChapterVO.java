/*
 * Serializable summary of one chapter: its id, title and the number of questions in it.
 */
package com.dormelor.axjk.model.vo;

import java.io.Serializable;

public class ChapterVO implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Integer chapterId;
    /**
     * Integer count, null until set.
     */
    private Integer questionTotal;
    private String title;

    public Integer getChapterId() {
        return chapterId;
    }

    public Integer getQuestionTotal() {
        return questionTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setQuestionTotal(Integer questionTotal) {
        this.questionTotal = questionTotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
