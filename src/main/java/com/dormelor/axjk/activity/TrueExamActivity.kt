/*
 * Runs a timed mock driving exam. It fetches a question list over HTTP and stores it in the view
 * model, whose LiveData then drive the question pager, the option highlights and a grid answer
 * card. onCreate loads the questions, wires the click handlers, attaches the observers and builds
 * the answer card. The confirm button starts the countdown and the clock, but only for VIP users.
 * Each "next" press runs checkAnswer, which scores the answer off the main thread, updates the
 * counters and the card, then moves curPosition; the observer on curPosition redraws the question.
 * Exit paths go through dialogs that end in submitExamRecord and finish.
 */
package com.dormelor.axjk.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.dormelor.axjk.R
import com.dormelor.axjk.model.dto.ExamRecordDTO
import com.dormelor.axjk.model.dto.QuestionDTO
import com.dormelor.axjk.model.dto.TrueExamViewModel
import com.dormelor.axjk.model.vo.AnswerBean
import com.dormelor.axjk.model.vo.BaseResponse
import com.dormelor.axjk.model.vo.QuestionVO
import com.google.android.material.button.MaterialButton
import app.util.StatusBarUtils
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import app.util.CountDownHelper
import app.util.HttpUtils
import app.util.JsonUtils
import app.util.LearnPrefs
import app.util.TimeUtils
import app.util.ToastUtils
import app.dialog.AnswerDetailDialog
import app.dialog.DialogTrueExamHilt
import app.dialog.ExamTimeDialog
import app.dialog.PhotoDialog
import app.exam.ui.AnswerOptionAdapter
import app.exam.ui.ExamActionListener
import app.exam.ui.ExamTextAdapter
import app.exam.ui.ExamTextAdapterAlt
import app.exam.ui.PositionClickListener
import app.exam.ui.QuestionAdapter2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class TrueExamActivity : BaseActivity() {
    /**
     * Holds all shared exam state: loaded questions, current position, option flags, answer
     * strings, scores and counts. Being obtained through viewModels(), it is scoped to this
     * activity.
     */
    private val viewModel: TrueExamViewModel by viewModels()

    private val logTag: String = "TrueExamActivityTAG"

    /**
     * Evaluated once, when the activity is constructed. Setting 4 gives 1000*60*30 = 1,800,000 ms
     * and any other value gives 2,700,000 ms. The value is only read when the confirm button
     * starts the countdown.
     */
    private val examDuration: Long =
        if (LearnPrefs.getDefaultSetting() == 4) {
            1000L * 60 * 30 // 考试时长：30分钟,摩托车考试时长
        } else {
            1000L * 60 * 45 // 考试时长：45分钟
        }

    /**
     * The pager adapter draws the question pages. The answer option adapter fills the answer-card
     * grid, and its selected cell follows curPosition.
     */
    private val pagerAdapter = QuestionAdapter2()
    private val recyclerAdapter = AnswerOptionAdapter(this)

    /**
     * checkAnswer writes these three: positionIndex is the next index it tries, errorCount is the
     * wrong total after the latest miss, and answeredCount is answerCount as it was before the
     * increment.
     */
    var positionIndex = 0 //当前题号
    var errorCount = 0 //错误数
    var answeredCount = 0 //已答题的数量计数

    /**
     * Background colors for a selected and an unselected option cell; resetAnswerColors and the
     * refresh methods parse them.
     */
    private val COLOR_SELECTED = "#318BF8"
    private val COLOR_NORMAL = "#ffffff"

    /**
     * Rebuilt from empty on every checkAnswer call, from the multi-choice flags only; it stays
     * empty for other question types.
     */
    var answerString = ""
    /**
     * Last question scored and its result. checkAnswer replaces userAnswer with a new AnswerBean
     * for each scored answer and hands it to the answer card.
     */
    var nowQuestion: QuestionVO? = QuestionVO() //当前题目
    var userAnswer: AnswerBean = AnswerBean("", false, true) //当前用户答案
    /**
     * The question currently rendered by onCurPositionChanged; it is null before the list loads or
     * when the position is out of the loaded data.
     */
    private var questionVO: QuestionVO? = null

    /**
     * Assigned only when the confirm button passes the VIP check, so onDestroy checks
     * isInitialized. examStarted flips at the same moment and changes what the back key does.
     */
    private lateinit var downTimer: CountDownHelper
    private var examStarted = false
    /**
     * Driven by the answerD observer. When selected, D gets the selected background and its tick
     * marker shows; otherwise both go back to normal. The A, B and C versions below follow the
     * same pattern.
     */
    private fun refreshAnswerDState(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD)
                .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            findViewById<TextView>(R.id.layoutTrueExam_chooseD).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD)
                .setBackgroundColor(Color.parseColor(COLOR_NORMAL))
            findViewById<TextView>(R.id.layoutTrueExam_chooseD).visibility = View.GONE
        }
    }

    /**
     * Called by the examData observer so the pager always shows the list currently held in the
     * view model.
     */
    private fun setQuestionList(list: List<QuestionVO>) {
        pagerAdapter.setQuestions(list)
    }

    /**
     * Redraws everything for the question at position: pager page, card highlight, previous-button
     * state, image, option labels and any earlier answer. It runs whenever curPosition changes.
     */
    private fun onCurPositionChanged(position: Int) {
        Log.d(logTag, "当前curPosition：$position")
        val pager = findViewById<ViewPager2>(R.id.layoutTrueExam_viewPager)
        // Passing false jumps without animation, because pages are driven only by curPosition.
        pager.setCurrentItem(position, false)
        recyclerAdapter.setSelectedPosition(position)

        val lastQuestion: TextView = findViewById(R.id.layoutTrueExam_lastQuestion)
        // Position 0 makes the previous button unclickable and greyed. That is what keeps the
        // previous click from computing index -1.
        lastQuestion.isClickable = position != 0

        if (position != 0) {
            lastQuestion.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            lastQuestion.setBackgroundColor(Color.parseColor("#EFF2ED"))
        }

        // Returns null until examData is loaded, and then the image and option steps are skipped.
        questionVO = viewModel.examData.value?.get(position)
        if (questionVO != null) {
            val loader = Glide.with(this)
            // Clearing the view's pending Glide request first means an image from the previous
            // question cannot finish loading into it afterwards.
            loader.clear(findViewById<ImageView>(R.id.layoutTrueExam_img0))
            // 加载对应图片的url
            if (!TextUtils.isEmpty(questionVO!!.questionImgUrl)) {
                findViewById<ImageView>(R.id.layoutTrueExam_img0).visibility = View.VISIBLE
                // Stored so the image click can open PhotoDialog with the URL of the question on
                // screen.
                viewModel.urlPath.value = questionVO!!.questionImgUrl
                Log.d(logTag, "当前图片路径:" + questionVO!!.questionImgUrl)
                Glide.with(this).load(questionVO!!.questionImgUrl)
                    .into(findViewById<ImageView>(R.id.layoutTrueExam_img0))
            } else {
                if (findViewById<ImageView>(R.id.layoutTrueExam_img0).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.layoutTrueExam_img0).visibility = View.GONE
                }
            }
            // Type labels and visibility are set first and empty options are hidden after. In the
            // other order, setQuestionTypeViews would make the hidden options visible again.
            viewModel.nowQuestionType.value = questionVO!!.questionType
            setQuestionTypeViews(questionVO!!.questionType)
            // Skipped for true/false questions (type 0), whose C and D are already hidden and
            // whose A and B show ✓ and ×.
            if (questionVO!!.questionType == null || questionVO!!.questionType != 0) {
                if (TextUtils.isEmpty(questionVO!!.option1)) { //若选项为空，则隐藏该选项
                    findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).visibility = View.GONE
                }
                if (TextUtils.isEmpty(questionVO!!.option2)) {
                    findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).visibility = View.GONE
                }
                if (TextUtils.isEmpty(questionVO!!.option3)) {
                    findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).visibility = View.GONE
                }
                if (TextUtils.isEmpty(questionVO!!.option4)) {
                    findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).visibility = View.GONE
                }
            }
        }


        // For a question the view model reports as already answered, the user's answer and the
        // correct answer are shown. resetAnswerViews hides these rows again before each
        // navigation.
        if (viewModel.getUserNowAnswer().hasAnswer) {
            findViewById<TextView>(R.id.layoutTrueExam_userAnswer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.layoutTrueExam_text14).visibility = View.VISIBLE
            findViewById<TextView>(R.id.layoutTrueExam_trueAnswer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.layoutTrueExam_userAnswer).text =
                viewModel.getUserNowAnswer().answerStr
            findViewById<TextView>(R.id.layoutTrueExam_trueAnswer).text = viewModel.getNowAnswerStr(
                viewModel.getNowExam().questionType!!,
                viewModel.getNowExam().answer!!
            )
        }
    }

    /**
     * nowAnswerStr holds the displayed choice for single and true/false questions. All four cells
     * are reset, then the one that matches is highlighted, with ✓ mapped to A and × to B. The
     * empty string set by resetAnswerViews matches no branch, so every cell stays unhighlighted.
     */
    private fun onNowAnswerStrChanged(answer: String?) {
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswer).text = answer

        // 重置所有按钮背景颜色
        resetAnswerColors()
        // 标识选择的按钮
        when (answer) {
            "A", "✓" -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA)
                    .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            }

            "B", "×" -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB)
                    .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            }

            "C" -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC)
                    .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            }

            "D" -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD)
                    .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            }
        }
    }

    /**
     * Driven by answerA; multi-choice selection shows the A background plus its tick marker, and
     * deselection hides them.
     */
    private fun refreshAnswerAState(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA)
                .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            findViewById<TextView>(R.id.layoutTrueExam_chooseA).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA)
                .setBackgroundColor(Color.parseColor(COLOR_NORMAL))
            findViewById<TextView>(R.id.layoutTrueExam_chooseA).visibility = View.GONE
        }
    }

    private fun refreshAnswerBState(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB)
                .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            findViewById<TextView>(R.id.layoutTrueExam_chooseB).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB)
                .setBackgroundColor(Color.parseColor(COLOR_NORMAL))
            findViewById<TextView>(R.id.layoutTrueExam_chooseB).visibility = View.GONE
        }
    }

    private fun refreshAnswerCState(selected: Boolean) {
        if (selected) {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC)
                .setBackgroundColor(Color.parseColor(COLOR_SELECTED))
            findViewById<TextView>(R.id.layoutTrueExam_chooseC).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC)
                .setBackgroundColor(Color.parseColor(COLOR_NORMAL))
            findViewById<TextView>(R.id.layoutTrueExam_chooseC).visibility = View.GONE
        }
    }

    /**
     * Connects each LiveData to its render method, using this activity as the lifecycle owner. If
     * data arrives before this runs, LiveData replays the latest value when the observer is
     * attached.
     */
    fun observeViewModel() {
        // 观察LiveData变化
        viewModel.examData.observe(this) { list ->
            // 更新UI显示
            setQuestionList(list)
        }

        viewModel.curPosition.observe(this) { position ->
            onCurPositionChanged(position)
        }

        viewModel.nowAnswerStr.observe(this) { answer ->
            onNowAnswerStrChanged(answer)
        }

        viewModel.answerA.observe(this) { isTrue ->
            refreshAnswerAState(isTrue)
        }

        viewModel.answerB.observe(this) { b ->
            refreshAnswerBState(b)
        }

        viewModel.answerC.observe(this) { b ->
            refreshAnswerCState(b)
        }

        viewModel.answerD.observe(this) { b ->
            refreshAnswerDState(b)
        }
    }

    /**
     * Builds the answer card: a header row, a row-title column and the slot grid. Setting 4
     * (default or course) gives 5 columns × 10 rows = 50 slots; anything else gives 10 × 10 = 100.
     * The row titles are always the same ten.
     */
    fun initRecyclerViews(){
        val subjects = listOf("1行", "2行", "3行", "4行", "5行", "6行", "7行", "8行", "9行", "10行")

        var spanCount = 10
        val list: MutableList<AnswerBean> = ArrayList()
        // 设置行列标题文字
        val row: List<String>
        if (LearnPrefs.getDefaultSetting() == 4 || LearnPrefs.getCourseSetting() == 4) {
            row = listOf("题目", "1列", "2列", "3列", "4列", "5列")
            spanCount = 5
            // Each slot starts as an empty, unanswered AnswerBean; checkAnswer later replaces
            // slots by index.
            for (i in 0..49) list.add(i, AnswerBean("", false))
        } else {
            row = listOf("题目", "1列", "2列", "3列", "4列", "5列", "6列", "7列", "8列", "9列", "10列")
            spanCount = 10
            for (i in 0..99) list.add(i, AnswerBean("", false))
        }
        // Seeds answerCardList so later updateAnswerCard calls have a list of the right size to
        // write into.
        viewModel.answerCardList.value = list
        val columnTitleAdapter = ExamTextAdapter(this)
        val rowTitleAdapter = ExamTextAdapterAlt(this)

        // 初始化 RecyclerView ： 题目
        val recyclerView0 = findViewById<RecyclerView>(R.id.layoutTrueExam_recyclerView0)
        val layoutManager = LinearLayoutManager(recyclerView0.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView0.layoutManager = layoutManager
        recyclerView0.adapter = columnTitleAdapter

        // 初始化 RecyclerView ： 行
        val recyclerView1 = findViewById<RecyclerView>(R.id.layoutTrueExam_recyclerView1)
        recyclerView1.layoutManager = LinearLayoutManager(recyclerView1.context)
        recyclerView1.adapter = rowTitleAdapter

        // 初始化 RecyclerView ： 答题卡
        val recyclerView2 = findViewById<RecyclerView>(R.id.layoutTrueExam_recyclerView2)
        val context = recyclerView2.context
        // The grid reports that it cannot scroll vertically, so it does not consume vertical
        // drags.
        recyclerView2.layoutManager =
            object : GridLayoutManager(context, spanCount) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        recyclerView2.adapter = recyclerAdapter
        recyclerView2.setHasFixedSize(true)

        // 设置适配器数据
        columnTitleAdapter.setItems(row.toMutableList())
        rowTitleAdapter.setItems(subjects.toMutableList())
        recyclerAdapter.setAnswers(viewModel.answerCardList.value!!)
        // 设置点击监听器
        recyclerAdapter.setListener(object : PositionClickListener {
            // Tapping a slot clears the current selection, then jumps there only if that question
            // was loaded. For example, with 100 slots and 90 questions, tapping slot 95 shows a
            // toast and stays put.
            override fun onPositionClick(position: Int) {
                resetAnswerViews()
                if (viewModel.questionLength.value!! > position) {
                    viewModel.curPosition.value = position
                } else {
                    ToastUtils.showShortToastAsync("未获取到更多题目，请联系客服")
                }
            }
        })
    }

    /**
     * Sets font size, static labels and every click handler. The pager is attached here, before
     * the observers deliver any list.
     */
    fun initViews() {
        // 设置字体大小
        pagerAdapter.setTextSize(16f)

        // 初始化按钮点击事件
        findViewById<ImageView>(R.id.trueExam_back).setOnClickListener { v: View? -> finish() }
        // 初始化按钮点击事件
        findViewById<ImageView>(R.id.layoutTrueExam_back).setOnClickListener { v: View? ->
            if (viewModel.answerCount.value == viewModel.questionLength.value) {
                submitExamRecord()
                finish()
            } else {
                showExitConfirm()
            }
        }

        // 初始化科目
        if (LearnPrefs.getCourseSetting() == 1) {
            findViewById<TextView>(R.id.layoutTrueExam_subject).text = "科目一"
            findViewById<ImageView>(R.id.iv_image_text)
                .setImageResource(R.mipmap.learn_ic_true_exam_bg0_1)
        } else {
            findViewById<TextView>(R.id.layoutTrueExam_subject).text = "科目四"
            findViewById<ImageView>(R.id.iv_image_text)
                .setImageResource(R.mipmap.learn_ic_true_exam_bg0_4)
        }
        // 初始化学员姓名
        findViewById<TextView>(R.id.trueExam_bg1_text3).text = "安心学员"
        findViewById<TextView>(R.id.layoutTrueExam_name).text = "安心学员"
        // 车型选择
        when (LearnPrefs.getDefaultSetting()) {
            2 -> findViewById<TextView>(R.id.layoutTrueExam_carType).setText("客车")
            3 -> findViewById<TextView>(R.id.layoutTrueExam_carType).setText("货车")
            4 -> findViewById<TextView>(R.id.layoutTrueExam_carType).setText("摩托车")
            else -> findViewById<TextView>(R.id.layoutTrueExam_carType).setText("小车")
        }

        // 初始化viewPager
        findViewById<ViewPager2>(R.id.layoutTrueExam_viewPager).adapter = pagerAdapter
        // Swiping is disabled, so pages change only through curPosition.
        findViewById<ViewPager2>(R.id.layoutTrueExam_viewPager).isUserInputEnabled = false

        // 初始化点击确认
        findViewById<MaterialButton>(R.id.trueExam_confirm).setOnClickListener { v: View? ->
            if (LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()) {
                examStarted = true
                // 隐藏原有视图
                findViewById<ConstraintLayout>(R.id.trueExam_titleConstraint).visibility = View.GONE
                findViewById<CardView>(R.id.trueExam_bg0).visibility = View.GONE
                findViewById<CardView>(R.id.trueExam_bg1).visibility = View.GONE
                findViewById<View>(R.id.trueExam_layoutTrueExam).visibility = View.VISIBLE
                // 初始化倒计时
                downTimer = CountDownHelper().apply {
                    startCountDown(examDuration)
                    setListener(object : CountDownHelper.CountDownListener {
                        override fun onFinish() {
                            // 检查Activity是否存活
                            if (ActivityUtils.isActivityAlive(this@TrueExamActivity)) {
                                // 显示考试结束对话框
                                showExitDialog()
                            }
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.layoutTrueExam_time)
                                .setText(TimeUtils.formatSeconds((millisUntilFinished / 1000).toInt()))
                        }
                    })
                }
                // 记录开始时间
                viewModel.startTime.value = System.currentTimeMillis()

                // 显示提示对话框
                ExamTimeDialog(this).show()
            } else {
                val intent = Intent(this, OpenVipActivity::class.java)
                startActivity(intent)
            }
        }

        // 初始化图片预览点击
        findViewById<ImageView>(R.id.layoutTrueExam_img0).setOnClickListener { v: View ->
            PhotoDialog(
                this,
                viewModel.urlPath.value
            ).show()
        }

        // 初始化上一题点击
        findViewById<TextView>(R.id.layoutTrueExam_lastQuestion).setOnClickListener { v: View? ->
            val nowPosition: Int = viewModel.curPosition.value!!
            findViewById<ViewPager2>(R.id.layoutTrueExam_viewPager).setCurrentItem(
                nowPosition - 1,
                false
            )
            resetAnswerViews()
            viewModel.curPosition.value = nowPosition - 1
        }
        // 初始化下一题点击
        findViewById<TextView>(R.id.layoutTrueExam_nextQuestion).setOnClickListener { v: View? ->
            if (viewModel.nowQuestionType.value != null && viewModel.nowQuestionType.value == 2) {
                var chooseNum = 0
                if (viewModel.answerA.value == true) {
                    chooseNum++
                }
                if (viewModel.answerB.value == true) {
                    chooseNum++
                }
                if (viewModel.answerC.value == true) {
                    chooseNum++
                }
                if (viewModel.answerD.value == true) {
                    chooseNum++
                }
                if (chooseNum == 1) {
                    ToastUtils.showShortToastAsync("当前多选题，请选择多个答案")
                    return@setOnClickListener
                }
            }
            checkAnswer(viewModel.curPosition.value!!)
        }

        // 初始化A选项
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).setOnClickListener { v: View? ->
            if (!viewModel.getUserNowAnswer().hasAnswer) {
                // nowAnswerStr drives the highlight, while answerStr is the value checkAnswer
                // compares with the correct answer.
                when (viewModel.nowQuestionType.value) {
                    null -> {
                        toggleAnswer("A")
                    }
                    0 -> {
                        viewModel.nowAnswerStr.value = "✓"
                        viewModel.answerStr.value = "A"
                    }
                    1 -> {
                        viewModel.nowAnswerStr.value = "A"
                        viewModel.answerStr.value = "A"
                    }
                    else -> {
                        toggleAnswer("A")
                    }
                }
            } else {
                ToastUtils.showShortToastAsync("已答过当前题目")
            }
        }
        // 初始化B选项
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).setOnClickListener { v: View? ->
            if (!viewModel.getUserNowAnswer().hasAnswer) {
                when (viewModel.nowQuestionType.value) {
                    null -> {
                        toggleAnswer("B")
                    }
                    0 -> {
                        viewModel.nowAnswerStr.value = "×"
                        viewModel.answerStr.value = "B"
                    }
                    1 -> {
                        viewModel.nowAnswerStr.value = "B"
                        viewModel.answerStr.value = "B"
                    }
                    else -> {
                        toggleAnswer("B")
                    }
                }
            } else {
                ToastUtils.showShortToastAsync("已答过当前题目")
            }
        }
        // 初始化C选项
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC)
            .setOnClickListener { v: View? ->
                if (!viewModel.getUserNowAnswer().hasAnswer) {
                    // C and D have no type-0 branch because true/false questions hide them. Type 1
                    // sets a single answer, and every other type toggles the flag.
                    when (viewModel.nowQuestionType.value) {
                        1 -> {
                            viewModel.nowAnswerStr.value = "C"
                            viewModel.answerStr.value = "C"
                        }
                        else -> {
                            toggleAnswer("C")
                        }
                    }
                } else {
                    ToastUtils.showShortToastAsync("已答过当前题目")
                }
            }
        // 初始化D选项
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD)
            .setOnClickListener { v: View? ->
                if (!viewModel.getUserNowAnswer().hasAnswer) {
                    when (viewModel.nowQuestionType.value) {
                        1 -> {
                            viewModel.nowAnswerStr.value = "D"
                            viewModel.answerStr.value = "D"
                        }
                        else -> {
                            toggleAnswer("D")
                        }
                    }
                } else {
                    ToastUtils.showShortToastAsync("已答过当前题目")
                }
            }

        // 初始化交卷按钮
        findViewById<TextView>(R.id.layoutTrueExam_commit).setOnClickListener { v: View ->
            val dialog = DialogTrueExamHilt(this)
            dialog.show()
            dialog.showLeaveConfirm("确认交卷", "确认提交吗？")
            dialog.setListenerValue(object : ExamActionListener {
                override fun onFirstAction() {
                    dialog.dismiss()
                    showExitDialog()
                }

                override fun onSecondAction() {}
            })
        }
    }

    /**
     * Elapsed seconds are (now − startTime) / 1000, so 125,900 ms is sent as 125 s formatted. The
     * record is posted only when a user token exists. Success is ignored and failure only logged.
     */
    fun submitExamRecord() {
        val endTime = System.currentTimeMillis()
        val costSec = (endTime - viewModel.startTime.value!!) / 1000
        val examRecordDTO = ExamRecordDTO().apply {
            carType = LearnPrefs.getDefaultSetting()
            course = LearnPrefs.getCourseSetting()
            costTime = TimeUtils.formatSecondsLong(costSec)
            examScore = viewModel.nowScore.value!!
        }
        if (LearnPrefs.getTokenUser() != null) {
            HttpUtils.postJson(
                "https://api.example/exam-app/examRecord/v1/insertExamRecord",
                JsonUtils.toJson(examRecordDTO),
                true,
                object : HttpUtils.Callback() {
                    override fun onSuccess(result: String) {}
                    override fun onFailure(error: String) {
                        Log.e(logTag, error)
                    }
                }
            )
        }
    }

    /**
     * Type 0 relabels A/B as ✓/× and hides C/D. Types 1 and 2 show all four letters and differ
     * only in the type texts. Any other value leaves the views as the previous question set them.
     */
    fun setQuestionTypeViews(nowQuestionType: Int) {
        when (nowQuestionType) {
            0 -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).text = "✓"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).text = "×"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).visibility = View.GONE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).visibility = View.GONE
                findViewById<TextView>(R.id.layoutTrueExam_questionType).text = "判断题"
                findViewById<TextView>(R.id.layoutTrueExam_questionTypeText).text = "本题是判断题，请判断对错"
            }
            1 -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).text = "A"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).text = "B"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).text = "C"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).text = "D"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_questionType).text = "单选题"
                findViewById<TextView>(R.id.layoutTrueExam_questionTypeText).text = "本题是单选题，请选择答案"
            }
            2 -> {
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).text = "A"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).text = "B"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).text = "C"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).text = "D"
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).visibility = View.VISIBLE
                findViewById<TextView>(R.id.layoutTrueExam_questionType).text = "多选题"
                findViewById<TextView>(R.id.layoutTrueExam_questionTypeText).text = "本题是多选题，请选择多个答案"
            }
        }
    }

    /**
     * Unanswered = questionLength − wrong − right, so 50 questions with 40 right and 5 wrong gives
     * 5 unanswered. checkAnswer opens this when the failing error count is reached.
     */
    private fun showScoreDialog() {
        val adDialog = DialogTrueExamHilt(this)
        adDialog.show()
        val rightCount = viewModel.rightQuestions.value!!
        val errorCount = viewModel.errorQuestions.value!!
        val notCount: Int = viewModel.questionLength.value!! - errorCount - rightCount

        adDialog.showUnqualifiedResult(rightCount, errorCount, notCount)

        // 确认后显示交卷结果
        adDialog.setListenerValue(ConfirmFinishListener(adDialog, this))
    }

    /**
     * Shown after a wrong answer below the failing count. getNowAnswerStr turns the type and
     * stored answer into display form. The caller passes the question position as answeredCount.
     */
    private fun showAnswerDetail(answeredCount: Int) {
        val nowExam: QuestionVO = viewModel.getNowExam()
        val answer: String = viewModel.getNowAnswerStr(
            viewModel.nowQuestionType.value!!,
            viewModel.getNowExam().answer!!
        )
        val userAnswerStr: String = viewModel.getUserAnswerStr()
        val dialog = AnswerDetailDialog(this, answeredCount, nowExam, answer, userAnswerStr)
        dialog.show()
    }

    /**
     * Result dialog with the current score. It is reached from the timer end, from submitting,
     * from the score dialog, and from the end of a short list. Its second action submits and
     * closes; its first does nothing.
     */
    private fun showExitDialog() {
        val dialog = DialogTrueExamHilt(this)
        dialog.show()
        dialog.setListenerValue(object : ExamActionListener {
            override fun onSecondAction() {
                submitExamRecord()
                finish()
            }

            override fun onFirstAction() {}
        })
        val score: Int = viewModel.nowScore.value!!
        dialog.showResult("游客", score)
    }

    /**
     * Confirm handler for showExitConfirm. A score of 0 closes the screen without posting a
     * record; any higher score is submitted first.
     */
    private class ExitDialogListener(
        private val dialog: DialogTrueExamHilt,
        private val activity: TrueExamActivity
    ) : ExamActionListener {
        override fun onSecondAction() {}
        override fun onFirstAction() {
            dialog.dismiss()
            val score: Int = activity.viewModel.nowScore.value!!
            if (score > 0) {
                // 提交考试记录
                activity.submitExamRecord()
            }
            activity.finish()
        }
    }

    /**
     * Called before every navigation so selections do not carry over. Clearing nowAnswerStr also
     * triggers the observer that resets the option colors.
     */
    private fun resetAnswerViews() {
        viewModel.answerStr.value = ""
        viewModel.nowAnswerStr.value = ""
        viewModel.clearAnswerCheck()

        findViewById<TextView>(R.id.layoutTrueExam_userAnswer).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_text14).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_trueAnswer).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_chooseA).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_chooseB).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_chooseC).visibility = View.GONE
        findViewById<TextView>(R.id.layoutTrueExam_chooseD).visibility = View.GONE
    }

    /**
     * The question request starts before the views are wired; the list reaches the screen through
     * examData and curPosition once it is loaded. initRecyclerViews runs last and seeds the answer
     * card.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learn_activity_true_exam)
        StatusBarUtils.setStatusBarLightModeFull(this, false)
        StatusBarUtils.setNavigationBarStyle(this, false)

        val classifyId = intent.getIntExtra("classifyId", 0)
        viewModel.classifyId.value = classifyId

        loadQuestionList()
        initViews()
        observeViewModel()
        initRecyclerViews()
    }

    /**
     * Before the exam starts, back simply closes. Afterwards, it submits when every question is
     * answered and asks for confirmation otherwise.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only back leaves; other keys, such as volume, keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        if (examStarted) {
            if (viewModel.answerCount.value == viewModel.questionLength.value) {
                submitExamRecord()
                finish()
            } else {
                showExitConfirm()
            }
        } else {
            finish()
        }
        // Back is not passed to super, so the framework's default back handling is not started
        // from here.
        return false
    }

    override fun onStart() {
        super.onStart()
        // Reapplied each time the activity becomes visible, not only in onCreate.
        StatusBarUtils.setNavigationBarStyle(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onTick and onFinish cannot fire for a destroyed activity; before
        // the exam starts, there is nothing to cancel.
        if (::downTimer.isInitialized) downTimer.countDownTimer?.cancel()
    }

    /**
     * A null or empty list is ignored. A list under 100 sets scoreOne to 2, which selects the
     * 5-error failing rule, e.g. 50 questions. examData is set before curPosition so
     * onCurPositionChanged finds question 0.
     */
    private fun onExamListLoaded(list: List<QuestionVO>?) {
        if (list?.isNotEmpty() == true) {
            val questionList: MutableList<QuestionVO> = ArrayList()
            viewModel.questionLength.value = list.size
            if (list.size < 100) {
                viewModel.scoreOne.value = 2
            }
            Log.d(logTag, "当前填充数据的:list.size():" + list.size)
            for (i in 0..<list.size) {
                questionList.add(i, list[i])
            }
            viewModel.examData.value = questionList
            // 设置初始位置
            viewModel.curPosition.value = 0
        }
    }

    /**
     * Default texts say that leaving counts as submitting; ExitDialogListener decides what confirm
     * does.
     */
    fun showExitConfirm(title: String = "确认离开", message: String = "若您离开考试页面，则视为自动交卷，请确认是否离开？") {
        val adDialog = DialogTrueExamHilt(this)
        adDialog.show()
        adDialog.showLeaveConfirm(title, message)
        adDialog.setListenerValue(ExitDialogListener(adDialog, this))
    }

    /**
     * Used by the score dialog: confirming dismisses it and opens the result dialog, where the
     * record can be submitted.
     */
    private class ConfirmFinishListener(
        private val dialog: DialogTrueExamHilt,
        private val activity: TrueExamActivity
    ) : ExamActionListener {
        override fun onSecondAction() {}
        override fun onFirstAction() {
            dialog.dismiss()
            activity.showExitDialog()
        }
    }

    /**
     * A subclass fixes the full generic type BaseResponse<List<QuestionVO>>, so Gson builds
     * QuestionVO elements rather than generic maps.
     */
    private class QuestionListTypeToken : TypeToken<BaseResponse<List<QuestionVO>>>()


    /**
     * 检查答案
     */
    fun checkAnswer(position: Int) {
        // 检查答案
        lifecycleScope.launch(Dispatchers.IO) {
            // The coroutine runs on the IO dispatcher. Each UI change, dialog and LiveData .value
            // write switches to Main through withContext, while counters are updated with
            // postValue.
            Log.d(logTag,"当前线程:"+Thread.currentThread().name)

            // 初始化答案字符串
            answerString = ""
            // 检查逻辑：多选题答案拼接
            if (viewModel.nowQuestionType.value != null && viewModel.nowQuestionType.value == 2) {
                if (viewModel.answerA.value == true) {
                    answerString = answerString + "A"
                }
                if (viewModel.answerB.value == true) {
                    answerString = answerString + "B"
                }
                if (viewModel.answerC.value == true) {
                    answerString = answerString + "C"
                }
                if (viewModel.answerD.value == true) {
                    answerString = answerString + "D"
                }
                withContext(Dispatchers.Main) {
                    viewModel.answerStr.value = answerString
                }
            }
            // 若答案为空，则不判分
            if (answerString == "" && (viewModel.answerStr.value == null || viewModel.answerStr.value!! == "")) {
            } else {
                // 存储当前题目的答案对比
                nowQuestion = viewModel.examData.value?.get(position)
                // The result bean keeps the displayed choice and the user's answer text; it is
                // marked right only after the comparison below.
                val nowAnswerStr = viewModel.nowAnswerStr.value!!
                val userAnswerStr = viewModel.getUserAnswerStr()
                userAnswer = AnswerBean(nowAnswerStr, false, true, userAnswerStr)
                val nowQuestion = nowQuestion
                if (nowQuestion != null) {
                    // Commas are stripped before an exact string comparison. A single answer "B"
                    // matches answerStr "B", but "A,C" in the opposite order would not match "CA".
                    val questionAnswerStr = nowQuestion.answer!!.replace(",", "")
                    // 用户答题正确
                    if (questionAnswerStr == viewModel.answerStr.value) {
                        userAnswer.right = true
                        if (viewModel.nowQuestionType.value == 2) {
                            // Multi-choice results store a right/wrong word instead of letters.
                            userAnswer.answer = "对"
                        }

                        // A correct answer adds 1 point when 100 or more questions are loaded and
                        // 2 otherwise, so 40 correct out of 50 gives 80.
                        viewModel.nowScore.postValue(viewModel.nowScore.value!! + (if (viewModel.examData.value?.size ?: 0 >= 100) 1 else 2))
                        viewModel.rightQuestions.postValue(viewModel.rightQuestions.value!! + 1)
                    } else {
                        if (viewModel.nowQuestionType.value == 2) {
                            userAnswer.answer = "错"
                        }
                        // 更新错误计数
                        errorCount = viewModel.errorQuestions.value!! + 1
                        viewModel.errorQuestions.postValue(errorCount)
                        // Equality means the score dialog appears exactly once. With scoreOne 2 it
                        // comes on the 5th miss, and with scoreOne 1 on the 10th. Every other miss
                        // shows the answer detail dialog instead.
                        if (viewModel.scoreOne.value!! == 2 && errorCount == 5) {
                            withContext(Dispatchers.Main) {
                                this@TrueExamActivity.showScoreDialog()
                            }
                        } else if (viewModel.scoreOne.value!! == 1 && errorCount == 10) {
                            withContext(Dispatchers.Main) {
                                this@TrueExamActivity.showScoreDialog()
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                this@TrueExamActivity.showAnswerDetail(position)
                            }
                        }
                    }
                }
                // answerCount grows by one per scored answer; skipped questions do not count. The
                // back handlers compare it with questionLength.
                answeredCount = viewModel.answerCount.value!!
                // 答题计数+1

                viewModel.answerCount.postValue(answeredCount + 1)

                // The card cell and the view model's card list are updated together at the same
                // index.
                withContext(Dispatchers.Main) {
                    // 更新答案列表对应位置的答案
                    recyclerAdapter.updateAnswer(userAnswer, position)
                    viewModel.updateAnswerCard(position, userAnswer)
                }
            }

            // Runs whether or not the answer was scored: selections are cleared and the next
            // position is chosen.
            withContext(Dispatchers.Main) {
                // 重置答案相关视图
                resetAnswerViews()
                // 跳转到下一题
                positionIndex = position + 1
                // On the last question the position stays. A length other than 50 or 100 also
                // opens the result dialog, while a full-length exam only gets a toast. For
                // example, 50 questions at index 49 give positionIndex 50, and the screen stays on
                // 49.
                if (viewModel.questionLength.value != null && positionIndex == viewModel.questionLength.value) {
                    // 题目数量不足时提示并结束考试, once the last answer is scored
                    if (viewModel.questionLength.value != 50 && viewModel.questionLength.value != 100) {
                        ToastUtils.showShortToastAsync("未获取到更多题目，请联系客服")
                        showExitDialog()
                    } else {
                        ToastUtils.showShortToastAsync("已是最后一题")
                    }
                    viewModel.curPosition.value = position
                } else {
                    viewModel.curPosition.value = positionIndex
                }
            }
        }

    }

    /**
     * Puts all four option cells back on the normal color; onNowAnswerStrChanged calls it before
     * highlighting one.
     */
    fun resetAnswerColors() {
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerA).setBackgroundColor(Color.parseColor(COLOR_NORMAL))
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerB).setBackgroundColor(Color.parseColor(COLOR_NORMAL))
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerC).setBackgroundColor(Color.parseColor(COLOR_NORMAL))
        findViewById<TextView>(R.id.layoutTrueExam_nowAnswerD).setBackgroundColor(Color.parseColor(COLOR_NORMAL))
    }

    /**
     * Flips one multi-choice flag, and its observer redraws that option. A letter outside A–D
     * changes nothing.
     */
    fun toggleAnswer(answerType: String) {
        when (answerType) {
            "A" -> {
                viewModel.answerA.value = !viewModel.answerA.value!!
            }
            "B" -> {
                viewModel.answerB.value = !viewModel.answerB.value!!
            }
            "C" -> {
                viewModel.answerC.value = !viewModel.answerC.value!!
            }
            "D" -> {
                viewModel.answerD.value = !viewModel.answerD.value!!
            }
        }
    }

    /**
     * The request body carries car type, course and region code from prefs. The response is parsed
     * with the type token; null data is ignored and a failure is shown as a toast.
     */
    fun loadQuestionList() {
        val questionDTO = QuestionDTO().apply {
            carType = LearnPrefs.getDefaultSetting()
            course = LearnPrefs.getCourseSetting()
            regionCode = LearnPrefs.getLocateCityCode()
        }
        HttpUtils.postJson(
            "https://api.example/exam-app/exam/v1/queryExamQuestionList",
            JsonUtils.toJson(questionDTO),
            false,
            object : HttpUtils.Callback() {
                override fun onSuccess(result: String) {
                    val response: BaseResponse<List<QuestionVO>> =
                        JsonUtils.fromJsonType(result, QuestionListTypeToken().getType())
                    val list: List<QuestionVO>? = response.getData()
                    if (list != null) {
                        onExamListLoaded(list)
                    }
                }

                override fun onFailure(error: String) {
                    ToastUtils.showShortToastAsync(error)
                }
            }
        )
    }

    companion object {
        /**
         * Launches the exam with a classifyId extra, which onCreate reads with a default of 0 and
         * stores in the view model.
         */
        @JvmStatic
        fun start(context: Context, classifyId: Int) {
            val intent = Intent(context, TrueExamActivity::class.java)
            intent.putExtra("classifyId", classifyId)
            context.startActivity(intent)
        }
    }
}
