/*
 * Holds one answered question: its id, the course, car type, classify and chapter it was answered
 * under, the picked answer, its index and whether it was right. Unlike LearnIndexBean it sets no
 * defaults, so each field is null until its setter runs.
 */
package com.dormelor.axjk.model.db;

public class LearnRecordBean {

    private Long questionId;
    private Integer course;
    private Integer carType;
    private String classifyType;
    private Long classifyId;
    private Integer chapterId;
    /**
     * Kept as the string given, and nothing here checks it against any answer format.
     */
    private String pickAnswer;
    private Integer index;
    /**
     * Boxed, so null separates an unset result from a wrong answer (false). Unboxing a null value
     * from the getter throws NullPointerException.
     */
    private Boolean rightFlag;


    public LearnRecordBean() {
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

    public Integer getIndex() {
        return index;
    }

    public String getPickAnswer() {
        return pickAnswer;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public Boolean getRightFlag() {
        return rightFlag;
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

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setPickAnswer(String pickAnswer) {
        this.pickAnswer = pickAnswer;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setRightFlag(Boolean rightFlag) {
        this.rightFlag = rightFlag;
    }
}
