/*
 * Runs a question-practice screen whose mode comes from the launch intent: paged practice by
 * category or chapter, a timed mock exam, or replay of collected, wrong or past exam questions
 * passed in as JSON. onCreate reads the extras for that mode, wires the views, the pager adapter
 * and the number sheet in that order, and then calls loadQuestions. loadQuestions fills the shared
 * questions list either from the JSON or from HTTP callbacks, and each of those paths ends in
 * refreshUi. Answers flow through handleAnswer, which moves each question id between
 * correctAnswers and wrongAnswers, updates both adapters and the counters, and then saves a record
 * or submits the exam. The pager, the number sheet and the counters all read the same lists, so
 * they are refreshed together.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.db.LearnIndexBean;
import com.dormelor.axjk.model.db.LearnRecordBean;
import com.dormelor.axjk.model.dto.ErrorCollectQuestionDTO;
import com.dormelor.axjk.model.dto.ExamRecordDTO;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.page.PageInfo;
import com.dormelor.axjk.model.page.PageQueryParam;
import com.dormelor.axjk.model.page.PageResult;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.QuestionIdVO;
import com.dormelor.axjk.model.vo.QuestionVO;
import com.dormelor.axjk.widget.BottomSheetGridView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.base.BaseActivity;
import app.util.CollectionUtil;
import app.util.DensityUtil;
import app.util.StringUtil;
import app.exam.ui.QuestionAdapter;
import app.exam.ui.QuestionNumberAdapter;
import app.exam.holder.QuestionViewHolder;
import app.exam.model.QuestionType;
import app.home.HomeFragment;
import app.learn.QuestionApi;
import app.util.CountDownHelper;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.OneKeyLogin;
import app.util.StatusBarUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.TokenManager;
import app.util.TaskExecutor;
import app.dialog.MessageDialog;
import app.dialog.SettingsSheet;
import com.google.gson.reflect.TypeToken;
import app.util.BackgroundTask;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager positions, sheet-grid positions and currentIndex are used interchangeably throughout, so
 * questions (shown by the pager) and questionIds (shown by the sheet grid) are expected to line up
 * entry for entry.
 */
public class LearnActivity extends BaseActivity {

    private ViewPager2 questionPager;

    private BottomSheetGridView sheetGrid; // 底部面板题号列表

    private ConstraintLayout panelLayout; // 底部设置面板

    private View maskView;

    private BottomSheetBehavior<View> sheetBehavior;

    private CountDownHelper examTimer; // 计时器

    /**
     * Read with -1 as the default when the extra is absent. In category_practice, -1 switches both
     * loaders to the chapter-based endpoints.
     */
    private Long classifyId; // 分类ID

    /**
     * Defaults to -1 when absent. It is sent with every practice query, record save, index save
     * and record deletion.
     */
    private Integer chapterId; // 章节ID

    /**
     * onCreate also falls back to TYPE_NORMAL when the intent carries no showType, and this value
     * decides which other extras are read.
     */
    private QuestionType showType = QuestionType.TYPE_NORMAL; // 展示类型
    /**
     * Compared with "sequence" and "category_practice" to pick endpoints and to decide whether
     * leaving flags the home screen for refresh. It stays null outside TYPE_NORMAL.
     */
    private String classifyType;

    private TextView correctCountText; // 正确数量

    private TextView wrongCountText; // 错误数量

    private LinearLayout bottomBar; //底部按钮栏

    private QuestionAdapter questionAdapter; // 适配器

    private QuestionNumberAdapter sheetAdapter; // 答题卡页数列表适配器

    private TextView progressText; // 当前题目进度

    private String collectData; // 收藏题目

    private String errorData; // 错题

    /**
     * JSON array of QuestionVO, read only when showType is TYPE_READ_EXAM.
     */
    private String examData; // 考试卷子

    /**
     * JSON array of QuestionVO, read only when showType is TYPE_READ_EXAM_ERR.
     */
    private String examErrorData; // 错题卷子

    // 是否回顾模式
    private boolean reviewMode = false;

    /**
     * Set to 30 when LearnPrefs.getDefaultSetting() returns 4 and to 45 otherwise. It is used both
     * to start the countdown and to work out the time spent.
     */
    private long examMinutes; // 考试总分钟数

    /**
     * Holds the remaining milliseconds last reported by the countdown's onTick. submitExam
     * subtracts it from the full exam length to get the time used.
     */
    private long elapsedMillis;

    private Button exitButton; // 退出

    private Button resetButton; // 重置按钮

    private MaterialButton answerModeButton; // 作答

    private MaterialButton reviewModeButton; // 回顾

    private MaterialButtonToggleGroup modeToggleGroup;

    private ImageButton hintButton; //提示

    private TextView clearRecordsText; //清空练习记录

    private TextView countdownText; // 模拟考试倒计时

    public interface RefreshListener {
        void onRefresh();
    }


    /**
     * One entry per number-sheet cell, holding the question id and new-rule flag. In practice mode
     * loadPracticeIds replaces the whole list; in the other modes it is rebuilt from questions.
     */
    private List<QuestionIdVO> questionIds = new ArrayList<>();

    /**
     * Keyed by question id, with the picked answer as the value. Its size feeds the correct
     * counter, the exam score and the exam completion test.
     */
    private LongSparseArray<String> correctAnswers = new LongSparseArray<>();

    /**
     * Same shape as correctAnswers but for wrong picks. handleAnswer removes an id from one map
     * before putting it in the other.
     */
    private LongSparseArray<String> wrongAnswers = new LongSparseArray<>();

    private List<QuestionVO> wrongList = new ArrayList<>();

    /**
     * In practice mode this list is padded with placeholder questions whose id is -1, so the pager
     * has its full length before every page has arrived.
     */
    private List<QuestionVO> questions = new ArrayList<>();

    /**
     * Seeded from the lastIndex extra in practice mode, updated as pages are selected, and
     * persisted by saveLearnIndex.
     */
    private int currentIndex = 0;

    /**
     * Only ever set to true here; the whole map is handed to the adapter on each refreshUi.
     */
    private final Map<Long, Boolean> collectedIds = new HashMap<>();

    private static final String TAG = LearnActivity.class.getSimpleName();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets every starter here be called with a non-Activity context. Each
     * starter stores showType, and onCreate reads only the extras that belong to that type.
     */
    public static void startSimple(Context context, QuestionType type) {
        Intent i = new Intent(context, LearnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("showType", type);
        context.startActivity(i);
    }

    /**
     * collectData must be a JSON array of QuestionVO. loadQuestions parses it and marks every id
     * as collected without calling the server.
     */
    public static void startCollect(Context context, QuestionType type,String collectData) {
        Intent i = new Intent(context, LearnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("showType", type);
        i.putExtra("collectQuestions", collectData);
        context.startActivity(i);
    }

    /**
     * errorData is parsed the same way as collectData, but no collected marks are set from it.
     * Those come from loadCollectIds when a user is logged in.
     */
    public static void startError(Context context, QuestionType type,String errorData) {
        Intent i = new Intent(context, LearnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("showType", type);
        i.putExtra("errorQuestions", errorData);
        context.startActivity(i);
    }

    /**
     * Both strings go on the intent, but onCreate keeps only the one matching the type: examData
     * for TYPE_READ_EXAM and examErrorData for TYPE_READ_EXAM_ERR.
     */
    public static void startReadExam(Context context, QuestionType type, String examData, String examErrorData) {
        Intent i = new Intent(context, LearnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("showType", type);
        i.putExtra("examData", examData);
        i.putExtra("examErrorQuestion", examErrorData);
        context.startActivity(i);
    }

    /**
     * lastIndex sets the starting position. For example, a lastIndex of 47 makes loadQuestions
     * request page 2 first, because pages hold 30 questions.
     */
    public static void startByClassify(
            Context context,
            QuestionType type,
            String classifyType,
            Long classifyId,
            Integer chapterId,
            Integer lastIndex
    ) {
        Intent i = new Intent(context, LearnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("showType", type);
        i.putExtra("classifyType", classifyType);
        i.putExtra("classifyId", classifyId);
        i.putExtra("chapterId", chapterId);
        i.putExtra("lastIndex", lastIndex);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        // A missing extra gives null and is replaced by TYPE_NORMAL. Only TYPE_NORMAL reads the
        // classify, chapter and lastIndex extras.
        showType = (QuestionType) this.getIntent().getSerializableExtra("showType");
        if (showType == null) {
            showType = QuestionType.TYPE_NORMAL;
        }
        if(showType == QuestionType.TYPE_NORMAL){
            classifyId = this.getIntent().getLongExtra("classifyId",-1);
            chapterId = this.getIntent().getIntExtra("chapterId",-1);
            classifyType = this.getIntent().getStringExtra("classifyType");
            currentIndex = this.getIntent().getIntExtra("lastIndex",0);
        }
        if (showType == QuestionType.TYPE_READ_EXAM) {
            examData = this.getIntent().getStringExtra("examData");
        }
        if (showType == QuestionType.TYPE_READ_EXAM_ERR) {
            examErrorData = this.getIntent().getStringExtra("examErrorQuestion");
        }
        if (showType == QuestionType.TYPE_ERROR) {
            errorData = this.getIntent().getStringExtra("errorQuestions");
        }
        if (showType == QuestionType.TYPE_COLLECT) {
            collectData = this.getIntent().getStringExtra("collectQuestions");
        }

        // Order matters. initAdapter attaches to the questionPager found in initViews, and
        // initBottomSheet must create sheetAdapter before loadQuestions, because the JSON-backed
        // modes call refreshUi synchronously and refreshUi uses sheetAdapter.
        initViews();
        initAdapter();
        initBottomSheet();
        loadQuestions();

    }

    /**
     * 加载题目
     */
    private void loadQuestions() {
        // Mock exam: shows the countdown and the exit button, and hides the answer/review toggle,
        // the hint button and the settings panel.
        if (showType == QuestionType.TYPE_EXAM_NOR) {
            countdownText.setVisibility(View.VISIBLE);
            modeToggleGroup.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
            hintButton.setVisibility(View.GONE);
            panelLayout.setVisibility(View.GONE);

            // 模拟考试信息初始化
            examTimer = new CountDownHelper();
            // For example, 45 minutes gives 45 × 60 × 1000 = 2,700,000 ms for the countdown.
            examMinutes = LearnPrefs.getDefaultSetting() == 4?30:45;
            examTimer.startCountDown(examMinutes * 60 * 1000);
            examTimer.setListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    elapsedMillis = millisUntilFinished;
                    countdownText.setText("倒计时 " + TimeUtils.formatSeconds((int) (millisUntilFinished / 1000)));
                }
                @Override
                public void onFinish() {
                    // Time-out goes through confirmExit(true), so either dialog button submits; if
                    // nothing was answered, the screen just finishes.
                    confirmExit(true);
                }
            });
            loadExamQuestions();
        } else if (showType == QuestionType.TYPE_READ_EXAM || showType == QuestionType.TYPE_READ_EXAM_ERR) {
            // Both replay modes share this parse; only the source string differs. The id list is
            // mirrored from the parsed questions so the sheet matches the pager.
            String json = showType == QuestionType.TYPE_READ_EXAM ? examData : examErrorData;
            questions = JsonUtils.fromJsonType(json, new TypeToken<List<QuestionVO>>() {
            }.getType());
            for (QuestionVO questionVO : questions) {
                QuestionIdVO questionIdVO = new QuestionIdVO();
                questionIdVO.setQuestionId(questionVO.getQuestionId());
                questionIdVO.setNewRuleFlag(questionVO.getNewRuleFlag());
                questionIds.add(questionIdVO);
            }
            refreshUi();
        } else if (showType == QuestionType.TYPE_ERROR) {
            questions = JsonUtils.fromJsonType(errorData, new TypeToken<List<QuestionVO>>() {
            }.getType());
            for (QuestionVO questionVO : questions) {
                QuestionIdVO questionIdVO = new QuestionIdVO();
                questionIdVO.setQuestionId(questionVO.getQuestionId());
                questionIdVO.setNewRuleFlag(questionVO.getNewRuleFlag());
                questionIds.add(questionIdVO);
            }
            refreshUi();
        } else if(showType == QuestionType.TYPE_COLLECT){
            questions = JsonUtils.fromJsonType(collectData, new TypeToken<List<QuestionVO>>() {
            }.getType());
            for (QuestionVO questionVO : questions) {
                QuestionIdVO questionIdVO = new QuestionIdVO();
                questionIdVO.setQuestionId(questionVO.getQuestionId());
                questionIdVO.setNewRuleFlag(questionVO.getNewRuleFlag());
                questionIds.add(questionIdVO);
                // Every question in collect mode is marked collected up front, which is why
                // loadCollectIds is skipped for this type below.
                collectedIds.put(questionVO.getQuestionId(), true);
            }
            refreshUi();
        } else {
            // Practice mode uses 1-based pages of 30, so currentIndex 65 requests page 3. The
            // page, the id list and the local records load independently, and each completion
            // calls refreshUi, so they may finish in any order.
            int page = currentIndex/ 30 + 1;
            loadPracticePage(page);
            loadPracticeIds();
            //加载做题记录
            loadLearnRecords();
        }

        // Collected ids are fetched for every mode except collect, and only when a user is logged
        // in.
        if(showType!=QuestionType.TYPE_COLLECT && LearnPrefs.getTokenUser()!=null){
            //加载收藏题目ID
            loadCollectIds();
        }
    }

    private void initViews() {
        // 题干题目
        questionPager = findViewById(R.id.questionPager);
        // 答题卡
        bottomBar = findViewById(R.id.bottomBar);
        sheetGrid = findViewById(R.id.sheetGrid);

        // 当前进度
        progressText = findViewById(R.id.progress_text);
        hintButton = findViewById(R.id.btn_hint);
        exitButton = findViewById(R.id.btn_exit);
        countdownText = findViewById(R.id.tv_countdown);
        modeToggleGroup = findViewById(R.id.mode_toggle_group);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Navigation mirrors the back key. The mock exam asks before leaving; other modes flag the
        // caller lists for refresh and then finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType == QuestionType.TYPE_EXAM_NOR){ // 模拟考试 退出
                    confirmExit(false);
                }else{
                    if(showType == QuestionType.TYPE_COLLECT || showType == QuestionType.TYPE_ERROR){
                        ErrorCollectActivity.requestRefresh();
                    }
                    // Calling equals on the literal handles the null classifyType of the
                    // non-practice modes.
                    if("sequence".equals(classifyType)){
                        HomeFragment.markNeedRefresh();
                    }
                    finish();
                }
            }
        });

        // 模拟考试模式
        exitButton.setOnClickListener(new ActionClickListener());

        // 练习模式
        resetButton = findViewById(R.id.btn_reset_test);
        clearRecordsText = findViewById(R.id.tv_clear_records);
        panelLayout = findViewById(R.id.panel_layout);

        // 练习模式
        answerModeButton = findViewById(R.id.btn_answer_mode);
        reviewModeButton = findViewById(R.id.btn_review_mode);

        answerModeButton.setOnClickListener(new ActionClickListener());
        reviewModeButton.setOnClickListener(new ActionClickListener());

        // 清除做题记录
        clearRecordsText.setOnClickListener(new ActionClickListener());
        resetButton.setOnClickListener(new ActionClickListener());
        // 设置抽屉
        correctCountText = findViewById(R.id.tv_correct_count);
        wrongCountText = findViewById(R.id.tv_wrong_count);
        bottomBar.setOnClickListener(new ActionClickListener());
        hintButton.setOnClickListener(new ActionClickListener());
        findViewById(R.id.btn_show_sheet).setOnClickListener(new ActionClickListener());
        maskView = findViewById(R.id.maskView);
        maskView.setOnClickListener(new ActionClickListener());
    }

    private void initAdapter() {
        // Whenever the adapter invokes this callback, questionIds is rebuilt from the current
        // questions, so the sheet grid keeps matching the pager before refreshUi redraws both.
        questionAdapter = new QuestionAdapter(this,showType, ()->{
            questionIds.clear();
            for(QuestionVO questionVO : questions){
                QuestionIdVO questionIdVO = new QuestionIdVO();
                questionIdVO.setQuestionId(questionVO.getQuestionId());
                questionIdVO.setNewRuleFlag(questionVO.getNewRuleFlag());
                questionIds.add(questionIdVO);
            }
            refreshUi();
        });

        // Tells RecyclerView that item ids stay stable across notifyDataSetChanged; the ids
        // themselves come from QuestionAdapter.
        questionAdapter.setHasStableIds(true);

        // The adapter reports the question, the picked answer, a vertical offset and the position;
        // only the question, answer and position affect the result.
        questionAdapter.setAnswerListener((q, sel, offsetY, position) -> {
            onAnswerSelected(q, sel, offsetY, position);
        });

        // Uses check = true, so a user without access sees the upgrade dialog.
        questionAdapter.setClearListener(() -> {
            openExplanation(true);
        });

        questionPager.setAdapter(questionAdapter);
        // Registered once here and unregistered in onDestroy.
        questionPager.registerOnPageChangeCallback(pageChangeCallback);

    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Runs on every selection, including the setCurrentItem calls made by refreshUi, the
            // number sheet and postNextPage.
            showQuestion(position);
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };


    /**
     * Reads the pager's current item when the delay ends, not when it starts, so if the user
     * swiped during the delay the move is one past where they are now.
     */
    private void postNextPage(int millis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //实现一个延迟的操作
                currentIndex = questionPager.getCurrentItem();
                questionPager.setCurrentItem(currentIndex + 1);
            }
        }, millis);

    }

    @SuppressLint("SetTextI18n")
    private void showQuestion(int position) {

        // Guards against selections beyond the list, for example before the practice list has been
        // padded.
        if(questions.size()<=position) return;

        currentIndex = position;
        QuestionVO current = questions.get(position);
        // A null or -1 id marks a slot whose page has not arrived. The page holding it is
        // requested, for example position 65 loads page 3 covering 60–89, and the progress text
        // and sheet update when that page's refreshUi runs.
        if(current.getQuestionId()==null || current.getQuestionId()==-1L){
            loadPracticePage(position/30+1);
        }else {
            progressText.setText((position + 1) + "/" + questions.size());
            sheetGrid.smoothScrollToPosition(position);
            sheetGrid.setSelection(position);
            sheetAdapter.setSelected(position);
            sheetAdapter.notifyDataSetChanged();
        }

    }

    /**
     * When there are no questions it returns without doing anything. Otherwise it picks the
     * explanation access level for the current question.
     */
    private void openExplanation(boolean check) {
        if (questions == null || questions.size() == 0) {
            return;
        }
        QuestionVO questionVO = questions.get(currentIndex);
        // Full access comes from a permanent VIP, a valid VIP or a question already granted for
        // free, and passes 1. The free-quota path below passes 0.
        if(LearnPrefs.isForeverVip() || LearnPrefs.isVipValid() || LearnPrefs.isFreeQuestion(questionVO.getQuestionId())){
            ExplanationPlayActivity.start(this, questions.get(currentIndex),1);
        } else if (LearnPrefs.getFreeQuestionRemaining() > 0) {
            ExplanationPlayActivity.start(this, questions.get(currentIndex),0);
            // Granting consumes the free quota through LearnPrefs. When the call reports true, the
            // current page is redrawn so its free tag appears.
            if(LearnPrefs.addFreeQuestionId(questionVO.getQuestionId())){
                // 更新题目UI，添加免费标签
                questionAdapter.notifyItemChanged(questionPager.getCurrentItem());
            }
        } else {
            // The automatic explanation after a wrong answer passes false, so no dialog pops up
            // unasked when the quota is gone.
            if (check) {
                LearnPrefs.showDialog(this);
            }
        }
    }

    /**
     * Posts car type and course and marks every returned id as collected. Failures and non-success
     * codes only show a toast.
     */
    private void loadCollectIds() {
        String url = "https://api.example/axjk-app/usersCollect/v1/queryCollectQuestionIdList";
        QuestionDTO dto = new QuestionDTO();
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        HttpUtils.postJson(url,JsonUtils.toJson(dto), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String res) {
                Type type = new TypeToken<BaseResponse<List<Long>>>() {}.getType();
                BaseResponse<List<Long>> responseVO = JsonUtils.fromJsonType(res,type);

                if(responseVO==null){
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                // Code 1000 is the only value handled as success by every loader in this class;
                // any other code shows the server's message.
                if(responseVO.getCode()==1000){
                    List<Long> newQuestionIds = responseVO.getData();
                    for (Long questionId : newQuestionIds) {
                        collectedIds.put(questionId, true);
                        refreshUi();
                    }
                }else{
                    ToastUtils.showShortToastAsync(responseVO.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // 显示错误信息
                ToastUtils.showShortToastAsync(error);
            }
        });

    }

    /**
     * Unlike the collect query, the exam request also sends the located region code.
     */
    private void loadExamQuestions() {
        String url = "https://api.example/axjk-app/exam/v1/queryExamQuestionList";
        QuestionDTO dto = new QuestionDTO();
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        dto.setRegionCode(LearnPrefs.getLocateCityCode());

        HttpUtils.postJson(url,JsonUtils.toJson(dto), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String res) {
                Type type = new TypeToken<BaseResponse<List<QuestionVO>>>() {}.getType();
                BaseResponse<List<QuestionVO>> responseVO = JsonUtils.fromJsonType(res,type);

                if(responseVO==null){
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                if(responseVO.getCode()==1000){
                    questions = responseVO.getData();
                    // An empty exam shows a toast and leaves the pager empty while the countdown
                    // keeps running.
                    if(questions==null||questions.size()==0){
                        ToastUtils.showShortToastAsync("暂无题目");
                        return;
                    }
                    for(QuestionVO questionVO : questions){
                        QuestionIdVO questionIdVO = new QuestionIdVO();
                        questionIdVO.setQuestionId(questionVO.getQuestionId());
                        questionIdVO.setNewRuleFlag(questionVO.getNewRuleFlag());
                        questionIds.add(questionIdVO);
                    }
                    refreshUi();
                }else{
                    ToastUtils.showShortToastAsync(responseVO.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // 显示错误信息
                ToastUtils.showShortToastAsync(error);
            }
        });


    }

    /**
     * Fetches the full id list for the number sheet, while loadPracticePage fetches question
     * bodies 30 at a time.
     */
    private void loadPracticeIds() {
        String url = "";
        QuestionDTO dto = new QuestionDTO();
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        dto.setRegionCode(LearnPrefs.getLocateCityCode());
        dto.setClassifyType(this.classifyType);
        dto.setClassifyId(this.classifyId);
        dto.setChapterId(this.chapterId);

        if("category_practice".equals(classifyType)){ //专项
            // In category_practice, a classifyId other than -1 queries by classify id and
            // otherwise by chapter id. Every other classifyType queries by the type itself.
            url = classifyId!=-1?"https://api.example/axjk-app/question/v1/queryIdsWithNewRuleFlagByClassifyId":
                    "https://api.example/axjk-app/question/v1/queryIdsWithNewRuleFlagByChapterId";
        }else{
            url = "https://api.example/axjk-app/question/v1/queryIdsWithNewRuleFlagByClassifyType";
        }

        HttpUtils.postJson(url,JsonUtils.toJson(dto), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String res) {
                Type type = new TypeToken<BaseResponse<List<QuestionIdVO>>>() {}.getType();
                BaseResponse<List<QuestionIdVO>> responseVO = JsonUtils.fromJsonType(res,type);
                if(responseVO==null){
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                if(responseVO.getCode()==1000){

                    // Replaces the list object with the server's list and leaves questions
                    // untouched.
                    questionIds = responseVO.getData();
                    refreshUi();

                }else{
                    ToastUtils.showShortToastAsync(responseVO.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // 显示错误信息
                ToastUtils.showShortToastAsync(error);
            }
        });


    }

    /**
     * 顺序和专项的题目分页加载
     * @param page 页码
     */
    private void loadPracticePage(int page) {

        String url =  "";

        PageQueryParam<QuestionDTO> pageQueryParam = new PageQueryParam<>();
        // The page size of 30 must match the /30 used in loadQuestions and showQuestion to pick
        // the page for a position.
        PageInfo pageInfo = new PageInfo(page, 30);
        pageQueryParam.setPageInfo(pageInfo);

        QuestionDTO dto = new QuestionDTO();
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        dto.setRegionCode(LearnPrefs.getLocateCityCode());
        dto.setClassifyType(this.classifyType);
        dto.setClassifyId(this.classifyId);
        dto.setChapterId(this.chapterId);

        if("category_practice".equals(classifyType)){ //专项
            // Endpoint choice follows the same rule as loadPracticeIds.
            url = classifyId != -1?"https://api.example/axjk-app/question//v1/queryPageQuestionByClassifyId":"https://api.example/axjk-app/question//v1/queryPageQuestionByChapterId";
        }else{
            url = "https://api.example/axjk-app/question//v1/queryPageQuestionByClassifyType";
        }

        pageQueryParam.setCondition(dto);
        HttpUtils.postJson(url,JsonUtils.toJson(pageQueryParam), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String res) {
                Type type = new TypeToken<BaseResponse<PageResult<QuestionVO>>>() {}.getType();
                BaseResponse<PageResult<QuestionVO>> responseVO = JsonUtils.fromJsonType(res,type);
                if(responseVO==null){
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                if(responseVO.getCode()==1000){
                    PageResult<QuestionVO> pageResult = responseVO.getData();
                    List<QuestionVO> pageData = pageResult.getRecords();
                    Integer total = pageResult.getTotal();
                    // A total of 0 shows a toast and stops before any placeholders are made.
                    if(total==0){
                        ToastUtils.showShortToastAsync("暂无题目");
                        return;
                    }
                    int currentPage = pageResult.getCurrent();
                    int pageSize = pageResult.getSize();
                    // Turns the 1-based page from the response into a 0-based page for the slot
                    // arithmetic below.
                    int start = currentPage-1;
                    // Only the first page to arrive, while the list is still empty, allocates
                    // total placeholders with id -1. Later pages overwrite their own slots.
                    if((questions==null || questions.size()==0)){
                        for(int i=0;i<total;i++){
                            QuestionVO emptyQuestion = new QuestionVO();
                            emptyQuestion.setQuestionId(-1L);
                            questions.add(emptyQuestion);
                        }
                    }
                    if(pageData!=null && pageData.size()>0){
                        for(int i=0;i<pageData.size();i++){
                            QuestionVO pageQuestion = pageData.get(i);
                            if(pageQuestion!=null){
                                // Example: total 95, page 4, size 30 gives start 3, so slots 90–94
                                // are filled and index 95 hits the bound check.
                                int questionIndex = start*pageSize+i;
                                if(questionIndex>=total) return;
                                questions.set(questionIndex, pageQuestion);
                            }
                        }
                    }
                    refreshUi();
                }else{
                    ToastUtils.showShortToastAsync(responseVO.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // 显示错误信息
                ToastUtils.showShortToastAsync(error);
            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void refreshUi() {

        // Pulls currentIndex back inside the list. For example, 12 with a size of 10 becomes 9; an
        // empty list leaves it unchanged.
        if (currentIndex + 1 > questions.size() && questions.size() > 0) {
            currentIndex = questions.size() - 1;
        }

        // The adapter gets the whole state at once: questions, both answer maps and the collected
        // marks.
        questionAdapter.setQuestions(questions);
        questionAdapter.setAnswerRecords(wrongAnswers,correctAnswers);
        questionAdapter.setCollected(collectedIds);
        questionAdapter.notifyDataSetChanged();

        progressText.setText((currentIndex + 1) + "/" + questions.size());
        correctCountText.setText(String.valueOf(correctAnswers.size()));
        wrongCountText.setText(String.valueOf(wrongAnswers.size()));
        // With 42 or more questions, the sheet grid height is set to the screen height minus 368
        // dp.
        if(questions.size()>=42){
            sheetGrid.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels-DensityUtil.dp2px(368.0F);
        }
        sheetGrid.smoothScrollToPosition(currentIndex);
        sheetGrid.setSelection(currentIndex);
        // Jumps without animation; a page change fires onPageSelected, which calls showQuestion.
        questionPager.setCurrentItem(currentIndex, false);
        sheetAdapter.setQuestionIds(questionIds);
        sheetAdapter.setSelected(currentIndex);
        sheetAdapter.setAnswerMaps(wrongAnswers,correctAnswers);
        sheetAdapter.notifyDataSetChanged();

    }

    /**
     * Forwards straight to handleAnswer with the same arguments.
     */
    private void onAnswerSelected(QuestionVO q, String sel, float offsetY, int position) {
        handleAnswer(q, sel, offsetY, position);
    }

    private void updateErrorQuestion(Long questionId) {
        int carType = LearnPrefs.getDefaultSetting();
        int course = LearnPrefs.getCourseSetting();
        // The callback is null, so the result of this error-book update is not handled here.
        HttpUtils.postJson("https://api.example/axjk-app/usersError/v1/updateErrorQuestion", JsonUtils.toJson(new ErrorCollectQuestionDTO(course,carType,questionId)), true, null);

    }

    /**
     * Skips the three exam types. currentIndex and the classify fields are read on the background
     * thread when the task runs, not when it is submitted.
     */
    private void saveLearnIndex() {
        if(showType == QuestionType.TYPE_EXAM_NOR || showType == QuestionType.TYPE_READ_EXAM || showType == QuestionType.TYPE_READ_EXAM_ERR){
            return;
        }
        // 提交后台任务
        TaskExecutor.execute(new BackgroundTask<String, Void>("") {
            @Override
            public Void doInBackground(String parameter) {
                // 任务逻辑
                Log.d(TAG, "当前线程name:" + Thread.currentThread().getName());
                LearnIndexBean learnIndexBean = new LearnIndexBean();
                learnIndexBean.setCarType(LearnPrefs.getDefaultSetting());
                learnIndexBean.setCourse(LearnPrefs.getCourseSetting());
                learnIndexBean.setClassifyType(classifyType);
                learnIndexBean.setClassifyId(classifyId);
                learnIndexBean.setChapterId(chapterId);
                learnIndexBean.setLastIndex(currentIndex);
                QuestionApi.saveIndex(learnIndexBean);
                return null;
            }
        });
    }

    /**
     * The parameters are captured by the task, while classifyType, classifyId and chapterId are
     * read when it runs.
     */
    private void saveLearnRecord(Long questionId, int index, boolean rightFlag, String pickAnswer) {
        // 提交后台任务
        TaskExecutor.execute(new BackgroundTask<String, Void>("") {
            @Override
            public Void doInBackground(String parameter) {
                // 任务逻辑
                Log.d(TAG, "当前线程name:" + Thread.currentThread().getName());
                LearnRecordBean learnRecordBean = new LearnRecordBean();
                learnRecordBean.setQuestionId(questionId);
                learnRecordBean.setIndex(index);
                learnRecordBean.setRightFlag(rightFlag);
                learnRecordBean.setPickAnswer(pickAnswer);
                learnRecordBean.setCarType(LearnPrefs.getDefaultSetting());
                learnRecordBean.setCourse(LearnPrefs.getCourseSetting());
                learnRecordBean.setClassifyType(classifyType);
                learnRecordBean.setClassifyId(classifyId);
                learnRecordBean.setChapterId(chapterId);
                QuestionApi.saveRecord(learnRecordBean);
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        questionPager.unregisterOnPageChangeCallback(pageChangeCallback);
        // examTimer exists only in the mock exam, and its timer may still be null, so both are
        // checked before cancelling.
        if (examTimer != null && examTimer.countDownTimer != null) {
            examTimer.countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first collapses an expanded number sheet and consumes the key.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
            // 点击返回键，触发刷新
            if(showType == QuestionType.TYPE_EXAM_NOR){ // 模拟考试 退出
                // The mock exam never leaves directly on back; confirmExit decides.
                this.confirmExit(false);
                return true;
            }
            if(showType == QuestionType.TYPE_COLLECT || showType == QuestionType.TYPE_ERROR){ // 错题和已收藏退出
                ErrorCollectActivity.requestRefresh();
            }

            if("sequence".equals(classifyType)){
                HomeFragment.markNeedRefresh();
            }
        }

        // Other modes fall through to the default back handling after setting the refresh flags.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position each time the screen leaves the foreground. The holder map is keyed
        // by pager position, so only the visible question's read-aloud view is stopped.
        saveLearnIndex();
        Map<Integer, QuestionViewHolder> holderMap = questionAdapter.getHolders();
        if(CollectionUtil.isNotEmpty(holderMap)){
            QuestionViewHolder holder = holderMap.get(questionPager.getCurrentItem());
            if(holder!=null && holder.readQuestionView != null){
                holder.readQuestionView.stop();
            }
        }
    }

    private void handleAnswer(QuestionVO q, String sel, float offsetY, int position) {

        // The result decides which map the id lands in and whether the sound, auto-advance or
        // explanation follows.
        boolean isCorrect = q.isAnswerTrue(sel);

        if (showType == QuestionType.TYPE_NORMAL) {
            // Local answer records are saved only in TYPE_NORMAL, keyed to the pager position.
            saveLearnRecord(q.getQuestionId(),position,isCorrect,sel);
        }
        if (isCorrect) {

            // Re-answering a question moves its id between the maps, so the counters count
            // distinct questions rather than attempts.
            if (wrongAnswers.get(q.getQuestionId())!=null) {
                wrongAnswers.remove(q.getQuestionId());
            }
            correctAnswers.put(q.getQuestionId(), sel);

            // 答对提示音
            if (LearnPrefs.isPlayVoice()) {
                // A new player is created per correct answer and released on completion.
                // Auto-advance then waits 250 ms after the sound ends, or 650 ms when sound is
                // off.
                final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.tip);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        //  说完之后，才自动翻页
                        if(LearnPrefs.isAutoNext()){
                            postNextPage(250);
                        }

                    }
                });
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } else {
                if(LearnPrefs.isAutoNext()){
                    postNextPage(650);
                }
            }

        } else {
            wrongList.add(q);
            if (correctAnswers.get(q.getQuestionId())!=null) {
                correctAnswers.remove(q.getQuestionId());
            }
            // The wrong pick is reported to the server error book only for a logged-in user, and
            // the automatic explanation passes check = false.
            wrongAnswers.put(q.getQuestionId(),sel);

            if(LearnPrefs.getTokenUser()!=null){
                // 更新错题
                updateErrorQuestion(q.getQuestionId());
            }
            // 自动讲解
            if(LearnPrefs.isAnswerErrorVoiceExplain()){
                openExplanation(false);
            }
        }
        questionAdapter.setAnswerRecords(wrongAnswers,correctAnswers);
        // Only the current pager item is rebound, while the whole number sheet is redrawn.
        questionAdapter.notifyItemChanged(questionPager.getCurrentItem());
        sheetAdapter.setAnswerMaps(wrongAnswers,correctAnswers);
        sheetAdapter.notifyDataSetChanged();
        correctCountText.setText(String.valueOf(correctAnswers.size()));
        wrongCountText.setText(String.valueOf(wrongAnswers.size()));

        // 模拟考试判断考试结束,全部答完后交卷
        boolean isExam = this.showType == QuestionType.TYPE_EXAM_NOR;
        if (isExam) {
            // The exam ends once every question has a distinct answer. For example, with 100
            // questions, 62 correct plus 38 wrong submits.
            if (wrongAnswers.size()+correctAnswers.size() == questions.size()) { // 最后一题了
                submitExam();
            }
        }
    }

    // 按题目数量计算考试分数
    private int calcExamScore() {
        // A paper of 100 questions scores 1 per correct answer and a paper of 50 scores 2; any
        // other size scores 0. For example, 46 correct out of 50 gives 92, and the result is
        // capped at 100.
        int score = 0;
        if (questions.size() == 100) { // 100道题，每题1分，最高100分
            score = correctAnswers.size();
        } else if (questions.size() == 50) { // 50道题，每题2分，最高100分
            score = correctAnswers.size() * 2;
        }
        return score <= 100 ? score : 100;
    }

    // 清除练习记录
    private void clearRecords() {

        // 提交后台任务
        TaskExecutor.execute(new BackgroundTask<String, Void>("") {
            @Override
            public Void doInBackground(String parameter) {
                // 任务逻辑
                Log.d(TAG, "当前线程name:" + Thread.currentThread().getName());
                // The deletion uses the same scope fields as the record queries, so only this
                // category or chapter is cleared.
                QuestionDTO dto = new QuestionDTO();
                dto.setCarType(LearnPrefs.getDefaultSetting());
                dto.setCourse(LearnPrefs.getCourseSetting());
                dto.setClassifyType(classifyType);
                dto.setClassifyId(classifyId);
                dto.setChapterId(chapterId);
                QuestionApi.deleteRecords(dto);
                return null;
            }
        });

        // The in-memory maps are cleared at once on the UI thread while the stored records are
        // deleted in the background. Resetting currentIndex makes refreshUi jump back to the first
        // question.
        correctAnswers.clear();
        wrongAnswers.clear();
        currentIndex = 0;
        refreshUi();
    }

    private void submitExam() {
        //cost time
        int costTimeSec = (int)(examMinutes*60*1000-elapsedMillis)/1000;
        int score = calcExamScore();


        ExamRecordDTO examRecordDTO = new ExamRecordDTO();
        examRecordDTO.setCarType(LearnPrefs.getDefaultSetting());
        examRecordDTO.setCourse(LearnPrefs.getCourseSetting());
        String costTime = TimeUtils.formatSecondsLong(costTimeSec);
        examRecordDTO.setCostTime(costTime);
        examRecordDTO.setExamScore(score);

        // The exam record is posted only when a token exists; success is ignored and a failure
        // shows a toast.
        if(TokenManager.getTokenInfo()!=null){
            HttpUtils.postJson("https://api.example/axjk-app/examRecord/v1/insertExamRecord", JsonUtils.toJson(examRecordDTO), true, new HttpUtils.Callback() {
                @Override
                public void onSuccess(String res) {
                }

                @Override
                public void onFailure(String error) {
                    // 显示错误信息
                    ToastUtils.showShortToastAsync(error);
                }
            });
        }
        
        // 收集错题
        if(questions!=null && questions.size()>0){
            // Wrong questions are collected by matching each wrongAnswers key against questions,
            // so the error list follows the key order of the LongSparseArray.
            List<QuestionVO> errors = new ArrayList<>();
            for(int i=0;i<wrongAnswers.size();i++){
                Long errorQuestionId = wrongAnswers.keyAt(i);
                for(QuestionVO questionVO : questions){
                    if(errorQuestionId.equals(questionVO.getQuestionId())){
                        errors.add(questionVO);
                    }
                }
            }
            // The result screen receives the score, the formatted time, the full paper as JSON and
            // the wrong questions as JSON.
            String errorStr = JsonUtils.toJson(errors);
            // 跳转到考试结果
           startActivity(new Intent(LearnActivity.this, ExamResultActivity.class)
                   .putExtra("score",score)
                   .putExtra("costTime",costTime)
                   .putExtra("examData",JsonUtils.toJson(questions))
                   .putExtra("examErrorQuestion",errorStr));
        }

        // Finishes in every case, whether or not the result screen was started.
        finish();

    }

    private void confirmExit(boolean finish) {
        int done = correctAnswers.size() + wrongAnswers.size();
        int total = questions.size();
        // With nothing answered the screen just finishes, even at time-out, and no record is sent.
        if (done == 0) {
            finish();
            return;
        }
        // Partly answered papers ask first; a fully answered paper submits directly.
        if (done < total) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitleText("提示");
            dialog.setMessage("是否现在交卷?");
            // The continue button submits only when finish is true, the time-out case, and
            // otherwise just closes the dialog.
            dialog.setPositiveButton("继续考试", new MessageDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    if(finish){
                        submitExam();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("现在交卷", new MessageDialog.NegativeListener() {
                @Override
                public void onNegativeClick() {
                    submitExam();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else
            submitExam();
    }

    private void loadLearnRecords() {
        // The query is built on the UI thread before the task runs, so the values sent are the
        // ones current at this call.
        QuestionDTO query = new QuestionDTO();
        query.setCarType(LearnPrefs.getDefaultSetting());
        query.setCourse(LearnPrefs.getCourseSetting());
        query.setClassifyType(classifyType);
        query.setClassifyId(classifyId);
        query.setChapterId(chapterId);

        // 提交后台任务
        TaskExecutor.execute(new BackgroundTask<String, List<LearnRecordBean>>("") {
            @Override
            public List<LearnRecordBean> doInBackground(String parameter) {
                // 任务逻辑
                return QuestionApi.queryRecords(query);
            }

            // The maps the UI thread reads are refilled on the UI thread, then shown.
            @Override
            public void onPostExecute(List<LearnRecordBean> learnRecordBeans) {
                correctAnswers.clear();
                wrongAnswers.clear();

                // Records with rightFlag true go to correctAnswers and the rest to wrongAnswers,
                // keyed by question id with the picked answer.
                for (LearnRecordBean learnRecordBean : learnRecordBeans) {
                    if(learnRecordBean.getRightFlag()){
                        correctAnswers.put(learnRecordBean.getQuestionId(),learnRecordBean.getPickAnswer());
                    }else{
                        wrongAnswers.put(learnRecordBean.getQuestionId(),learnRecordBean.getPickAnswer());
                    }
                }
                refreshUi();
            }
        });
    }

    private void initBottomSheet() {
        // 下拉框 答题列表
        sheetAdapter = new QuestionNumberAdapter(this);
        // A number tap collapses the sheet and jumps straight to the tapped index, with the index
        // passed as objects[0].
        sheetAdapter.setNumberClickListener(objects -> {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            currentIndex = (Integer) objects[0];
            questionPager.setCurrentItem(currentIndex, false);
        });
        sheetGrid.setAdapter(sheetAdapter);
        sheetBehavior = BottomSheetBehavior.from(findViewById(R.id.sheetLayout));
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsing hides the mask, and a hidden state is forced back to collapsed, so
                // the sheet stays reachable.
                if(newState== BottomSheetBehavior.STATE_COLLAPSED){
                    maskView.setVisibility(View.GONE);
                }else if(newState==BottomSheetBehavior.STATE_HIDDEN){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Any slide shows the mask, with its alpha following slideOffset from 0 when
                // collapsed to 1 when expanded.
                maskView.setVisibility(View.VISIBLE);
                maskView.setAlpha(slideOffset);
            }
        });

        // 设置遮罩层颜色
        maskView.setBackgroundColor(ContextCompat.getColor(LearnActivity.this, R.color.black_54));
        maskView.setVisibility(View.GONE);


        // 提示登录
        if(LearnPrefs.getTokenUser()==null){
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitleText("提示");
            dialog.setMessage("登录后完整使用错题、收藏题、模考成绩记录功能");
            dialog.setPositiveButton("去登录", new MessageDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    OneKeyLogin.checkEnvAvailable(LearnActivity.this,true,null);
                    OneKeyLogin.startOneKeyAuth(LearnActivity.this,5000,false);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("下次再说", new MessageDialog.NegativeListener() {
                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * One listener class serves every clickable view and dispatches on the view id; it keeps no
     * state, so each view gets its own instance.
     */
    class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_show_sheet){
                int state = sheetBehavior.getState();
                // Toggles the sheet: collapsed or hidden expands it with the mask, and any other
                // state collapses it.
                if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN) {
                    maskView.setVisibility(View.VISIBLE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    maskView.setVisibility(View.GONE);
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            } else if (id == R.id.maskView){
                // 点击遮罩层，关闭题目列表
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            } else if (id == R.id.btn_exit) {
                confirmExit(false);

            } else if (id == R.id.tv_clear_records) {
                MessageDialog dialog = new MessageDialog(LearnActivity.this);
                dialog.setTitleText("提示");
                dialog.setMessage("确定清空练题记录吗?");
                dialog.setPositiveButton("确定", new MessageDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        clearRecords();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new MessageDialog.NegativeListener() {
                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else if (id == R.id.btn_reset_test) {
                SettingsSheet settingsSheet = new SettingsSheet(LearnActivity.this);
                // A settings change only redraws the question pages; the lists are not reloaded.
                settingsSheet.setChangeListener(this::refreshAdapter);
                settingsSheet.show();

            } else if (id == R.id.btn_review_mode) {

                // The active mode's button is disabled and highlighted so it cannot be tapped
                // again, and the adapter redraws every page in the new mode.
                reviewMode = true;
                reviewModeButton.setTextColor(ContextCompat.getColor(LearnActivity.this, R.color.white_f7f7f7));
                reviewModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(LearnActivity.this, R.color.text_2B81FF)));
                reviewModeButton.setEnabled(false);

                answerModeButton.setTextColor(ContextCompat.getColor(LearnActivity.this, R.color.colorPrimary));
                answerModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(LearnActivity.this, R.color.white_f7f7f7)));
                answerModeButton.setEnabled(true);
                questionAdapter.setReviewMode(reviewMode);
                questionAdapter.notifyDataSetChanged();

            } else if (id == R.id.btn_answer_mode) {
                reviewMode = false;
                answerModeButton.setTextColor(ContextCompat.getColor(LearnActivity.this, R.color.white_f7f7f7));
                answerModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(LearnActivity.this, R.color.text_2B81FF)));
                answerModeButton.setEnabled(false);

                reviewModeButton.setTextColor(ContextCompat.getColor(LearnActivity.this, R.color.colorPrimary));
                reviewModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(LearnActivity.this, R.color.white_f7f7f7)));
                reviewModeButton.setEnabled(true);
                questionAdapter.setReviewMode(reviewMode);
                questionAdapter.notifyDataSetChanged();

            } else if (id == R.id.btn_hint || id == R.id.bottomBar ) {
                // Uses the same access rules as openExplanation, but first requires skill text and
                // always shows the dialog when access is denied.
                if (questions == null || questions.size() <= 0)
                    return;
                if(StringUtil.isEmpty(questions.get(currentIndex).getSkillText()) && StringUtil.isEmpty(questions.get(currentIndex).getSkillTextExplain())){
                    ToastUtils.showShortToastAsync("暂无技巧");
                    return;
                }
                if(LearnPrefs.isForeverVip() || LearnPrefs.isVipValid() || LearnPrefs.isFreeQuestion(questions.get(currentIndex).getQuestionId())){
                    ExplanationPlayActivity.start(LearnActivity.this, questions.get(currentIndex),1);
                } else if (LearnPrefs.getFreeQuestionRemaining() > 0) {
                    ExplanationPlayActivity.start(LearnActivity.this, questions.get(currentIndex),0);
                    if(LearnPrefs.addFreeQuestionId(questions.get(currentIndex).getQuestionId())){
                        // 更新题目UI，添加免费标签
                        questionAdapter.notifyItemChanged(questionPager.getCurrentItem());
                    }
                } else {
                    LearnPrefs.showDialog(LearnActivity.this);
                }
            }

        }

        /**
         * Redraws every bound page, for example after the settings sheet reports a change.
         */
        private void refreshAdapter() {
            questionAdapter.notifyDataSetChanged();
        }

    }


}
