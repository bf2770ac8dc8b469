/*
 * Plays a vertical, swipeable list of skill videos. onCreate calls initViews first, because
 * readIntent goes on to setupPager, which needs viewPager. readIntent decodes the list and the
 * start position. The page callback tracks the scroll position to detect the list ends, and it
 * plays the selected page after a post. playVideo releases every player, finds the page's holder
 * inside ViewPager2's RecyclerView, and blocks index 5 and above for users who are not VIP.
 * Lifecycle callbacks forward to GSYVideoManager, and a guide overlay appears once, controlled by
 * an MMKV flag.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.SkillVideoVO;

import app.base.BaseActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

import app.exam.ui.SkillVideoAdapter;

import app.exam.holder.SkillVideoViewHolder;

import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

import app.dialog.LoadingDialogHelper;

import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

public class SkillVideoPlayActivity extends BaseActivity {
    public ViewPager2 viewPager;
    public SkillVideoAdapter pagerAdapter;
    public List<SkillVideoVO> videoList;
    public RelativeLayout guideContainer;
    public LoadingDialogHelper guideView;
    // 当前播放的位置
    public int position = 0;
    // 已处理好滑动监听的位置
    public int settledPosition = 0;

    public final void initViews() {
        viewPager = findViewById(R.id.view_pager);
        guideContainer = findViewById(R.id.guide_container);
        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    public final void readIntent() {
        // 获取传递过来的数据
        position = getIntent().getIntExtra("position", 0);
        String skillVideoListStr = getIntent().getStringExtra("skillVideoList");
        // 如果skillVideoListStr为空，则直接返回
        if (!TextUtils.isEmpty(skillVideoListStr)) {
            videoList = JsonUtils.fromJsonType(skillVideoListStr, new TypeToken<List<SkillVideoVO>>() {}.getType());
            setupPager();
        }
    }

    public final void setupPager() {
        pagerAdapter = new SkillVideoAdapter(this, videoList);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // A large offscreen limit keeps nearby pages bound, so playVideo can find their view
        // holders.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            private void schedulePlay(int index) {
                playVideo(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑动结束但位置没有变化，说明已经到了列表的一端
                if (state == ViewPager2.SCROLL_STATE_IDLE && SkillVideoPlayActivity.this.position == settledPosition) {
                    if (SkillVideoPlayActivity.this.position == 0) {
                        ToastUtils.showShortToastAsync("当前已是第一个视频");
                    } else if (SkillVideoPlayActivity.this.position == videoList.size() - 1) {
                        ToastUtils.showShortToastAsync("已经是最后一个视频");
                    }
                }
                // Records the settled page for comparison at the next idle state.
                settledPosition = SkillVideoPlayActivity.this.position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SkillVideoPlayActivity.this.position = position;
            }

            @Override
            public void onPageSelected(int index) {
                super.onPageSelected(index);
                // The post defers playback until the pager has laid out the page, so the page's
                // view holder can be found.
                viewPager.post(() -> schedulePlay(index));
            }



        });
        // This jumps without animation to the requested start page. settledPosition starts at 0
        // regardless of that page.
        viewPager.setCurrentItem(position, false);
    }

    public final void playVideo(int index) {
        // Releasing every player first keeps only the newly selected video playing.
        GSYVideoManager.releaseAllVideos();

        // ViewPager2's first child is its internal RecyclerView, which holds the page view
        // holders.
        RecyclerView child = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = child.findViewHolderForAdapterPosition(index);
        if (viewHolder != null) {
            SkillVideoViewHolder holder = (SkillVideoViewHolder) viewHolder;
            // 如果超出自动播放数量的视频设置不允许播放
            if (index > 4 && !LearnPrefs.isForeverVip() && !LearnPrefs.isVipValid()) {
                LearnPrefs.showDialog(this);
                // 隐藏播放按钮
                holder.getPlayer().getStartButton().setVisibility(View.GONE);
                // 禁用视频播放
                holder.getItemView().setEnabled(false);
            }else {
                holder.getPlayer().getStartButton().setVisibility(View.VISIBLE);
                holder.getPlayer().startPlayLogic();
            }


        }
    }

    /**
     * 启动当前类的静态方法
     *
     * @param position       位置
     * @param skillVideoList 技能视频列表
     * @param context        上下文
     */
    public static void start(Context context, int position, String skillVideoList) {
        Intent intent = new Intent(context, SkillVideoPlayActivity.class);
        intent.putExtra("skillVideoList", skillVideoList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // 视频界面处理返回键
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_video_play);
        StatusBarUtils.setStatusBarBackground(this, ContextCompat.getColor(this, R.color.black), 0);
        // 初始化
        initViews();
        // 获取数据
        readIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player pauses and resumes along with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players when the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }


    /**
     * 重写onWindowFocusChanged方法
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Dismisses a guide that is still showing before the flag check runs.
            if (guideView != null && guideView.isDialogShowing()) {
                guideView.dismissDialog();
            }
            // The flag defaults to true, so the guide shows on the first focus gain and is then
            // stored as false, which stops it from showing again.
            if (MmkvUtils.getBooleanOrDefault("showSkillVideoGuideFlag", true)) {
                guideView = new LoadingDialogHelper(this).createDialog(guideContainer).showDialog();
                MmkvUtils.putBoolean("showSkillVideoGuideFlag", false);
            }
        }

    }
}
