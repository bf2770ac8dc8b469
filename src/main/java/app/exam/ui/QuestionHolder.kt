/*
 * Holds the question and four option text views of one exam row. It sets visibility, color or size
 * on them as groups.
 */
package app.exam.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.axjk.R

class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val question: TextView = itemView.findViewById(R.id.itemTrueExam_question)
    val optionA: TextView = itemView.findViewById(R.id.itemTrueExam_optionA)
    val optionB: TextView = itemView.findViewById(R.id.itemTrueExam_optionB)
    val optionC: TextView = itemView.findViewById(R.id.itemTrueExam_optionC)
    val optionD: TextView = itemView.findViewById(R.id.itemTrueExam_optionD)

    /**
     * Touches only the four options; the question line keeps its visibility.
     */
    fun setOptionsVisibility(visibility: Int) {
        optionA.visibility=visibility
        optionB.visibility=visibility
        optionC.visibility=visibility
        optionD.visibility=visibility
    }
    /**
     * Applies one color to the question and all four options.
     */
    fun setTextColorAll(color:Int){
        question.setTextColor(color)
        optionA.setTextColor(color)
        optionB.setTextColor(color)
        optionC.setTextColor(color)
        optionD.setTextColor(color)
    }
    /**
     * The size is in scaled pixels, the unit the TextView textSize property takes.
     */
    fun setTextSizeAll(size:Float){
        question.textSize = size
        optionA.textSize =size
        optionB.textSize =size
        optionC.textSize =size
        optionD.textSize =size
    }
}
