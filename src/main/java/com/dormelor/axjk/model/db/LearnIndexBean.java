/*
 * Holds a learner's place in a question set: course, car type, classify type and id, chapter, and
 * the last index reached. Course and car type start at 1, classify type at sequence, and the
 * classify and chapter ids at -1. lastIndex starts as null.
 */
package com.dormelor.axjk.model.db;

public class LearnIndexBean {

    private Integer course = 1;
    private Integer carType = 1;
    private String classifyType = "sequence";
    private Long classifyId = -1L;
    private Integer chapterId = -1;
    /**
     * Stays null until a position is saved, so callers must handle null before unboxing.
     */
    private Integer lastIndex;

    public LearnIndexBean() {
    }

    public Integer getCarType() {
        return carType;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public Long getClassifyId() {
        return classifyId;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public Integer getCourse() {
        return course;
    }

    public Integer getLastIndex() {
        return lastIndex;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    public void setLastIndex(Integer lastIndex) {
        this.lastIndex = lastIndex;
    }
}
