/*
 * Holds the views of one answering-page item. They are looked up once when the holder is created,
 * so binding code reaches them through public final fields without repeated findViewById calls.
 * The audio control is exposed under two names that point at the same view. reset returns the
 * parts that binding may change to a cleared state before the holder shows another question: audio
 * playback, title, image and its click listener, remove button and free-trial text.
 */
package app.exam.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.widget.AudioPlayView;
import com.dormelor.axjk.widget.CollectView;
import com.dormelor.axjk.widget.ViewLearnChoose;
import com.dormelor.axjk.widget.ViewNoVipSkill;

/**
 * 答题页一道题（item_question）
 */
public class QuestionViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView questionImage;
    public final AudioPlayView audioView;
    /** 朗读题目的同一个语音控件，离开题目时停止 */
    public final AudioPlayView readQuestionView;
    public final ViewLearnChoose choiceView;
    public final View choiceLayout;
    public final View answerLayout;
    public final TextView answerView;
    public final View analysisLayout;
    public final TextView explanationView;
    public final RatingBar difficultyRating;
    public final View skillContainer;
    public final TextView skillTextView;
    public final ViewNoVipSkill skillRichView;
    public final CollectView collectView;
    public final View removeButton;
    public final TextView freeTrialText;

    public QuestionViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_question_title);
        questionImage = itemView.findViewById(R.id.iv_question_image);
        audioView = itemView.findViewById(R.id.audio_view);
        // readQuestionView is the same object as audioView, so stopping or configuring either one
        // affects both.
        readQuestionView = audioView;
        choiceView = itemView.findViewById(R.id.choice_view);
        choiceLayout = itemView.findViewById(R.id.choice_layout);
        answerLayout = itemView.findViewById(R.id.answer_layout);
        answerView = itemView.findViewById(R.id.tv_answer);
        analysisLayout = itemView.findViewById(R.id.analysis_layout);
        explanationView = itemView.findViewById(R.id.tv_explanation);
        difficultyRating = itemView.findViewById(R.id.rating_difficulty);
        skillContainer = itemView.findViewById(R.id.skill_container);
        skillTextView = itemView.findViewById(R.id.tv_skill_text);
        skillRichView = itemView.findViewById(R.id.skill_rich_view);
        collectView = itemView.findViewById(R.id.collect_view);
        removeButton = itemView.findViewById(R.id.btn_remove_error);
        freeTrialText = itemView.findViewById(R.id.tv_free_trial);
    }

    /**
     * 复用前恢复初始状态
     */
    public void reset() {
        // Playback stops first, so audio from the previous question does not go on playing while
        // this holder shows the next one.
        audioView.stop();
        titleView.setText("");
        // The image starts hidden and with no click listener, so a question without an image shows
        // none and cannot trigger the previous question's click.
        questionImage.setVisibility(View.GONE);
        questionImage.setOnClickListener(null);
        // The remove button and free-trial text start hidden too; views not touched here, such as
        // choiceView or analysisLayout, keep whatever the last binding left.
        removeButton.setVisibility(View.GONE);
        freeTrialText.setVisibility(View.GONE);
    }
}
