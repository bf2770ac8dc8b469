/*
 * Fills the grid of question numbers: each cell shows position + 1, and its colour tells whether
 * it is selected, answered right, answered wrong or unanswered. Ids come from questionIds when
 * that list is non-empty, else from the questions list, and both answer records are looked up by
 * those ids. Clicks report the cell position to numberClickListener. The id list, answer maps and
 * selection are set through the setters before the grid is drawn.
 */
package app.exam.ui;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.QuestionIdVO;
import com.dormelor.axjk.model.vo.QuestionVO;

import java.util.List;

/**
 * 题号索引适配器。
 */
public class QuestionNumberAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public List<QuestionIdVO> questionIds;
    public List<QuestionVO> questions;
    /**
     * The position drawn in filled red whatever its record; the default 0 selects the first cell.
     */
    public int selected;
    public NumberClickListener numberClickListener;

    /**
     * Keyed by question id; only whether a value is present is checked, never the value itself.
     */
    public LongSparseArray<String> wrongAnswers;
    public LongSparseArray<String> rightAnswers;

    public QuestionNumberAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置点击监听。
     */
    public void setNumberClickListener(NumberClickListener listener) {
        this.numberClickListener = listener;
    }

    /**
     * 设置当前选中题号。
     */
    public void setSelected(int position) {
        this.selected = position;
    }

    /**
     * 设置正确/错误记录。
     */
    public void setAnswerMaps(LongSparseArray<String> wrongAnswers, LongSparseArray<String> rightAnswers) {
        this.wrongAnswers = wrongAnswers;
        this.rightAnswers = rightAnswers;
    }

    /**
     * 设置题目 id 列表。
     */
    public void setQuestionIds(List<QuestionIdVO> questionIds) {
        this.questionIds = questionIds;
    }

    @Override
    public int getCount() {
        // questionIds wins whenever it is non-empty; both lists null or empty give 0 cells.
        if (questionIds != null && questionIds.size() > 0) {
            return questionIds.size();
        } else if (questions != null && questions.size() > 0) {
            return questions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem always yields null and getItemId always 0, so cells are identified by position
        // alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A newly inflated cell stores its ViewHolder in its tag, so a reused convertView skips
        // the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_question_number, parent, false);
            holder.numberView = convertView.findViewById(R.id.tv_number);
            holder.badgeView = convertView.findViewById(R.id.tv_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, and the cell is returned in
        // whatever state it reached, which for a reused view can include its previous text.
        try {
            boolean isWrong;
            boolean isRight;
            if (questionIds.size() > 0) {
                isWrong = wrongAnswers.get(questionIds.get(position).getQuestionId()) != null;
                isRight = rightAnswers.get(questionIds.get(position).getQuestionId()) != null;
            } else {
                isWrong = wrongAnswers.get(questions.get(position).getQuestionId()) != null;
                isRight = rightAnswers.get(questions.get(position).getQuestionId()) != null;
            }
            // Checks run in order selected, unanswered, right, wrong, so a question held in both
            // records shows as right.
            if (position == selected) {
                holder.numberView.setBackgroundResource(R.drawable.round_fill_red);
                holder.numberView.setTextColor(ContextCompat.getColor(AxjkApplication.getContext(), R.color.white));
            } else if (!isWrong && !isRight) {
                holder.numberView.setBackgroundResource(R.drawable.round_stroke_red);
                holder.numberView.setTextColor(ContextCompat.getColor(AxjkApplication.getContext(), R.color.grey));
            } else if (isRight) {
                holder.numberView.setBackgroundResource(R.drawable.round_fill_right_green);
                holder.numberView.setTextColor(ContextCompat.getColor(AxjkApplication.getContext(), R.color.order_green_text));
            } else {
                holder.numberView.setBackgroundResource(R.drawable.round_fill_wrong_red);
                holder.numberView.setTextColor(ContextCompat.getColor(AxjkApplication.getContext(), R.color.red));
            }
            holder.numberView.setText(String.valueOf(position + 1));
            // Captures this call's position, and the listener is replaced each time the view is
            // reused.
            holder.numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numberClickListener != null) {
                        numberClickListener.onNumberClick(position);
                    }
                }
            });

            // The badge shows only for a flag equal to "Y"; when numbers come from questions, the
            // badge keeps its earlier visibility.
            if (questionIds != null && questionIds.size() > 0) {
                if ("Y".equals(questionIds.get(position).getNewRuleFlag())) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public interface NumberClickListener {
        /**
         * Called with the clicked position as its only argument.
         */
        void onNumberClick(Object... args);
    }

    public class ViewHolder {
        public TextView numberView;
        public TextView badgeView;
    }
}
