/*
 * Pairs a question id with a string flag marking whether the question follows the new rules.
 */
package com.dormelor.axjk.model.vo;

/**
 * 题目 ID 信息
 */
public class QuestionIdVO {
    /**
     * A String, not a Boolean, so its accepted values are set by whoever fills it.
     */
    private String newRuleFlag;     // 判断是否是新规则
    private Long questionId;        // 题目 id

    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }
}
