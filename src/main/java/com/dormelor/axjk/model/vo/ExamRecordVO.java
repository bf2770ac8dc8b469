/*
 * One stored mock-exam record for display: its id, score, time taken and creation time, with both
 * times kept as Strings.
 */
package com.dormelor.axjk.model.vo;

public class ExamRecordVO {
    private String costTime;
    private String createTime;
    /**
     * Boxed, so a record without a score gives null.
     */
    private Integer examScore;
    private Long id;

    public String getCostTime() {
        return costTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getExamScore() {
        return examScore;
    }

    public Long getId() {
        return id;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExamScore(Integer examScore) {
        this.examScore = examScore;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
