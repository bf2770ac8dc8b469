/*
 * Holds the text view of a plain-text exam row, found once when the holder is built.
 */
package app.exam.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.axjk.R

class ExamTextHolderAlt(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.itemTrueExam_rvText1)

}
