/*
 * Shows the score, grade and time taken for a finished mock exam, all passed in as Intent extras.
 * It also offers two review modes in LearnActivity: all questions, or only the wrong ones.
 * showResult keeps the exam and wrong-question JSON strings as fields, and the shared click
 * listener hands them unchanged to LearnActivity. Leaving by the toolbar arrow or the back key
 * sets ExamReadyActivity's refresh flag so its record list reloads.
 */
package com.dormelor.axjk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.QuestionVO;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import app.base.BaseActivity;

import app.exam.model.QuestionType;

public class ExamResultActivity extends BaseActivity {

    public TextView scoreText;
    public TextView resultText;
    public TextView reviewAllButton;
    public TextView reviewErrorButton;
    public TextView costTimeText;

    public String examData;
    public String errorQuestions;

    /**
     * 显示模拟考试结果
     */
    public final void showResult() {
        int score = getIntent().getIntExtra("score", 0);
        scoreText.setText("" + score);
        // Below 90 fails, 90 to 94 passes and 95 and up is excellent; a missing score extra reads
        // as 0 and fails.
        resultText.setText(score < 90 ? "不合格" : (score < 95 ? "合格" : "优秀"));
        // costTime is expected as minutes:seconds, e.g. 12:05 shows as 12分05秒; with no colon the
        // time text is left as it is.
        String[] times = getIntent().getStringExtra("costTime").split(":");
        if (times.length > 1) {
            costTimeText.setText(times[0] + "分" + times[1] + "秒");
        }
        examData = getIntent().getStringExtra("examData");
        errorQuestions = getIntent().getStringExtra("examErrorQuestion");
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The toolbar is pushed down by the status-bar height, which needs its layout params to be
        // MarginLayoutParams for this cast.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamReadyActivity.requestRefresh();
                finish();
            }
        });

        scoreText = findViewById(R.id.score);
        resultText = findViewById(R.id.result);

        costTimeText = findViewById(R.id.costTime);

        reviewAllButton = findViewById(R.id.createPlan);
        reviewAllButton.setOnClickListener(new ReviewClickListener());

        reviewErrorButton = findViewById(R.id.exercise);
        reviewErrorButton.setOnClickListener(new ReviewClickListener());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ase_activity_exam_result);

        StatusBarUtils.setStatusBarLightModeFull(this, true);
        initViews();
        // initViews must run before showResult, which writes into the text views that initViews
        // finds.
        showResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExamReadyActivity.requestRefresh();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener serves both buttons and tells them apart by view id; both branches pass on
     * examData and errorQuestions as showResult stored them.
     */
    public class ReviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.createPlan) {
                LearnActivity.startReadExam(ExamResultActivity.this, QuestionType.TYPE_READ_EXAM, examData, errorQuestions);
            } else if (id == R.id.exercise) {
                // The wrong-question JSON is parsed only to check for emptiness; a null or empty
                // list shows a toast instead of opening the review.
                List<QuestionVO> errorQuestionList = JsonUtils.fromJsonType(errorQuestions, new TypeToken<List<QuestionVO>>() {
                }.getType());
                if (errorQuestionList == null || errorQuestionList.size() == 0) {
                    ToastUtils.showShortToastAsync("本次无错题哦");
                    return;
                }
                LearnActivity.startReadExam(ExamResultActivity.this, QuestionType.TYPE_READ_EXAM_ERR, examData, errorQuestions);
            }
        }
    }
}
