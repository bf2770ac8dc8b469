/*
 * Shows a list of answer options, each colored by whether it is right, with one row highlighted as
 * selected. The caller fills rows with setAnswers or updateAnswer and moves the highlight with
 * setSelectedPosition. A tap on a row's text sends that row's current position to the registered
 * PositionClickListener. The adapter itself never moves the highlight on a tap, and with no
 * listener set, taps do nothing.
 */
package app.exam.ui

import com.dormelor.axjk.R
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormelor.axjk.model.vo.AnswerBean

class AnswerOptionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var answers: MutableList<AnswerBean> = mutableListOf()
    /**
     * Scratch value that is overwritten on each bind; it carries no state from one row to the
     * next.
     */
    private var currentAnswer: AnswerBean = AnswerBean("", false)
    private var selectedPosition = 0
    private var listener: PositionClickListener? = null

    fun setListener(listener: PositionClickListener) {
        this.listener = listener
    }

    /**
     * Notifies the old position before overwriting it, then the new one, so both rows rebind:
     * moving from 2 to 5 clears the highlight on row 2 and draws it on row 5.
     */
    fun setSelectedPosition(position: Int) {
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }


    fun setAnswers(answers: MutableList<AnswerBean>) {
        // Keeps the caller's list itself rather than a copy, so updateAnswer writes into that same
        // list.
        this.answers = answers
        notifyDataSetChanged()
    }

    /**
     * The position must lie in 0 until the list size, or the list assignment throws.
     */
    fun updateAnswer(answer: AnswerBean, position: Int) {
        this.answers[position] = answer
        notifyItemChanged(position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_true_exam_rv2, parent, false)
        return AnswerHolder(view).also { holder ->
            holder.text.setOnClickListener { view -> handleItemClick(holder, view) }
        }
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnswerHolder) {
            currentAnswer = answers[position]
            holder.text.text = currentAnswer.answer
            if (currentAnswer.right) {
                holder.text.setTextColor(Color.parseColor("#44ba58"))
            } else {
                holder.text.setTextColor(Color.parseColor("#c01b09"))
            }
            if (selectedPosition == position) {
                holder.text.setBackgroundColor(Color.parseColor("#C8DBED"))
            } else {
                holder.text.setBackgroundColor(Color.parseColor("#ffffff"))
            }
        }
    }

    private fun handleItemClick(holder: AnswerHolder, view: View) {
        listener?.onPositionClick(holder.adapterPosition)
    }
}
