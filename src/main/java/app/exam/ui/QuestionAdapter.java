/*
 * Binds each entry of the questions list into a recycled QuestionViewHolder, in either an
 * answering form or a revealed form with answer, explanation and skill text. A row is revealed
 * when reviewMode is set or when wrongAnswers or rightAnswers holds its question id, and the
 * stored answer string then drives both the answer text and the choice widget. Answer clicks pass
 * through AnswerClickListener and dispatchAnswer to notifyAnswerClick, which tells answerListener
 * only about rows that are not revealed. Collect and remove taps change the collected map or the
 * questions list and post JSON through HttpUtils. setAnswerRecords must run before any bind, since
 * both records are read without a null check.
 */
package app.exam.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.PhotoDialog;
import app.exam.holder.QuestionViewHolder;
import app.exam.model.QuestionType;
import app.util.DensityUtil;
import app.util.HttpUtils;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StringUtil;
import app.util.ToastUtils;

import com.dormelor.axjk.R;
import com.dormelor.axjk.activity.LearnActivity;
import com.dormelor.axjk.model.dto.ErrorCollectQuestionDTO;
import com.dormelor.axjk.model.vo.QuestionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目列表适配器，负责呈现单题内容、音频与操作区。
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {

    public final Context context;
    public final QuestionType type;
    /**
     * Read only at bind time, so rows already on screen keep their form until they are bound
     * again.
     */
    public boolean reviewMode;
    public boolean isMember;
    /**
     * Row data indexed by adapter position; setQuestions swaps the reference, and the remove
     * button deletes from it in place.
     */
    public List<QuestionVO> questions = new ArrayList<>();
    /**
     * Keyed by question id; a non-null value marks the question as answered wrongly and is also
     * the answer marker shown for it.
     */
    public LongSparseArray<String> wrongAnswers;
    public LongSparseArray<String> rightAnswers;
    /**
     * Only the presence of a key marks a question as collected, never its Boolean value; the
     * collect button adds and removes keys here.
     */
    public Map<Long, Boolean> collected = new HashMap<>();
    /**
     * Maps each position to the last holder bound there; entries are overwritten on rebind and are
     * not removed on detach.
     */
    public Map<Integer, QuestionViewHolder> holders = new HashMap<>(16);
    public LearnActivity.RefreshListener learnListener;

    public QuestionAdapter(Context context, QuestionType type, LearnActivity.RefreshListener listener) {
        this.context = context;
        this.type = type;
        // Read once per adapter, so a change in VIP status shows only in a new adapter; it unlocks
        // skill text and hides the free-trial line.
        this.isMember = LearnPrefs.isForeverVip() || LearnPrefs.isVipValid();
        this.learnListener = listener;
    }
    public AnswerListener answerListener;
    public ClearListener clearListener;

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public long getItemId(int position) {
        return questions.get(position).getQuestionId();
    }

    public Map<Integer, QuestionViewHolder> getHolders() {
        return holders;
    }

    /**
     * 标记题目已收藏并同步至服务器。
     */
    public final void insertCollect(Long questionId) {
        // The stored car and course settings scope the record together with the question id; this
        // insert uses the three-argument DTO, while both removals pass an extra 1.
        int carType = LearnPrefs.getDefaultSetting();
        int courseType = LearnPrefs.getCourseSetting();
        String insertCollectUrl = "https://learn-api.example/app/usersCollect/v1/insertCollectQuestion";
        HttpUtils.postJson(insertCollectUrl, JsonUtils.toJson(new ErrorCollectQuestionDTO(courseType, carType, questionId)), true, null);
    }

    /**
     * 取消收藏并同步至服务器。
     */
    public final void removeCollect(Long questionId) {
        // With no stored user token no request is sent, and only the local state already changed
        // by the caller remains.
        if (LearnPrefs.getTokenUser() == null) {
            return;
        }
        int carType = LearnPrefs.getDefaultSetting();
        int courseType = LearnPrefs.getCourseSetting();
        String removeCollectUrl = "https://learn-api.example/app/usersCollect/v1/removeCollectQuestion";
        HttpUtils.postJson(removeCollectUrl, JsonUtils.toJson(new ErrorCollectQuestionDTO(courseType, carType, questionId, 1)), true, null);
    }

    /**
     * 移除错题并同步服务器状态。
     */
    public final void removeError(Long questionId) {
        if (LearnPrefs.getTokenUser() == null) {
            return;
        }
        int carType = LearnPrefs.getDefaultSetting();
        int courseType = LearnPrefs.getCourseSetting();
        String removeErrorUrl = "https://learn-api.example/app/usersError/v1/removeErrorQuestion";
        HttpUtils.postJson(removeErrorUrl, JsonUtils.toJson(new ErrorCollectQuestionDTO(courseType, carType, questionId, 1)), true, null);
    }

    /**
     * Reports a choice only for rows still being answered: not review mode and no wrong or right
     * record. The offset is the choice view's Y in its parent plus the chosen item's Y inside it,
     * e.g. 120 + 48 = 168.
     */
    private void notifyAnswerClick(boolean hasErrorRecord,
                               boolean hasAnswerRecord,
                               QuestionVO question,
                               QuestionViewHolder holder,
                               int position,
                               String selectAnswer,
                               float selectItemY) {
        if (!reviewMode && !hasErrorRecord && !hasAnswerRecord && answerListener != null) {
            answerListener.onAnswer(question, selectAnswer, holder.choiceView.getY() + selectItemY, position);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(QuestionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Runs first because a recycled holder may still show another question, and the branches
        // below set only some of its views.
        holder.reset();
        // The practice font size: 3dp a step, as ExplanationPlayActivity applies it.
        int fontSizeBase = LearnPrefs.getFontSize() * DensityUtil.dp2px(3.0f);
        holder.choiceView.setFontSize(fontSizeBase);
        holder.skillRichView.setFontSize(fontSizeBase);
        holders.put(position, holder);
        QuestionVO question = questions.get(holder.getBindingAdapterPosition());
        // A missing question, or an id that is null or -1, leaves the row in its reset state with
        // no listeners attached.
        if (question == null || question.getQuestionId() == null || question.getQuestionId() == -1L) {
            return;
        }

        boolean hasErrorRecord = wrongAnswers.get(question.getQuestionId()) != null;
        boolean hasAnswerRecord = rightAnswers.get(question.getQuestionId()) != null;
        String keyword = question.getQuestionKeyWord();

        // Revealed rows get a keyword-styled title text; other rows let the question style the
        // title view itself.
        if (reviewMode || hasErrorRecord || hasAnswerRecord) {
            holder.titleView.setText(question.getQuestionTextKeywordWithStyle(position, keyword));
        } else {
            question.setQuestionTitleWithStyle(holder.titleView, position);
        }

        String skillImageUrl = question.getSkillImgUrl();
        // In review mode a skill image, when present, replaces the question image and loads as a
        // GIF; otherwise the question image is shown or hidden by whether its URL is empty.
        if (reviewMode && !StringUtil.isEmpty(skillImageUrl)) {
            holder.questionImage.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(holder.questionImage, skillImageUrl, R.drawable.ic_card_default);
            holder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoDialog dialog = new PhotoDialog(context, skillImageUrl);
                    dialog.show();
                }
            });
        } else {
            String questionImageUrl = question.getQuestionImgUrl();
            if (StringUtil.isEmpty(questionImageUrl)) {
                holder.questionImage.setVisibility(View.GONE);
            } else {
                holder.questionImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.questionImage, questionImageUrl, R.drawable.ic_card_default);
                holder.questionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoDialog dialog = new PhotoDialog(context, questionImageUrl);
                        dialog.show();
                    }
                });
            }
        }

        if (!StringUtil.isEmpty(question.getOfficialExpl())) {
            // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices fall back to the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.explanationView.setText(Html.fromHtml(question.getOfficialExpl(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.explanationView.setText(Html.fromHtml(question.getOfficialExpl()));
            }
        } else {
            holder.explanationView.setText("");
        }

        Integer difficultyValue = question.getDifficulty();
        // Clamps to 1..5, with null or non-positive values read as 1: 0 gives 1, 3 stays 3, 7
        // gives 5.
        int finalDifficulty = difficultyValue == null || question.getDifficulty() <= 0 ? 1 : (question.getDifficulty() < 5 ? question.getDifficulty() : 5);
        holder.difficultyRating.setRating(finalDifficulty);

        String answerMarker;
        if (reviewMode || hasErrorRecord || hasAnswerRecord) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerView.setVisibility(View.VISIBLE);
            holder.explanationView.setVisibility(View.VISIBLE);
            holder.analysisLayout.setVisibility(View.VISIBLE);
            holder.choiceLayout.setVisibility(View.VISIBLE);

            // Members, and questions that LearnPrefs reports as free, get the full styled skill
            // text; other rows bind the rich view together with clearListener.
            boolean skillUnlocked = isMember || LearnPrefs.isFreeQuestion(question.getQuestionId());
            if (skillUnlocked) {
                holder.skillTextView.setText(question.getSkillTextKeywordWithStyle());
                holder.skillTextView.setVisibility(View.VISIBLE);
                holder.skillRichView.setVisibility(View.GONE);
                holder.skillContainer.setVisibility(View.VISIBLE);
            } else {
                holder.skillRichView.bindData(question.getSkillText(), clearListener);
                holder.skillTextView.setVisibility(View.GONE);
                holder.skillRichView.setVisibility(View.VISIBLE);
                holder.skillContainer.setVisibility(View.VISIBLE);
            }

            // A wrong record wins when both records exist; a revealed row with neither record,
            // which only review mode produces, gets an empty marker.
            if (hasErrorRecord) {
                answerMarker = wrongAnswers.get(question.getQuestionId());
            } else if (hasAnswerRecord) {
                answerMarker = rightAnswers.get(question.getQuestionId());
            } else {
                answerMarker = "";
            }
        } else {
            holder.answerLayout.setVisibility(View.GONE);
            holder.answerView.setVisibility(View.GONE);
            holder.explanationView.setVisibility(View.GONE);
            holder.analysisLayout.setVisibility(View.GONE);
            holder.skillTextView.setVisibility(View.GONE);
            holder.skillRichView.setVisibility(View.GONE);
            holder.skillContainer.setVisibility(View.GONE);
            holder.choiceLayout.setVisibility(View.GONE);
            answerMarker = "";
        }
        
        question.getAnswerAndYourSelectedToTv(holder.answerView, answerMarker);
        holder.choiceView.bindQuestion(question, reviewMode, answerMarker);
        // A new listener on each bind lets a click carry this bind's flags, question, holder and
        // position.
        holder.choiceView.setOnAnswerClickListener(new AnswerClickListener(QuestionAdapter.this, hasErrorRecord, hasAnswerRecord, question, holder, position));

        holder.audioView.setAudioPath(question.getQuestionAudioUrl());
        // While the reported retry count is below 3 the audio is prepared and played again; from 3
        // on a toast is shown and playback stops.
        holder.audioView.setErrorListener(retryCount -> {
            if (retryCount < 3) {
                holder.audioView.prepare(question.getQuestionAudioUrl());
                holder.audioView.play();
            } else {
                ToastUtils.showShortToastAsync("\u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                holder.audioView.stop();
            }
        });
        holder.audioView.setOnClickListener(v -> holder.audioView.play());

        // The icon follows key presence; a click then toggles that key, updates the icon and syncs
        // the server, inserting when the key was absent and removing when it was present.
        holder.collectView.setCollect(collected.get(question.getQuestionId()) != null);
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collected.get(question.getQuestionId()) != null) {
                    collected.remove(question.getQuestionId());
                    holder.collectView.setCollect(false);
                    removeCollect(question.getQuestionId());
                } else {
                    collected.put(question.getQuestionId(), true);
                    holder.collectView.setCollect(true);
                    insertCollect(question.getQuestionId());
                }
            }
        });

        // Only the error list shows the button, but its click handler is attached in every list
        // type.
        if (type == QuestionType.TYPE_ERROR) {
            holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            holder.removeButton.setVisibility(View.GONE);
        }
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeError sends nothing without a user token, yet the local entry below is
                // removed either way.
                removeError(question.getQuestionId());
                // position is the one captured at bind time. Refreshing the list is left to
                // learnListener.
                questions.remove(position);
                ToastUtils.showShortToastAsync("\u5df2\u79fb\u9664");
                if (learnListener != null) {
                    learnListener.onRefresh();
                }
            }
        });

        // Non-members see the remaining free count wrapped in red HTML, or a fixed message once
        // the count is zero or below.
        if (isMember) {
            holder.freeTrialText.setVisibility(View.GONE);
            holder.freeTrialText.setText("");
        } else {
            holder.freeTrialText.setVisibility(View.VISIBLE);
            int rest = LearnPrefs.getFreeQuestionRemaining();
            if (rest > 0) {
                holder.freeTrialText.setText(Html.fromHtml("\u5269\u4f59<font color='#ff0000'>" + rest + "</font>\u6b21\u4f53\u9a8c\u673a\u4f1a"));
            } else {
                holder.freeTrialText.setText("\u514d\u8d39\u673a\u4f1a\u5df2\u7528\u5b8c");
            }
        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new QuestionViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(QuestionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.audioView.release();
    }

    /**
     * This setter and the ones below only replace a reference and never notify the adapter, so
     * visible rows change on their next bind.
     */
    public void setCollected(Map<Long, Boolean> collected) {
        this.collected = collected;
    }

    public void setAnswerRecords(LongSparseArray<String> wrongAnswers, LongSparseArray<String> rightAnswers) {
        this.wrongAnswers = wrongAnswers;
        this.rightAnswers = rightAnswers;
    }

    public void setQuestions(List<QuestionVO> questions) {
        this.questions = questions;
    }

    public void setAnswerListener(AnswerListener listener) {
        this.answerListener = listener;
    }

    public void setClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * Static entry point that lets AnswerClickListener reach the private notifyAnswerClick of the
     * adapter it holds.
     */
    public static void dispatchAnswer(QuestionAdapter adapter,
                                       boolean hasErrorRecord,
                                       boolean hasAnswerRecord,
                                       QuestionVO question,
                                       QuestionViewHolder holder,
                                       int position,
                                       String selectAnswer,
                                       float selectItemY) {
        adapter.notifyAnswerClick(hasErrorRecord, hasAnswerRecord, question, holder, position, selectAnswer, selectItemY);
    }

    /**
     * offsetY is the summed vertical offset built in notifyAnswerClick, and position is the
     * bind-time position.
     */
    public interface AnswerListener {
        void onAnswer(QuestionVO question, String selectAnswer, float offsetY, int position);
    }

    public interface ClearListener {
        void onClear();
    }
}
