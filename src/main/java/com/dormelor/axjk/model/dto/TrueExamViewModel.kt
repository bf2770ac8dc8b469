/*
 * Holds one exam session's state as LiveData for a screen to observe: the question list, current
 * position, per-question user answers and running score. curPosition indexes both examData and
 * answerCardList, so both lists and the position must be set before the getters read them. The
 * score changes only through addScore, called directly or posted to the main looper by
 * postAddScore. The string helpers turn answer keys into display text for question types 0, 1 and
 * 2.
 */
package com.dormelor.axjk.model.dto

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dormelor.axjk.model.vo.AnswerBean
import com.dormelor.axjk.model.vo.QuestionVO

class TrueExamViewModel: ViewModel() {

    val classifyId = MutableLiveData<Int>()
    val examData = MutableLiveData<List<QuestionVO>>()
    var curPosition = MutableLiveData<Int>()
    var questionLength = MutableLiveData(0)

    var urlPath = MutableLiveData("")
    var answerStr = MutableLiveData("") //当前题目的答案
    var nowAnswerStr = MutableLiveData("") //当前答案
    var nowQuestionType = MutableLiveData<Int>() //当前题目的类型：判断、单选、多选
    val answerCardList = MutableLiveData<MutableList<AnswerBean>>() //选择题的
    var nowScore = MutableLiveData(0) //当前得分
    val scoreOne = MutableLiveData(1) //每道题分数
    var errorQuestions = MutableLiveData(0) //错题索引,
    var rightQuestions = MutableLiveData(0) //已做对题目索引
    var answerCount = MutableLiveData(0) //用户答案计数器
    var answerA = MutableLiveData(false) // 用户的答案
    var answerB = MutableLiveData(false)
    var answerC = MutableLiveData(false)
    var answerD = MutableLiveData(false)
    var startTime = MutableLiveData(0L)
    var tryCall = MutableLiveData(0) //进入答题的次数

    fun getNowExam():QuestionVO{
        // Throws if examData or curPosition is unset, or if the position is past the end of the
        // list.
        return examData.value!![curPosition.value!!]
    }

    // 获取当前用户选择的答案
    fun getUserNowAnswer(): AnswerBean {
        // Falls back to an empty, unanswered bean when the card list is unset or too short, e.g.
        // size 3 with position 3.
        return if(answerCardList.value!=null && answerCardList.value!!.size >curPosition.value!!)
            answerCardList.value!![curPosition.value!!] else AnswerBean("", false)
    }

    // 在后台线程中加上每道题的分数
    fun postAddScore(){
        // The sum is taken on the main thread, so each post adds to the score the last one left.
        Handler(Looper.getMainLooper()).post { addScore() }
    }

    fun addScore() {
        // 加上每道题的分数
        nowScore.value = nowScore.value!! + scoreOne.value!!
    }

    // 修改索引为cur，变为bean
    fun updateAnswerCard(cur: Int, bean: AnswerBean){
        // Does nothing when the card list is unset; an index past its end throws from set.
        answerCardList.value?.set(cur, bean) ?: return
    }

    // 清除复选框选择
    fun clearAnswerCheck(){
        answerA.value = false
        answerB.value = false
        answerC.value = false
        answerD.value = false
    }

    // 解析currentQuestion的答案
    fun getUserAnswerStr(): String {
        return when(nowQuestionType.value){
            // Types 0 and 1 return the stored answer unchanged, which must be non-null.
            0,1 -> nowAnswerStr.value!!
            2 -> { //AB AC BC ABC AD BD ABD CD ACD BCD ABCD
                val arr = arrayOf("AB","AC","BC","ABC","AD","BD",
                    "ABD","CD","ACD","BCD","ABCD")
                // Only the eleven listed letter combinations pass, so "BA" or a single "A" yields
                // "无".
                if (arr.contains(answerStr.value!!)) {
                    answerStr.value!!
                } else {
                    "无"
                }
            }
          else -> "无"
        }
    }

    // 根据当前题目类型，解析字符串
    // 顺便格式化
    fun getNowAnswerStr(qtype:Int, answer:String): String {
        return when(qtype){
            0 ->  {
                // Only "A" maps to "✓"; any other key, even an empty one, becomes "×".
                return if("A"==(answer)) "✓" else "×"
            }
            1 ->  {
                val arr = arrayOf("A","B","C","D")
                if (arr.contains(answer)) {
                    return answer
                } else {
                    return "错误"
                }
            }
            2 -> { //AB AC BC ABC AD BD ABD CD ACD BCD ABCD
                val arr = arrayOf("AB","AC","BC","ABC","AD","BD",
                    "ABD","CD","ACD","BCD","ABCD")
                // Commas are stripped first, so "A,C" becomes "AC" and matches, while "C,A" gives
                // "CA" and falls to "无".
                val str = answer.replace(",","")
                if (arr.contains(str)) {
                    return str
                } else {
                    "无"
                }
            }
            else -> "无"
        }
    }
}
