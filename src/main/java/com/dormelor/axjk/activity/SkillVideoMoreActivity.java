/*
 * Shows a two-column grid of skill videos passed in as a JSON string extra. initViews decodes that
 * string into videoList and builds the recycler only when the list has entries. A child click on
 * an item opens SkillVideoPlayActivity with the tapped position and the whole list serialised
 * again, so the player can page through every video.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.VideoJqAdapter;
import com.dormelor.axjk.model.vo.SkillVideoVO;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import app.util.StatusBarUtils;

import com.google.gson.reflect.TypeToken;

public class SkillVideoMoreActivity extends BaseActivity {
    public List<SkillVideoVO> videoList;
    public RecyclerView recyclerView;
    public VideoJqAdapter adapter;

    public final void setupRecycler() {
        adapter = new VideoJqAdapter(new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // The adapter starts with an empty list and receives videoList here, so the adapter
        // positions match the indices in videoList.
        adapter.setNewData(videoList);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View unusedView, int position) {
        // position is used as the index into the same videoList that is sent along, and it becomes
        // the player's start page.
        SkillVideoPlayActivity.start(SkillVideoMoreActivity.this, position, JsonUtils.toJson(videoList));
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick(view));
        recyclerView = findViewById(R.id.rv_new_video);
        // 获取传递过来的数据
        String skillShortStrs = getIntent().getStringExtra("skillShortStrs");
        if (!TextUtils.isEmpty(skillShortStrs)) {
            // The TypeToken keeps the generic element type, so Gson builds SkillVideoVO objects
            // rather than maps.
            videoList = JsonUtils.fromJsonType(skillShortStrs, new TypeToken<List<SkillVideoVO>>() {}.getType());
        }
        // 初始化列表
        if (videoList != null && videoList.size() > 0) {
            setupRecycler();
        }
    }

    private void onBackClick(View unusedView) { finish(); }


    /**
     * 启动当前类的静态方法
     * @param context 上下文
     * @param skillShortStrs 视频列表字符串
     */
    public static void start(Context context, String skillShortStrs) {
        Intent intent = new Intent(context, SkillVideoMoreActivity.class);
        intent.putExtra("skillShortStrs", skillShortStrs);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skill_video_more);
        StatusBarUtils.setStatusBarLightModeFull(this, true);
        // 初始化
        initViews();
    }

}
