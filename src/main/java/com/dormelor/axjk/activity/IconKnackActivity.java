/*
 * Lists traffic-sign entries read from an asset text file, one entry per line, and opens a deeper
 * screen when a row is tapped. onCreate calls initViews, which creates the adapter in
 * setupRecycler before loadSigns, because loadSigns pushes its list into that adapter on both
 * success and failure. A row's line is split on "|": a first field of "11" opens
 * IconKnackSecondActivity, and any other value opens IconKnackThirdActivity with the third and
 * second fields.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.IconKnackAdapter;
import com.dormelor.axjk.model.vo.IconKnackVO;

import app.base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.util.StatusBarUtils;

/**
 * 交通标识
 */
public class IconKnackActivity extends BaseActivity {

    // Ui相关
    // 列表
    public RecyclerView recyclerView;

    // 适配器
    public IconKnackAdapter adapter;
    // 标识集合
    public ArrayList<IconKnackVO> knacks;

    /**
     * 列表点击动作
     *
     * @param adapter  适配器
     * @param view     视图
     * @param position 位置
     */
    private void onKnackChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.container_row) {
            // The pipe is escaped because split takes a regex; a line "5|x|y" passes "y" then "x",
            // so every non-"11" line needs at least three fields.
            String[] line = knacks.get(position).getLine().split("\\|");

            if (TextUtils.equals(line[0], "11")) {
                IconKnackSecondActivity.start(this);
            } else {
                IconKnackThirdActivity.start(this, line[2], line[1]);
            }
        }
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * knacks is created before the asset is opened so the catch blocks can clear it; any read
     * failure, including one while closing the stream, leaves the list empty on screen.
     */
    public final void loadSigns() {
        InputStream inputStream = null;
        try {
            knacks = new ArrayList<>();

            inputStream = getAssets().open("signs/txt/signs.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            try (BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
                String line;
                while ((line = bufReader.readLine()) != null) {
                    knacks.add(new IconKnackVO(line));
                    // Each raw line is also written to the verbose log under the "info" tag.
                    Log.v("info", line);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

            knacks.clear();
            adapter.setNewData(knacks);
            return;

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();

                knacks.clear();
                adapter.setNewData(knacks);
                return;
            }
        }

        adapter.setNewData(knacks);
    }

    /**
     * 设置列表
     */
    @SuppressLint("NonConstantResourceId")
    public final void setupRecycler() {
        // The list starts empty until loadSigns supplies data.
        adapter = new IconKnackAdapter(new ArrayList<>(), 1);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Only child views whose id is container_row lead anywhere; other child clicks are ignored
        // in onKnackChildClick.
        adapter.setOnItemChildClickListener((a, v, p) -> onKnackChildClick(a, v, p));
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));

        recyclerView = findViewById(R.id.recycler_view);
        // 设置列表
        setupRecycler();

        // 加载数据
        this.loadSigns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_main_icon_knack_layout);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        initViews();
    }

}
