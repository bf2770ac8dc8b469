package com.dormelor.axjk.model.vo

/**
 * Mutable fields let one bean per question be updated in place as the user answers.
 */
data class AnswerBean(
    var answer:String,      //答案解析 AB之类，如果是text则不用
    var right:Boolean, // 判定用户选择(text)是否正确
    var hasAnswer:Boolean = false, //用户是否提交了key
    var answerStr:String = "") //用户选中的字符串
