/*
 * Binds exam questions into rows that show a numbered question and up to four lettered options.
 * Before each row is filled, the current text size and color are pushed onto all five text views.
 * Options are shown for any question whose type is null or not 0, and they are hidden entirely for
 * type 0.
 */
package app.exam.ui

import com.dormelor.axjk.R
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.axjk.model.vo.QuestionVO

class QuestionAdapter2: RecyclerView.Adapter<QuestionHolder>(){
    private var questions: List<QuestionVO> = ArrayList<QuestionVO>()

    private var textSize:Float = 16f
    /**
     * Nothing in this class changes this value, so every bound row gets it.
     */
    private var textColor:Int = Color.parseColor("#000000")
    fun setQuestions(questions: List<QuestionVO>){
        this.questions = questions
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so a row shows the new size only when it is next bound.
     */
    fun setTextSize(textSize:Float){
        this.textSize = textSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_true_exam, parent, false)
        return QuestionHolder(view)
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        holder.setTextSizeAll(textSize)
        holder.setTextColorAll(textColor)
        Log.d("QuestionAdapter2","执行:${position}")
        val questionVO = questions[position]

        // Numbering is one-based: position 0 shows as "1、" followed by the question text.
        holder.question.text = "${position + 1}、${questionVO.questionText}"
        if (questionVO.questionType==null || questionVO.questionType!=0){ //判断不是判断题
            // All four options are made visible first. This brings back any option hidden for an
            // earlier question on this recycled holder before the checks below hide empty ones
            // again.
            holder.setOptionsVisibility(View.VISIBLE)
            // An empty option is hidden, so a recycled row shows none of its last question's text.
            if (!questionVO.option1.isNullOrEmpty()) {
                holder.optionA.text = "A."+questionVO.option1
            }else{
                holder.optionA.visibility = View.GONE
            }
            if (!questionVO.option2.isNullOrEmpty()) {
                holder.optionB.text = "B."+questionVO.option2
            }else{
                holder.optionB.visibility = View.GONE
            }
            if (!questionVO.option3.isNullOrEmpty()) {
                holder.optionC.text = "C."+questionVO.option3
            }else{
                holder.optionC.visibility = View.GONE
            }
            if (!questionVO.option4.isNullOrEmpty()) {
                holder.optionD.text = "D."+questionVO.option4

            }else{
                holder.optionD.visibility = View.GONE
            }
        }else{
            holder.setOptionsVisibility(View.GONE)
        }
    }
}
