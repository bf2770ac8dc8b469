/*
 * Keeps the state captured when a question row was bound and forwards each answer click from the
 * choice widget to QuestionAdapter.dispatchAnswer, which hands it, with that state, to the
 * adapter's private notifyAnswerClick.
 */
package app.exam.ui;

import app.exam.holder.QuestionViewHolder;

import com.dormelor.axjk.model.vo.QuestionVO;
import com.dormelor.axjk.widget.ViewLearnChoose;

/**
 * 选项点击代理：把事件转交给 {@link QuestionAdapter} 进行业务分发。
 */
public final class AnswerClickListener implements ViewLearnChoose.OnAnswerClickListener {

    /**
     * All six fields are fixed at construction, so a click reports the record flags, question,
     * holder and position as they were at bind time, not the adapter's current data.
     */
    public final QuestionAdapter adapter;
    public final boolean hasErrorRecord;
    public final boolean hasAnswerRecord;
    public final QuestionVO question;
    public final QuestionViewHolder holder;
    public final int position;

    public AnswerClickListener(
            QuestionAdapter adapter,
            boolean hasErrorRecord,
            boolean hasAnswerRecord,
            QuestionVO question,
            QuestionViewHolder holder,
            int position
    ) {
        this.adapter = adapter;
        this.hasErrorRecord = hasErrorRecord;
        this.hasAnswerRecord = hasAnswerRecord;
        this.question = question;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAnswerClick(String selectAnswer, float selectItemY) {
        QuestionAdapter.dispatchAnswer(adapter, hasErrorRecord, hasAnswerRecord, question, holder, position, selectAnswer, selectItemY);
    }
}
