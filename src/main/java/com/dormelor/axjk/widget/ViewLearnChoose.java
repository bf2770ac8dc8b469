/*
 * Renders the answer choices A to D for one quiz question and turns taps into answer strings for
 * an OnAnswerClickListener. bindQuestion must run first with the question, whether to reveal the
 * result, and any stored answer. It resets selections, hides unused options and restores the
 * default labels, then hands off to showSingleAnswer or showMultipleAnswer to mark labels green or
 * as errors. For question type 2, taps toggle the selectedA to D flags, and updateSelectionStyles
 * recolours the labels and enables submit once two are picked; the submit tap sends the joined
 * letters. For other types, a tap sends its single letter at once.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.axjk.AxjkApplication;
import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.QuestionVO;
import com.google.android.material.button.MaterialButton;

import app.util.StringUtil;

import androidx.core.content.ContextCompat;

/**
 * 做题固定选项
 *
 */
public class ViewLearnChoose extends LinearLayout {
    /**
     * Assigned before init is called, since init inflates the layout through it.
     */
    public final Context context;
    /**
     * Letter badges beside each option; their text and background switch between the letter on
     * blue, orange for a pending selection, and empty text on a green or error background once
     * answers are shown.
     */
    public TextView labelA, labelB, labelC, labelD;
    /**
     * Option texts in A to D order; setFontSize resizes these but not the labels.
     */
    public TextView textOption1, textOption2, textOption3, textOption4;
    /**
     * Visible only for unanswered type 2 questions; enabled and tinted by updateSelectionStyles.
     */
    public MaterialButton submitButton;
    /**
     * Containers of options C and D, hidden for type 0 or when the question has no third or fourth
     * option. The A and B containers are never hidden here and are looked up by id only to attach
     * the click listener.
     */
    public View layoutC, layoutD;
    /**
     * Set by bindQuestion; while it is null the click listener ignores every tap.
     */
    public QuestionVO question;
    /**
     * Pending choices used by type 2 questions only; reset to false on each bindQuestion and read
     * by updateSelectionStyles and the submit branch.
     */
    public boolean selectedA = false;
    public boolean selectedB = false;
    public boolean selectedC = false;
    public boolean selectedD = false;
    /**
     * Together with a non-empty userAnswer, this locks the type 2 toggles so that a shown result
     * cannot be changed.
     */
    public boolean showResult = false;
    /**
     * The answer already given for the bound question, as passed to bindQuestion; an empty value
     * means none yet.
     */
    public String userAnswer = "";
    
    /**
     * answer is one letter for a single-choice tap, or the letters in A to D order for a type 2
     * submit; y is the tapped view's getY, its top offset in pixels within its parent.
     */
    public interface OnAnswerClickListener {
        void onAnswerClick(String answer, float y);
    }
    
    /**
     * Assigned through setOnAnswerClickListener; while it is null, single-letter taps and submits
     * are dropped, but type 2 toggles still work.
     */
    public OnAnswerClickListener answerListener;

    /**
     * Shared by the four option containers and the submit button, and dispatched by view id.
     */
    public final OnClickListener optionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (question == null) return;
            
            if (v.getId() == R.id.layout_a) {
                // Type 2 toggles the flag instead of answering. Any other type answers immediately
                // without checking showResult or userAnswer, so the listener must decide whether a
                // repeat tap counts.
                if (question.getQuestionType() == 2) {
                    // 多选题：已答题后不可切换
                    if (!showResult && StringUtil.isEmpty(userAnswer)) {
                        selectedA = !selectedA;
                        updateSelectionStyles();
                    }
                } else if (answerListener != null) {
                    answerListener.onAnswerClick("A", v.getY());
                }
            } else if (v.getId() == R.id.layout_b) {
                if (question.getQuestionType() == 2) {
                    // 多选题：已答题后不可切换
                    if (!showResult && StringUtil.isEmpty(userAnswer)) {
                        selectedB = !selectedB;
                        updateSelectionStyles();
                    }
                } else if (answerListener != null) {
                    answerListener.onAnswerClick("B", v.getY());
                }
            } else if (v.getId() == R.id.layout_c) {
                if (question.getQuestionType() == 2) {
                    // 多选题：已答题后不可切换
                    if (!showResult && StringUtil.isEmpty(userAnswer)) {
                        selectedC = !selectedC;
                        updateSelectionStyles();
                    }
                } else if (answerListener != null) {
                    answerListener.onAnswerClick("C", v.getY());
                }
            } else if (v.getId() == R.id.layout_d) {
                if (question.getQuestionType() == 2) {
                    // 多选题：已答题后不可切换
                    if (!showResult && StringUtil.isEmpty(userAnswer)) {
                        selectedD = !selectedD;
                        updateSelectionStyles();
                    }
                } else if (answerListener != null) {
                    answerListener.onAnswerClick("D", v.getY());
                }
            } else if (v.getId() == R.id.btn_submit && question.getQuestionType() == 2) {
                // Letters are appended in fixed A to D order whatever the tap order, so tapping D
                // then B gives "BD". The button is disabled below two selections, so a submit tap
                // carries at least two letters.
                String selected = "";
                if (selectedA) selected += "A";
                if (selectedB) selected += "B";
                if (selectedC) selected += "C";
                if (selectedD) selected += "D";
                if (answerListener != null) {
                    answerListener.onAnswerClick(selected, v.getY());
                }
            }
        }
    };

    /**
     * Each constructor stores the context before init, because init inflates through it.
     */
    public ViewLearnChoose(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ViewLearnChoose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Inflates view_learn_choose into this layout, caches its child views, and routes clicks from
     * the four option containers and the submit button to optionClickListener. It runs once per
     * construction; rebinding to a new question goes through bindQuestion.
     */
    public final void init(AttributeSet attrs) {
        inflate(context, R.layout.view_learn_choose, this);
        layoutC = findViewById(R.id.layout_c);
        layoutD = findViewById(R.id.layout_d);
        // 标签
        labelA = findViewById(R.id.label_a);
        labelB = findViewById(R.id.label_b);
        labelC = findViewById(R.id.label_c);
        labelD = findViewById(R.id.label_d);
        // 选项内容
        textOption1 = findViewById(R.id.choice1);
        textOption2 = findViewById(R.id.choice2);
        textOption3 = findViewById(R.id.choice3);
        textOption4 = findViewById(R.id.choice4);
        submitButton = findViewById(R.id.btn_submit);
        // 点击
        findViewById(R.id.layout_a).setOnClickListener(optionClickListener);
        findViewById(R.id.layout_b).setOnClickListener(optionClickListener);
        layoutC.setOnClickListener(optionClickListener);
        layoutD.setOnClickListener(optionClickListener);
        submitButton.setOnClickListener(optionClickListener);
    }

    /**
     * Rebinds the view to a question, so a reused view must pass through here to drop the
     * selections and colours of the previous one. A non-empty userAnswer is marked against the
     * correct answer whatever showResult says; showResult alone reveals the correct answer.
     * question must not be null, as getQuestionType is called on it unguarded.
     */
    public void bindQuestion(QuestionVO question, boolean showResult, String userAnswer) {
        this.question = question;
        this.showResult = showResult;
        this.userAnswer = userAnswer;
        // 重置选中状态
        selectedA = false;
        selectedB = false;
        selectedC = false;
        selectedD = false;
        submitButton.setEnabled(false);
        // With nothing selected this also tints the button grey again.
        updateSelectionStyles();

        // 处理判断题
        if (question.getQuestionType() == 0) {
            // Type 0 shows only A and B with fixed texts; the C and D texts are blanked so nothing
            // from a previous question lingers.
            layoutC.setVisibility(View.GONE);
            layoutD.setVisibility(View.GONE);
            textOption1.setText("正确");
            textOption2.setText("错误");
            textOption3.setText("");
            textOption4.setText("");
        } else {
            // 选择题根据选项内容控制层的显示隐藏
            if (StringUtil.isEmpty(question.getOption3())) {
                layoutC.setVisibility(View.GONE);
            } else {
                layoutC.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(question.getOption4())) {
                layoutD.setVisibility(View.GONE);
            } else {
                layoutD.setVisibility(View.VISIBLE);
            }
            if (showResult || !StringUtil.isEmpty(userAnswer)) {
                textOption1.setText(question.getOption1());
                textOption2.setText(question.getOption2());
                textOption3.setText(question.getOption3());
                textOption4.setText(question.getOption4());
            } else {
                textOption1.setText(question.getOption1());
                textOption2.setText(question.getOption2());
                textOption3.setText(question.getOption3());
                textOption4.setText(question.getOption4());
            }
        }
        // 设置标签文字
        labelA.setText("A");
        labelB.setText("B");
        labelC.setText("C");
        labelD.setText("D");
        labelA.setBackgroundResource(R.drawable.bg_choose_blue);
        labelB.setBackgroundResource(R.drawable.bg_choose_blue);
        labelC.setBackgroundResource(R.drawable.bg_choose_blue);
        labelD.setBackgroundResource(R.drawable.bg_choose_blue);

        int defaultColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.app_black);
        labelA.setTextColor(defaultColor);
        labelB.setTextColor(defaultColor);
        labelC.setTextColor(defaultColor);
        labelD.setTextColor(defaultColor);

        // 处理答案显示
        if (!StringUtil.isEmpty(userAnswer)) {
            if (question.getQuestionType() == 2) {
                showMultipleAnswer(question.getAnswer(), userAnswer, showResult);
            } else {
                showSingleAnswer(question.getAnswer(), userAnswer, showResult);
            }
            submitButton.setVisibility(View.GONE);
        } else if (showResult) {
            if (question.getQuestionType() == 2) {
                showMultipleAnswer(question.getAnswer(), "", true); // 显示正确答案
            } else {
                showSingleAnswer(question.getAnswer(), "", true); // 显示正确答案
            }
            submitButton.setVisibility(GONE);
        } else {
            // Unanswered and unrevealed: only type 2 needs a submit button, since other types
            // answer on the tap.
            submitButton.setVisibility(question.getQuestionType() == 2 ? VISIBLE : GONE);
        }
    }


    /**
     * Marks the labels for a type 2 question. Commas are stripped first, so "A,C" becomes "AC".
     * The result must then equal one of the eleven sets of two or more letters written in A to D
     * order, or no label changes: a single letter or "CA" falls through every branch. Correct
     * letters get a green background with empty text. A wrong letter found in userAnswer gets the
     * error background, and any other wrong letter is reset to its letter on blue.
     */
    public final void showMultipleAnswer(String correctAnswer, String userAnswer, boolean showCorrect) {
        correctAnswer = correctAnswer.replace(",", "");
        // An empty correct answer leaves the default labels from bindQuestion untouched.
        if (StringUtil.isEmpty(correctAnswer)) return;

        // With no user answer, revealing treats the correct answer as the user's; it contains no
        // wrong letters, so only green marks appear.
        if (StringUtil.isEmpty(userAnswer) && showCorrect) {
            userAnswer = correctAnswer;
        }

        // Any character outside A to D, such as a space or a lowercase letter, aborts marking
        // entirely; "A B" returns here. An empty userAnswer with showCorrect false skips this
        // check and carries on.
        if (!StringUtil.isEmpty(userAnswer)) {
            boolean flag = true;
            for (char c : userAnswer.toCharArray()) {
                if (c != 'A' && c != 'B' && c != 'C' && c != 'D') {
                    flag = false;
                    break;
                }
            }
            if (!flag) return;
        }

        // Missed correct letters look the same as chosen ones, because every correct label turns
        // green whether or not userAnswer contains it. For example, correct "AB" with user "AD"
        // turns A and B green, marks D as an error, and puts C back to its letter on blue.
        if ("AB".equals(correctAnswer)) {
            labelA.setText("");
            labelB.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("C")) {
                labelC.setText("");
                labelC.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelC.setText("C");
                labelC.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("D")) {
                labelD.setText("");
                labelD.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelD.setText("D");
                labelD.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("AC".equals(correctAnswer)) {
            labelA.setText("");
            labelC.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("B")) {
                labelB.setText("");
                labelB.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelB.setText("B");
                labelB.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("D")) {
                labelD.setText("");
                labelD.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelD.setText("D");
                labelD.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("BC".equals(correctAnswer)) {
            labelB.setText("");
            labelC.setText("");
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("A")) {
                labelA.setText("");
                labelA.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelA.setText("A");
                labelA.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("D")) {
                labelD.setText("");
                labelD.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelD.setText("D");
                labelD.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        }  else if ("ABC".equals(correctAnswer)) {
            labelA.setText("");
            labelB.setText("");
            labelC.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("D")) {
                labelD.setText("");
                labelD.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelD.setText("D");
                labelD.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("AD".equals(correctAnswer)) {
            labelA.setText("");
            labelD.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("B")) {
                labelB.setText("");
                labelB.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelB.setText("B");
                labelB.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("C")) {
                labelC.setText("");
                labelC.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelC.setText("C");
                labelC.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("BD".equals(correctAnswer)) {
            labelB.setText("");
            labelD.setText("");
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("A")) {
                labelA.setText("");
                labelA.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelA.setText("A");
                labelA.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("C")) {
                labelC.setText("");
                labelC.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelC.setText("C");
                labelC.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        }  else if ("ABD".equals(correctAnswer)) {
            labelA.setText("");
            labelB.setText("");
            labelD.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("C")) {
                labelC.setText("");
                labelC.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelC.setText("C");
                labelC.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("CD".equals(correctAnswer)) {
            labelC.setText("");
            labelD.setText("");
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("A")) {
                labelA.setText("");
                labelA.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelA.setText("A");
                labelA.setBackgroundResource(R.drawable.bg_choose_blue);
            }
            if (userAnswer.contains("B")) {
                labelB.setText("");
                labelB.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelB.setText("B");
                labelB.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        }  else if ("ACD".equals(correctAnswer)) {
            labelA.setText("");
            labelC.setText("");
            labelD.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("B")) {
                labelB.setText("");
                labelB.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelB.setText("B");
                labelB.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        } else if ("BCD".equals(correctAnswer)) {
            labelB.setText("");
            labelC.setText("");
            labelD.setText("");
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
            if (userAnswer.contains("A")) {
                labelA.setText("");
                labelA.setBackgroundResource(R.drawable.bg_choose_error);
            } else {
                labelA.setText("A");
                labelA.setBackgroundResource(R.drawable.bg_choose_blue);
            }
        }  else if ("ABCD".equals(correctAnswer)) {
            labelA.setText("");
            labelB.setText("");
            labelC.setText("");
            labelD.setText("");
            labelA.setBackgroundResource(R.drawable.bg_choose_green);
            labelB.setBackgroundResource(R.drawable.bg_choose_green);
            labelC.setBackgroundResource(R.drawable.bg_choose_green);
            labelD.setBackgroundResource(R.drawable.bg_choose_green);
        }
    }

    /**
     * Repaints the labels from the selectedA to D flags: orange with white text when selected,
     * blue with black text otherwise. It also gates the submit button at two selections. For
     * example, A and C selected counts 2, which enables the button with the orange tint, while one
     * selection leaves it disabled and grey. bindQuestion calls this with all flags false, which
     * is how the button returns to grey on rebind.
     */
    public final void updateSelectionStyles() {
        labelA.setBackgroundResource(selectedA ? R.drawable.bg_choose_orange : R.drawable.bg_choose_blue);
        labelB.setBackgroundResource(selectedB ? R.drawable.bg_choose_orange : R.drawable.bg_choose_blue);
        labelC.setBackgroundResource(selectedC ? R.drawable.bg_choose_orange : R.drawable.bg_choose_blue);
        labelD.setBackgroundResource(selectedD ? R.drawable.bg_choose_orange : R.drawable.bg_choose_blue);

        int whiteColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.app_white);
        int defaultColor = ContextCompat.getColor(AxjkApplication.getContext(), R.color.app_black);

        labelA.setTextColor(selectedA ? whiteColor : defaultColor);
        labelB.setTextColor(selectedB ? whiteColor : defaultColor);
        labelC.setTextColor(selectedC ? whiteColor : defaultColor);
        labelD.setTextColor(selectedD ? whiteColor : defaultColor);

        // 多选题至少选两项才可提交
        int selectedCount = (selectedA ? 1 : 0) + (selectedB ? 1 : 0) + 
                          (selectedC ? 1 : 0) + (selectedD ? 1 : 0);
        boolean canSubmit = selectedCount >= 2;
        submitButton.setEnabled(canSubmit);
        if (!canSubmit) {
            int blue = ContextCompat.getColor(AxjkApplication.getContext(), R.color.app_grey);
            ColorStateList grey = ColorStateList.valueOf(blue);
            submitButton.setBackgroundTintList(grey);
        } else {
            int orange = ContextCompat.getColor(AxjkApplication.getContext(), R.color.app_orange);
            submitButton.setBackgroundTintList(ColorStateList.valueOf(orange));
        }

    }

    /**
     * Marks the labels for a single-answer question. correctAnswer must be exactly one of "A" to
     * "D", and userAnswer must be empty or one of those letters; anything else, such as "AB" or
     * lowercase, changes nothing. The correct label turns green with empty text. If userAnswer
     * matches it, the other three are reset to their letter on blue; if not, only the chosen wrong
     * label gets the error background.
     */
    public final void showSingleAnswer(String correctAnswer, String userAnswer, boolean showCorrect) {
        if (StringUtil.isEmpty(correctAnswer)) return;

        // Revealing with no user answer marks the correct answer as if it had been chosen, so the
        // other three labels are reset.
        if (StringUtil.isEmpty(userAnswer) && showCorrect) {
            userAnswer = correctAnswer;
        }

        if (StringUtil.isEmpty(userAnswer) || "A".equals(userAnswer) || "B".equals(userAnswer) ||
                "C".equals(userAnswer) || "D".equals(userAnswer)) {
            if ("A".equals(correctAnswer) || "B".equals(correctAnswer) ||
                    "C".equals(correctAnswer) || "D".equals(correctAnswer)) {
                if ("A".equals(correctAnswer)) {
                    labelA.setText("");
                    labelA.setBackgroundResource(R.drawable.bg_choose_green);
                    // For example, correct "A" with user "C" turns A green and marks C as an
                    // error, leaving B and D as bindQuestion set them. An empty userAnswer with
                    // showCorrect false matches none of B, C or D, so only A turns green.
                    if (!correctAnswer.equals(userAnswer)) {
                        if ("B".equals(userAnswer)) {
                            labelB.setBackgroundResource(R.drawable.bg_choose_error);
                            labelB.setText("");
                        } else if ("C".equals(userAnswer)) {
                            labelC.setBackgroundResource(R.drawable.bg_choose_error);
                            labelC.setText("");
                        } else if ("D".equals(userAnswer)) {
                            labelD.setBackgroundResource(R.drawable.bg_choose_error);
                            labelD.setText("");
                        }
                    } else {
                        labelB.setText("B");
                        labelC.setText("C");
                        labelD.setText("D");
                        labelB.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelC.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelD.setBackgroundResource(R.drawable.bg_choose_blue);
                    }
                } else if ("B".equals(correctAnswer)) {
                    labelB.setText("");
                    labelB.setBackgroundResource(R.drawable.bg_choose_green);
                    if (!correctAnswer.equals(userAnswer)) {
                        if ("A".equals(userAnswer)) {
                            labelA.setBackgroundResource(R.drawable.bg_choose_error);
                            labelA.setText("");
                        } else if ("C".equals(userAnswer)) {
                            labelC.setBackgroundResource(R.drawable.bg_choose_error);
                            labelC.setText("");
                        } else if ("D".equals(userAnswer)) {
                            labelD.setBackgroundResource(R.drawable.bg_choose_error);
                            labelD.setText("");
                        }
                    } else {
                        labelA.setText("A");
                        labelC.setText("C");
                        labelD.setText("D");
                        labelA.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelC.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelD.setBackgroundResource(R.drawable.bg_choose_blue);
                    }
                } else if ("C".equals(correctAnswer)) {
                    labelC.setText("");
                    labelC.setBackgroundResource(R.drawable.bg_choose_green);
                    if (!correctAnswer.equals(userAnswer)) {
                        if ("A".equals(userAnswer)) {
                            labelA.setBackgroundResource(R.drawable.bg_choose_error);
                            labelA.setText("");
                        } else if ("B".equals(userAnswer)) {
                            labelB.setBackgroundResource(R.drawable.bg_choose_error);
                            labelB.setText("");
                        } else if ("D".equals(userAnswer)) {
                            labelD.setBackgroundResource(R.drawable.bg_choose_error);
                            labelD.setText("");
                        }
                    } else {
                        labelA.setText("A");
                        labelB.setText("B");
                        labelD.setText("D");
                        labelA.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelB.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelD.setBackgroundResource(R.drawable.bg_choose_blue);
                    }
                } else if ("D".equals(correctAnswer)) {
                    labelD.setText("");
                    labelD.setBackgroundResource(R.drawable.bg_choose_green);
                    if (!correctAnswer.equals(userAnswer)) {
                        if ("A".equals(userAnswer)) {
                            labelA.setBackgroundResource(R.drawable.bg_choose_error);
                            labelA.setText("");
                        } else if ("B".equals(userAnswer)) {
                            labelB.setBackgroundResource(R.drawable.bg_choose_error);
                            labelB.setText("");
                        } else if ("C".equals(userAnswer)) {
                            labelC.setBackgroundResource(R.drawable.bg_choose_error);
                            labelC.setText("");
                        }
                    } else {
                        labelA.setText("A");
                        labelB.setText("B");
                        labelC.setText("C");
                        labelA.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelB.setBackgroundResource(R.drawable.bg_choose_blue);
                        labelC.setBackgroundResource(R.drawable.bg_choose_blue);
                    }
                }
            }
        }
    }

    /**
     * fontSize is an offset in pixels added to the info_text_size dimension, not an absolute size.
     * With a base of 42px and an offset of 6, the text is set to 48px.
     */
    public void setFontSize(int fontSize) {
        float defaultFontSize = AxjkApplication.getContext().getResources().getDimension(R.dimen.info_text_size);
        float newSize = defaultFontSize+fontSize;
        // Only the option texts and the submit button take the new size; the labels keep theirs.
        textOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        textOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        textOption3.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        textOption4.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    /**
     * Replaces any earlier listener; passing null stops answer callbacks.
     */
    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.answerListener = listener;
    }

}
