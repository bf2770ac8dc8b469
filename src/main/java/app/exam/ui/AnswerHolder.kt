/*
 * Holds the single text view of an answer-option row, found once at construction.
 */
package app.exam.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.axjk.R

class AnswerHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.itemTrueExam_rvText2)


}
