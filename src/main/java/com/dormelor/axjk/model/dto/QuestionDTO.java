/*
 * Collects the filter values for a paged question list query: vehicle type, course, chapter,
 * classification id and type, and region code. Every field is boxed or a String, so any field left
 * unset stays null rather than taking a default value.
 */
package com.dormelor.axjk.model.dto;

/**
 * 分页查询题目列表用户参数
 */
public class QuestionDTO {
    private Integer carType;        // 车型（小车、客车、货车、摩托车）
    private Integer chapterId;      // 章节id
    /**
     * Long, unlike chapterId which is an Integer, so the two ids are not interchangeable in calls.
     */
    private Long classifyId;        // 分类id
    /**
     * Free text; no accepted values are checked here.
     */
    private String classifyType;    // 分类类型
    private Integer course;         // 科目（一、四）
    private String regionCode;      // 地区码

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

    public String getRegionCode() {
        return regionCode;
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

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
