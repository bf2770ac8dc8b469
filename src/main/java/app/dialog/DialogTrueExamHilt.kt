/*
 * Shows a centered, immersive exam dialog whose one layout switches between sections: a submit
 * prompt, a leave confirmation, or a score result with a close countdown. Callers must show the
 * dialog before calling the show methods, because the views are found in the content set in
 * onCreate. Button clicks and the countdown report back through an optional ExamActionListener.
 * Dismissing cancels the coroutine scope that drives the countdown.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.exam.ui.ExamActionListener
import com.dormelor.axjk.R
import kotlinx.coroutines.*

class DialogTrueExamHilt constructor(context: Context):Dialog(context){

    // The Main dispatcher lets the countdown update views directly; dismiss cancels this scope,
    // which stops any running countdown.
    private val dialogScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // Optional: each use checks isInitialized, so with no listener the buttons only dismiss the
    // dialog or do nothing.
    private lateinit var listener: ExamActionListener

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //窗口背景色资源
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_true_exam)

        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }

        // Must come after setContentView, because it looks up views inside that layout.
        setListener()

    }

    private fun setListener() {

        // Reports the first action but leaves the dialog open; closing it is up to the listener.
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).setOnClickListener {
            confirmExam()
        }

        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).setOnClickListener {
            continueExam()
        }

        // The close button is shown only by showResult; dismissing here cancels the countdown, so
        // onSecondAction is not sent a second time.
        findViewById<TextView>(R.id.dialogTrueExamHilt_close).setOnClickListener {
            endTrueExam()
        }

        setOnShowListener{
        }

        setOnDismissListener{

        }
    }

    private fun confirmExam() {
        if (::listener.isInitialized) {
            listener.onFirstAction()
        }
    }

    private fun endTrueExam() {
        if (::listener.isInitialized) {
            listener.onSecondAction()
        }
        dismiss()
    }

    private fun continueExam() {
        dismiss()
    }

    fun showResult(name: String,score:Int){
        // The result can then end only through the close button or the countdown.
        setCanceledOnTouchOutside(false)
        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_btnConstraint).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_scoreShow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.dialogTrueExamHilt_close).visibility = View.VISIBLE

        findViewById<TextView>(R.id.dialogTrueExamHilt_name).text = "${name}考生"
        // The pass mark is 90: a score of 90 passes and 89 fails.
        if (score >= 90) {
            setTitleText("考试及格")
            findViewById<TextView>(R.id.dialogTrueExamHilt_score).text = "本次考试得分${score}分，恭喜通过考试!"
        } else {
            setTitleText("考试不合格")
            findViewById<TextView>(R.id.dialogTrueExamHilt_score).text = "本次考试得分${score}分，不合格！祝您下次考试成功。"
        }

        startCloseCountdown()
    }

    fun showUnqualifiedResult(correctCount: Int, wrongCount: Int, blankCount: Int){
        findViewById<ConstraintLayout>(R.id.dialogTrueExamHilt_Unqualified).visibility = View.VISIBLE
        setTitleText("考试不合格提示")
        findViewById<TextView>(R.id.dialogTrueExamHilt_content1).text = "当前考试答对${correctCount}题，答错${wrongCount}题，未答${blankCount}题"
        // Only the labels of the shared buttons change; tx2 still calls onFirstAction and tx4
        // still only dismisses.
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).text = "确认交卷"
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).text = "继续考试"
    }

    fun showLeaveConfirm(text: String, content: String){
        setTitleText("考试确认窗口")
        findViewById<TextView>(R.id.dialogTrueExamHilt_askLeave).visibility = View.VISIBLE
        findViewById<TextView>(R.id.dialogTrueExamHilt_askLeave).text = content
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx2).text = text
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx4).text = "继续答题"
    }

    // With time 3 the text shows 3, 2 and 1 a second apart, then onSecondAction fires and the
    // dialog dismisses; because of the do-while, a zero or negative time is shown once before the
    // loop ends.
    fun startCloseCountdown(time: Int=30){
        findViewById<TextView>(R.id.dialogTrueExamHilt_tx3).visibility = View.VISIBLE
        dialogScope.launch{
            var tempTime = time
            do {
                findViewById<TextView>(R.id.dialogTrueExamHilt_tx3).text = "页面将在${tempTime}秒后自动关闭，返回考试主界面"
                delay(1000)
                tempTime = tempTime - 1
            } while (tempTime > 0)

            if (::listener.isInitialized) {
                listener.onSecondAction()
            }
            dismiss()
        }
    }

    fun setListenerValue(listener: ExamActionListener){
        this.listener = listener
    }

    fun setTitleText(text:String){
        findViewById<TextView>(R.id.dialogTrueExamHilt_title).text = text
    }

    override fun show() {
        window?.setFlags( //禁止dialog获取焦点
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()

        //全屏沉浸式
        window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        //恢复该特征标志，使窗口可获取焦点
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun dismiss() {
        // After cancel the scope is no longer active, so a second dismiss skips the cancel.
        if (dialogScope.isActive) {
            dialogScope.cancel()
        }
        super.dismiss()
    }

}
