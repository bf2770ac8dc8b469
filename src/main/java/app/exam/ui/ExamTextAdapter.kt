/*
 * Shows a list of plain strings, one per row, in the item_true_exam_rv0 layout. setItems swaps in
 * a whole new list and redraws every row.
 */
package app.exam.ui

import com.dormelor.axjk.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ExamTextAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<String> = mutableListOf()

    fun setItems(items: MutableList<String>) {
        // The caller's list is kept, not copied, so later edits to it appear only after another
        // notify.
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_true_exam_rv0, parent, false)
        return ExamTextHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ExamTextHolder) {
            holder.text.text = items[position]
        }
    }
}
