/*
 * Lists one student's mock exam records. start puts the student id into the intent, onCreate reads
 * it back, and loadRecords posts it to the server. When the response code is 1000, the records
 * fill the adapter and the empty view is shown or hidden. Other codes and failures only show a
 * toast and leave the list unchanged.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.StudentExamRecordAdapter;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.ExamRecordVO;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

/**
 * 教练查看学员的模拟考试记录
 */
public class StudentExamRecordActivity extends AppCompatActivity {
    public StudentExamRecordAdapter adapter;
    public View emptyView;

    public static void start(Context context, Long studentId) {
        Intent intent = new Intent(context, StudentExamRecordActivity.class);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_record);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        emptyView = findViewById(R.id.emptyView);
        RecyclerView recyclerView = findViewById(R.id.recordList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentExamRecordAdapter(null);
        recyclerView.setAdapter(adapter);
        // A missing extra falls back to -1, which is still sent to the server as the id.
        loadRecords(getIntent().getLongExtra("studentId", -1L));
    }

    public final void loadRecords(long studentId) {
        HttpUtils.postJson("https://api.example/axjk-app/examRecord/v1/queryStudentExamRecord",
                JsonUtils.toJson(Collections.singletonMap("studentId", studentId)), true, new HttpUtils.Callback() {
            @Override
            public void onSuccess(String json) {
                BaseResponse<List<ExamRecordVO>> response = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<List<ExamRecordVO>>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                } else if (response.getCode() == 1000) {
                    adapter.setNewData(response.getData());
                    // Checked against the adapter's own data after setNewData, so an empty result
                    // shows the empty view and a non-empty one hides it.
                    emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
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
}
