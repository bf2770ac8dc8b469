/*
 * Mock-exam start screen: shows the user's avatar, name, vehicle type, course, time limit and
 * scoring rule, lists past exam records fetched from the server, and lets a record be swiped open
 * and deleted. Records live in the records field; both the fetch and the delete handler change it
 * before updateRecordView pushes it into the adapter and updates the count and empty text. A
 * static flag set through requestRefresh lets ExamResultActivity ask for a reload, which onResume
 * performs once. The start button launches LearnActivity in normal exam mode.
 */
package com.dormelor.axjk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.ExamRecordAdapter;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.ExamRecordVO;
import com.google.android.material.imageview.ShapeableImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import app.base.BaseActivity;

import com.bumptech.glide.request.RequestOptions;

import app.util.StringUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import app.exam.model.QuestionType;

import com.google.gson.reflect.TypeToken;

public class ExamReadyActivity extends BaseActivity {

    /**
     * Static so it can be set while this screen waits in the back stack; cleared right after the
     * reload it triggers.
     */
    public static boolean shouldRefresh = false;
    public List<ExamRecordVO> records;
    public RecyclerView recyclerView;
    public ExamRecordAdapter adapter;
    public TextView countText;
    public TextView emptyText;

    /**
     * 成绩单RecyclerView项删除事件触发
     *
     * @param adapter 数据适配器
     * @param view    子项视图
     * @param i       当前点击项
     */
    private void onDeleteClick(BaseQuickAdapter adapter, View view, int i) {
        // 关闭Item菜单
        SwipeMenuLayout layout = (SwipeMenuLayout) view.getParent();
        // The clicked child's parent is cast to SwipeMenuLayout, so the delete button must sit
        // directly inside the swipe layout.
        layout.smoothClose();

        // The record is removed locally at once, and the server delete is fired without waiting
        // for its result.
        if (records == null || records.size() <= 0) {
            return;
        }
        // Position i indexes records directly, which matches the rows because updateRecordView
        // always feeds the adapter this same list.
        ExamRecordVO record = records.get(i);
        records.remove(i);

        // A record without an id is dropped only locally; no server call is made for it.
        if (record != null && record.getId() != null) {
            deleteRecord(record.getId());
        }

        ToastUtils.showShortToastAsync("已删除");
        updateRecordView();
    }

    /**
     * 返回键点击监听
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 获取当前车型名称
     */
    public final String getCarTypeLabel() {
        // Types 2, 3 and 4 map to the bus, truck and motorcycle labels; every other value,
        // including 1, falls back to the car label.
        int type = LearnPrefs.getDefaultSetting();
        if (2 == type) {
            return "客车-A1/A3/B1";
        } else if (3 == type) {
            return "货车-A2/B2";
        } else if (4 == type) {
            return "摩托车-D/E/F";
        }
        return "小车-C1/C2/C3";
    }

    /**
     * 加载考试记录
     */
    public final void loadRecords() {
        // With no logged-in user nothing is fetched, and neither the list nor the count text is
        // touched.
        if (LearnPrefs.getTokenUser() == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>(4);
        // The query is scoped by the stored vehicle type and course, so the list only holds
        // records for the current settings.
        body.put("carType", LearnPrefs.getDefaultSetting());
        body.put("course", LearnPrefs.getCourseSetting());
        HttpUtils.postJson("https://api.example/axjk-app/examRecord/v1/queryExamRecord", JsonUtils.toJson(body), true, new HttpUtils.Callback() {

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showShortToastAsync(errMsg);
            }

            @Override
            public void onSuccess(String data) {
                BaseResponse<List<ExamRecordVO>> resp = JsonUtils.fromJsonType(data,
                        new TypeToken<BaseResponse<List<ExamRecordVO>>>() {
                        }.getType());
                if (resp == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Code 1000 is treated as success and its data list replaces records wholesale;
                // any other code shows the server's message.
                if (resp.getCode() == 1000) {
                    records = resp.getData();
                    updateRecordView();
                } else {
                    ToastUtils.showShortToastAsync(resp.getMsg());
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(true);
        // Starts with an empty list so the adapter exists before records load; loadRecords later
        // swaps in the real list.
        adapter = new ExamRecordAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemChildClickListener(this::onDeleteClick);
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        ShapeableImageView avatar = findViewById(R.id.avatar);

        // With no user or an empty avatar URL the launcher icon is loaded directly; otherwise it
        // serves as the placeholder while the URL loads.
        String headImage = LearnPrefs.getTokenUser() == null ? "" : LearnPrefs.getTokenUser().getHeadImgUrl();

        if (StringUtil.isEmpty(headImage)) {
            Glide.with(this)
                    .load(R.drawable.ase_ic_launcher)
                    .into(avatar);
        } else {
            Glide.with(this)
                    .load(headImage)
                    .apply(new RequestOptions().placeholder(R.drawable.ase_ic_launcher))
                    .into(avatar);
        }

        TextView nickname = findViewById(R.id.nickname);
        nickname.setText(LearnPrefs.getTokenUser() == null ? "未登录" : LearnPrefs.getTokenUser().getNickname());

        TextView type = findViewById(R.id.type);
        type.setText(getCarTypeLabel());

        TextView course = findViewById(R.id.course);

        if (LearnPrefs.getCourseSetting() == 1) {
            course.setText("科目一");
        } else if (LearnPrefs.getCourseSetting() == 4) {
            course.setText("科目四");
        } else {
            course.setText("???");
        }

        TextView times = findViewById(R.id.times);
        // Type 4 gets a 30-minute limit and every other type 45 minutes.
        times.setText(LearnPrefs.getDefaultSetting() == 4 ? "30分钟" : "45分钟");

        TextView score = findViewById(R.id.scoreRule);
        // The deduction per wrong answer is 2 when the course is 4 or the type is 4, else 1; e.g.
        // type 1 with course 1 gives 1.
        score.setText(String.format("计分规则：模拟考试下不能修改答案，每做错1道题扣%d分，合格标准为90分", LearnPrefs.getCourseSetting() == 4 || LearnPrefs.getDefaultSetting() == 4 ? 2 : 1));

        countText = findViewById(R.id.texExam);
        recyclerView = findViewById(R.id.recordList);
        emptyText = findViewById(R.id.emptyText);

        findViewById(R.id.startExam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LearnActivity.startSimple(ExamReadyActivity.this, QuestionType.TYPE_EXAM_NOR);
            }
        });
    }

    /**
     * 更新习题考试记录
     */
    public final void updateRecordView() {
        // Called after every change to records; null or empty records take the branch that shows
        // the empty text and a count of 0.
        adapter.setNewData(records);
        if (records != null && records.size() != 0) {
            emptyText.setVisibility(View.GONE);
            countText.setText("已考" + records.size() + "次");
        } else {
            emptyText.setVisibility(View.VISIBLE);
            countText.setText("已考0次");
        }
    }

    /**
     * 删除考试记录
     *
     * @param id 记录编号
     */
    public final void deleteRecord(Long id) {
        Map<String, Object> body = new HashMap<>(4);
        body.put("id", id);
        // The local row is already gone when this is sent, so the success callback has nothing
        // left to do.
        HttpUtils.postJson("https://api.example/axjk-app/examRecord/v1/removeExamRecord", JsonUtils.toJson(body), true, new HttpUtils.Callback() {

            // The row was already removed locally: a failure says so and reloads the list.
            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showShortToastAsync(errMsg);
                loadRecords();
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ase_activity_exam);

        StatusBarUtils.setStatusBarLightModeFull(this, true);
        // initViews finds recyclerView, countText and emptyText before initRecyclerView and
        // loadRecords use them.
        initViews();
        initRecyclerView();
        loadRecords();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset after the call, so a later resume without a new request does not
        // reload again.
        if (shouldRefresh) {
            loadRecords();
            shouldRefresh = false;
        }
    }

    /**
     * Called from ExamResultActivity when leaving the results; the reload happens on this screen's
     * next onResume.
     */
    public static void requestRefresh() {
        shouldRefresh = true;
    }
}
