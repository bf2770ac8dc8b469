/*
 * Carries the details of one finished mock exam (vehicle type, course, score and time taken) as a
 * plain holder of boxed values that are null until set.
 */
package com.dormelor.axjk.model.dto;

/**
 * 新增模拟考试记录的用户信息
 */
public class ExamRecordDTO {
    private Integer carType;    // 车型（小车、客车、货车、摩托车）
    /**
     * Kept as text rather than a number, so its format is whatever the caller writes.
     */
    private String costTime;    // 考试耗时
    private Integer course;     // 科目一、四
    /**
     * Boxed, so an unset score is null rather than 0.
     */
    private Integer examScore;  // 考试分数

    public Integer getCarType() {
        return carType;
    }

    public String getCostTime() {
        return costTime;
    }

    public Integer getCourse() {
        return course;
    }

    public Integer getExamScore() {
        return examScore;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    public void setExamScore(Integer examScore) {
        this.examScore = examScore;
    }
}
