/*
 * Value object pairing a numeric request id with a new-rule flag string.
 */
package com.dormelor.axjk.model.dto;

//接口传递值对象
public class QuestionBankIdsDto {
    /**
     * Primitive int, so it reads 0 until setJkbdId is called.
     */
    private int jkbdId;   //请求参数
    private String newRuleFlag; // 是否是新规则

    //get方法
    public int getJkbdId() { return jkbdId;}
    //set方法
    public void setJkbdId(int id) { this.jkbdId = id; }

    public  String getNewRuleFlag(){
        return newRuleFlag;
    }

    public void  setNewRuleFlag(String newRuleFlag){
          this.newRuleFlag = newRuleFlag;
    }
}
