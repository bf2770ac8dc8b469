/*
 * Dialog showing one missed mock-exam question with its numbered title, up to four options, an
 * optional image, the correct answer and the user's answer. Everything comes from the constructor
 * and is filled once in onCreate, and the cancel text dismisses the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dormelor.axjk.R
import com.dormelor.axjk.model.vo.QuestionVO

/**
 * 考场模拟答错时的题目详情：题目、选项、正确答案和你的答案
 */
class AnswerDetailDialog(
    context: Context,
    private val index: Int,
    private val question: QuestionVO,
    private val rightAnswer: String,
    private val userAnswer: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_true_exam_error_learn)
        // The title is numbered from one, so index 0 shows as "1、" followed by the question text,
        // or by nothing when that text is null.
        findViewById<TextView>(R.id.dialogErrorLearn_title0).text = "${index + 1}、${question.questionText ?: ""}"
        val options = listOf(question.option1, question.option2, question.option3, question.option4)
        // Options and TextViews are paired by position; a null or empty option hides its view, so
        // a question with only option1 and option2 set shows two rows.
        val views = listOf(R.id.dialogErrorLearn_tx0, R.id.dialogErrorLearn_tx1, R.id.dialogErrorLearn_tx2, R.id.dialogErrorLearn_tx3)
        for (i in views.indices) {
            val tv = findViewById<TextView>(views[i])
            tv.text = options[i] ?: ""
            tv.visibility = if (options[i].isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val image = findViewById<ImageView>(R.id.dialogErrorLearn_img)
        // With no image URL the ImageView is hidden; otherwise Glide loads the image
        // asynchronously into the view, which stays visible.
        if (question.questionImgUrl.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            Glide.with(context).load(question.questionImgUrl).into(image)
        }
        findViewById<TextView>(R.id.dialogErrorLearn_trueAnswer).text = "正确答案：$rightAnswer"
        findViewById<TextView>(R.id.dialogErrorLearn_yourAnswer).text = "你的答案：$userAnswer"
        findViewById<TextView>(R.id.dialogErrorLearn_cancel).setOnClickListener { dismiss() }
    }
}
