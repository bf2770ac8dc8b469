/*
 * Shows a one-column list of exam-material categories read from a bundled asset file, and opens
 * the first asset file of a tapped category in ExamMaterialDetailActivity. onCreate finds the
 * views, builds the adapter and then starts a background load. The loaded JSON is mapped to one
 * category list, chosen by the stored vehicle type and course settings. That list becomes the
 * categories field, which feeds the adapter and is also read by the click handler. Only the first
 * row is open to everyone; later rows need a VIP state from LearnPrefs.
 */
package com.dormelor.axjk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.ExamMaterialListAdapter;
import com.dormelor.axjk.model.vo.ExamMaterialVO;

import app.base.BaseActivity;

import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.util.TaskExecutor;

import app.util.BackgroundTask;

public class ExamMaterialActivity extends BaseActivity {

    public static final String TAG = ExamMaterialActivity.class.getSimpleName();

    /**
     * Category names for the current type and course; null until loadCourses picks a list, and row
     * positions index straight into it.
     */
    public List<String> categories;
    public ExamMaterialListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    /**
     * RecyclerView子项点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {

        // Row 0 is free; any later position needs lifetime VIP or an unexpired VIP, otherwise the
        // purchase screen opens instead.
        if (i > 0) {
            if (LearnPrefs.isForeverVip() || LearnPrefs.isVipValid()) {
                String dirName = categories.get(i);
                try {
                    String baseFilePath = "exam_material/" + dirName;
                    // Each category name is also a folder under exam_material in the app assets,
                    // so a row named X lists the asset folder exam_material/X.
                    String[] files = getAssets().list(baseFilePath);
                    if (files == null || files.length == 0) {
                        ToastUtils.showWarningToast("暂无数据");
                        return;
                    }
                    // Only the first name returned by the asset listing is shown; other files in
                    // the same folder are not reachable from this screen.
                    String fileName = files[0];
                    ExamMaterialDetailActivity.start(this, baseFilePath, dirName, fileName);
                } catch (IOException e) {
                    // A failed listing is only logged, so the tap leaves the user on this screen
                    // with no message.
                    Log.e(TAG, e.getMessage(), e);
                }
            } else {
                // 开通会员
                startActivity(new Intent(this, OpenVipActivity.class));
            }
        } else {
            String dirName = categories.get(i);
            try {
                String baseFilePath = "exam_material/" + dirName;
                String[] files = getAssets().list(baseFilePath);
                if (files == null || files.length == 0) {
                    ToastUtils.showWarningToast("暂无数据");
                    return;
                }
                String fileName = files[0];
                ExamMaterialDetailActivity.start(this, baseFilePath, dirName, fileName);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * 返回键点击监听
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 加载分类数据
     */
    public final void loadCourses() {
        TaskExecutor.execute(new BackgroundTask<String, ExamMaterialVO>("") {

            @Override
            public ExamMaterialVO doInBackground(String params) {
                StringBuilder debugs = new StringBuilder();
                ExamMaterialVO data = null;
                // The stream and reader both close through try-with-resources; lines are joined
                // without separators, so the JSON must parse without its line breaks.
                try (InputStream stream = ExamMaterialActivity.this.getAssets().open("exam_material/category.txt");
                     BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        debugs.append(line);
                    }
                    data = JsonUtils.fromJson(debugs.toString(), ExamMaterialVO.class);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Returning null makes onPostExecute skip everything, so the list stays empty
                    // and emptyView is not shown.
                    return null;
                }
                return data;
            }

            @Override
            public void onPostExecute(ExamMaterialVO data) {
                if (data != null) {

                    // Type 1 to 4 with course 1 or 4 selects one of eight lists, e.g. type 3 with
                    // course 4 takes getTruckCourse4(). Any other pair leaves categories
                    // unchanged, which on the first load means null and so the empty view.
                    int type = LearnPrefs.getDefaultSetting();
                    int course = LearnPrefs.getCourseSetting();

                    if (type == 1 && course == 1) {
                        categories = data.getCarCourse1();
                    } else if (type == 1 && course == 4) {
                        categories = data.getCarCourse4();
                    } else if (type == 2 && course == 1) {
                        categories = data.getBusCourse1();
                    } else if (type == 2 && course == 4) {
                        categories = data.getBusCourse4();
                    } else if (type == 3 && course == 1) {
                        categories = data.getTruckCourse1();
                    } else if (type == 3 && course == 4) {
                        categories = data.getTruckCourse4();
                    } else if (type == 4 && course == 1) {
                        categories = data.getMotoCourse1();
                    } else if (type == 4 && course == 4) {
                        categories = data.getMotoCourse4();
                    }

                    if (categories != null && categories.size() > 0) {
                        adapter.setNewData(categories);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        // categories is still null at this point; the real list arrives later through setNewData
        // in loadCourses.
        adapter = new ExamMaterialListAdapter(categories);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Row taps arrive as child clicks, and the handler reads the categories field by position
        // rather than asking the adapter.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        ImageView kskmLogo = findViewById(R.id.kskmLogo);

        // Course 1 uses the first logo unless the type is 4; every other case, including type 4 at
        // course 1, uses the second.
        if (LearnPrefs.getCourseSetting() == 1 && LearnPrefs.getDefaultSetting() != 4) {
            kskmLogo.setImageResource(R.drawable.ase_img_kskmlogo1);
        } else {
            kskmLogo.setImageResource(R.drawable.ase_img_kskmlogo4);
        }

        recyclerView = findViewById(R.id.dataList);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ase_activity_exam_material);

        StatusBarUtils.setStatusBarLightModeFull(this, true);
        // initViews must run first because initRecyclerView uses recyclerView, and the loadCourses
        // callback uses both adapter and emptyView.
        initViews();
        initRecyclerView();
        loadCourses();
    }
}
