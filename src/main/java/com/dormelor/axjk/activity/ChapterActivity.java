/*
 * Loads the chapter list for the car type, course and region stored in LearnPrefs and shows it in
 * a single-column list. Tapping a chapter's child view, when the chapter has at least one
 * question, counts that chapter's questions on a background task. It then opens LearnActivity in
 * category practice mode with the chapter id and the count. The chapters field is filled by the
 * load reply and indexed by adapter position in the click handler.
 */
package com.dormelor.axjk.activity;

import app.util.BackgroundTask;

import app.util.TaskExecutor;

import com.google.gson.reflect.TypeToken;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.ChapterListAdapter;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.ChapterVO;

import java.util.List;

import app.exam.model.QuestionType;
import app.learn.QuestionApi;
import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

public class ChapterActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ChapterListAdapter chapterAdapter;

    /**
     * Stays null until the first successful load; the click handler indexes it by adapter
     * position, which lines up because this same list is handed to the adapter.
     */
    public List<ChapterVO> chapters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);

        StatusBarUtils.setStatusBarLightModeFull(this, true);

        setupViews();
    }

    public final void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        recyclerView = findViewById(R.id.rv_chapter);
        // The adapter must exist before loadChapters runs, because the reply writes into
        // chapterAdapter.
        setupRecyclerView();

        loadChapters();
    }

    public final void loadChapters() {
        QuestionDTO reqData = new QuestionDTO();
        reqData.setCarType(LearnPrefs.getDefaultSetting());
        reqData.setCourse(LearnPrefs.getCourseSetting());
        reqData.setRegionCode(LearnPrefs.getLocateCityCode());

        HttpUtils.postJson("https://api.service.example/app/chapter/v1/queryChapter", JsonUtils.toJson(reqData), false, new HttpUtils.Callback() {
            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShortToastAsync(errorMessage);
            }

            @Override
            public void onSuccess(String responseBody) {
                BaseResponse<List<ChapterVO>> response = JsonUtils.fromJsonType(responseBody, new TypeToken<BaseResponse<List<ChapterVO>>>() {}.getType());
                if (response == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }

                // On code 1000 the field takes the reply's data even when it is null or empty, but
                // only a non-empty list is pushed to the adapter, so an empty reply leaves the
                // current rows shown.
                if (response.getCode() == 1000) {
                    chapters = response.getData();
                    if (chapters != null && chapters.size() > 0) {
                        chapterAdapter.setNewData(chapters);
                    }
                } else {
                    ToastUtils.showShortToastAsync(response.getMsg());
                }
            }
        });
    }

    public final void setupRecyclerView() {
        // chapters is normally still null here; rows arrive later through setNewData.
        chapterAdapter = new ChapterListAdapter(chapters);

        // A span count of 1 gives one chapter per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chapterAdapter);

        chapterAdapter.setOnItemChildClickListener(this::onChapterItemChildClick);
    }

    private void onChapterItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        // A chapter whose questionTotal is zero or below gets a warning instead of a practice
        // session.
        if (chapters.get(i).getQuestionTotal() <= 0) {
            ToastUtils.showWarningToast("暂无题目");
            return;
        }

        startPractice(chapters.get(i).getChapterId());
    }

    // Counts the chapter's questions off the main thread, then opens the learn screen
    public final void startPractice(final Integer chapterId) {
        // doInBackground runs in the background and its return value is passed to onPostExecute,
        // which opens the learn screen with the count.
        TaskExecutor.execute(new BackgroundTask<String, Integer>("") {

            @Override
            public Integer doInBackground(String param) {
                // Only car type and course come from LearnPrefs here; unlike loadChapters, this
                // count request does not set a region code.
                QuestionDTO reqData = new QuestionDTO();
                reqData.setCarType(LearnPrefs.getDefaultSetting());
                reqData.setCourse(LearnPrefs.getCourseSetting());
                // "category_practice" with classify id -1 must match the values passed to
                // startByClassify below, so the count and the loaded questions describe the same
                // set.
                reqData.setClassifyType("category_practice");
                reqData.setClassifyId(-1L);
                reqData.setChapterId(chapterId);

                // The count is the only value handed on; the request object is rebuilt from
                // LearnPrefs on every tap.
                return QuestionApi.countQuestions(reqData);
            }

            @Override
            public void onPostExecute(Integer result) {
                // chapterId is captured from the enclosing method, which is why it is final; the
                // count from the background step goes in as the last argument.
                LearnActivity.startByClassify(ChapterActivity.this, QuestionType.TYPE_NORMAL, "category_practice", -1L, chapterId, result);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }
}
