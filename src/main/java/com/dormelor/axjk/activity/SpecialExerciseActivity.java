/*
 * Lists the practice categories for the current car type, course and region, and starts practice
 * in a tapped category from where it was last left. loadClassifies posts these settings to the
 * server and fills the adapter when the code is 1000. onClassifyClick rejects categories with no
 * questions, reads the saved last index from the local database on a background thread, and then
 * opens LearnActivity with it. A separate button opens the chapter list.
 */
package com.dormelor.axjk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.SpecialExerciseAdapter;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.ClassifyVO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.exam.model.QuestionType;
import app.learn.QuestionApi;
import app.util.BackgroundTask;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StatusBarUtils;
import app.util.TaskExecutor;
import app.util.ToastUtils;

/**
 * 专项练习：按分组列出分类，点击分类按分类练习，章节练习进入章节列表
 */
public class SpecialExerciseActivity extends AppCompatActivity {
    public SpecialExerciseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_exercise);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.btn_chapter_exercise).setOnClickListener(v -> startActivity(new Intent(this, ChapterActivity.class)));

        RecyclerView recyclerView = findViewById(R.id.rv_special_exercise);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only after loadClassifies succeeds.
        adapter = new SpecialExerciseAdapter(null);
        // Only clicks on child views that the adapter registers reach onClassifyClick; a click on
        // the row itself does not.
        adapter.setOnItemChildClickListener(this::onClassifyClick);
        recyclerView.setAdapter(adapter);
        loadClassifies();
    }

    public final void loadClassifies() {
        QuestionDTO dto = new QuestionDTO();
        // The scope comes from the saved learning preferences, so a different car type, course or
        // city loads a different category list.
        dto.setCarType(LearnPrefs.getDefaultSetting());
        dto.setCourse(LearnPrefs.getCourseSetting());
        dto.setRegionCode(LearnPrefs.getLocateCityCode());
        HttpUtils.postJson("https://api.example/axjk-app/classify/v1/queryClassifyList", JsonUtils.toJson(dto), false, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                BaseResponse<List<ClassifyVO>> response = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<List<ClassifyVO>>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                } else if (response.getCode() == 1000) {
                    // A failed request or a non-1000 code only shows a toast and leaves the
                    // current rows in place.
                    adapter.setNewData(response.getData());
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToastAsync(msg);
            }
        });
    }

    private void onClassifyClick(BaseQuickAdapter a, View view, int position) {
        ClassifyVO classify = adapter.getData().get(position);
        // A null or non-positive total shows a no-questions warning and opens nothing.
        if (classify.getQuestionTotal() == null || classify.getQuestionTotal() <= 0) {
            ToastUtils.showWarningToast("暂无题目");
            return;
        }
        // 从上次练习的位置继续
        TaskExecutor.execute(new BackgroundTask<String, Integer>("") {
            @Override
            public Integer doInBackground(String param) {
                QuestionDTO dto = new QuestionDTO();
                dto.setCarType(LearnPrefs.getDefaultSetting());
                dto.setCourse(LearnPrefs.getCourseSetting());
                // The same classify type, classify id and chapter id -1 are passed to
                // startByClassify below, so the lookup and the practice that follows use one
                // scope.
                dto.setClassifyType("category_practice");
                dto.setClassifyId(classify.getClassifyId());
                dto.setChapterId(-1);
                return QuestionApi.queryLastIndex(dto);
            }

            @Override
            public void onPostExecute(Integer lastIndex) {
                // lastIndex is passed on exactly as the DAO returned it.
                LearnActivity.startByClassify(SpecialExerciseActivity.this, QuestionType.TYPE_NORMAL, "category_practice", classify.getClassifyId(), -1, lastIndex);
            }
        });
    }
}
