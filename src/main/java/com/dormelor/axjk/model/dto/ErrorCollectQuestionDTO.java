/*
 * Holds the parameters of one request against the wrong-question collection: course, vehicle type,
 * question id and, optionally, a removal category. The fields are set through the constructors or
 * setters and read back through the getters, with no checks of their own.
 */
package com.dormelor.axjk.model.dto;

/**
 * 分页查询错题集题目列表用户参数
 */
public class ErrorCollectQuestionDTO {
    private Integer course;     // 科目一、四
    private Integer carType;    // 车型（小车、客车、货车、摩托车）
    private Long questionId;    // 题目ID
    /**
     * Stays null unless the four-argument constructor or setRemoveType supplies it.
     */
    private Integer removeType; // 移出类别
    public Integer getCarType(){return this.carType;}

    public Integer getCourse() {
        return course;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public Integer getRemoveType() {
        return removeType;
    }
    public void setCarType(Integer carType){this.carType = carType;}

    public void setCourse(Integer course) {
        this.course = course;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setRemoveType(Integer removeType) {
        this.removeType = removeType;
    }

    /**
     * Leaves removeType null; use the four-argument form when a removal category must be sent.
     */
    public ErrorCollectQuestionDTO(Integer course,Integer carType,Long questionId){
        this.course = course;
        this.carType = carType;
        this.questionId = questionId;
    }
    /**
     * No-argument form for callers that fill the fields through setters afterwards.
     */
    public ErrorCollectQuestionDTO(){}
    public ErrorCollectQuestionDTO(Integer course,Integer carType,Long questionId,Integer removeType){
        this.course = course;
        this.carType = carType;
        this.questionId = questionId;
        this.removeType = removeType;
    }
}
