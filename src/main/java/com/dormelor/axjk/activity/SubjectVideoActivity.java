/*
 * Shows a two-column grid of course videos with a header, filled from one HTTP request. `start`
 * packs the course id and video type into the intent. `onCreate` reads those extras in `initViews`
 * before `initData` builds the adapter and header, because both depend on them. A successful
 * response replaces the adapter's list; an empty one reveals the empty layout instead. Item clicks
 * open `SubjectVideoPlayActivity`, but users without the matching VIP flags get only the first
 * items, and every other item shows the VIP dialog.
 */
package com.dormelor.axjk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormelor.axjk.R;
import com.dormelor.axjk.adapter.VideoSubjectAdapter;
import com.dormelor.axjk.model.vo.BaseResponse;
import com.dormelor.axjk.model.vo.CourseVideoVO;
import com.google.gson.reflect.TypeToken;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import app.util.LearnPrefs;
import app.util.HttpUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

public class SubjectVideoActivity extends BaseActivity {

    /**
     * Read from the "videoType" extra, defaulting to 1; the values 1, 2 and 3 pick the title,
     * header, adapter layout and click gating, and any other value leaves all of these untouched.
     */
    public int videoType;

    /**
     * Read from the "course" extra, defaulting to 2; it is sent as the `course` query parameter
     * and, for type 1, picks the title and header art.
     */
    public int courseId;

    public RecyclerView recyclerView;

    public VideoSubjectAdapter adapter;

    public LinearLayout emptyLayout;

    /**
     * Stays null until a response with code 1000 arrives; the click handler indexes into it by
     * position.
     */
    public List<CourseVideoVO> videos;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
     * context.
     */
    public static void start(Context context, int courseId, int type) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("course", courseId);
        intent.putExtra("videoType", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_video);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        // Order matters: `initViews` fills `courseId` and `videoType`, which `initData` reads for
        // the adapter, header and request URL.
        initViews();
        initData();
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        TextView tvTitle = findViewById(R.id.tv_title);
        courseId = getIntent().getIntExtra("course", 2);
        videoType = getIntent().getIntExtra("videoType", 1);
        // Only type 1 with course 2 or 3, or types 2 and 3, set a title; any other combination
        // keeps the layout's own text.
        if (videoType == 1) {
            if (courseId == 2) {
                tvTitle.setText("科目二视频教学");

            } else if (courseId == 3) {
                tvTitle.setText("科目三视频教学");
            }
        } else if (videoType == 2) {
            tvTitle.setText("3小时精华课");
        }else if (videoType == 3){
            tvTitle.setText("新手教程");
        }

        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.join_layout);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    public final void initData(){
        initRecyclerView();
        loadCourseVideos();
    }

    public final void initRecyclerView() {
        // The adapter starts with an empty list and is told the video type; `loadCourseVideos`
        // later swaps in the real list with `setNewData`.
        adapter = new VideoSubjectAdapter(new ArrayList<>(), videoType);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The header must be added after the adapter exists, since `initHeader` calls
        // `adapter.addHeaderView`.
        initHeader();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    public final void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_video_subject, null);
        adapter.addHeaderView(view);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        TextView textView = view.findViewById(R.id.tv_header_title);
        if (videoType == 1) {
            if (courseId == 2) {
                imageView.setImageResource(R.mipmap.course2_video);
                textView.setText("科二考试项目");
            } else {
                imageView.setImageResource(R.mipmap.course3_video);
                textView.setText("科三考试项目");
            }
        } else if (videoType == 2) {
            // The first catalog icon needs both conditions; for example, a course setting of 1
            // with a default setting of 4 still gets the second icon.
            if (LearnPrefs.getCourseSetting() == 1 && LearnPrefs.getDefaultSetting() != 4) {
                imageView.setImageResource(R.mipmap.icon_course_catalog);
            } else {
                imageView.setImageResource(R.mipmap.icon_truck_course_catalog);
            }
            textView.setText("课程目录");
        }else if (videoType == 3){
            imageView.setImageResource(R.mipmap.icon_course_mechine_catalog);
            textView.setText("教程目录");
        }
    }

    public final void loadCourseVideos(){
        // The query carries carType from `LearnPrefs.getDefaultSetting()`, plus course and
        // videoType; the callback below handles both outcomes.
        HttpUtils.get("https://dev.app.example/app/courseVideo/v1/queryCouseVideoList?carType=" + LearnPrefs.getDefaultSetting() + "&course=" + courseId+"&videoType="+videoType, new HttpUtils.Callback() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToastAsync(msg);
            }

            @Override
            public void onSuccess(String json) {
                BaseResponse<List<CourseVideoVO>> responseEntity = JsonUtils.fromJsonType(json, new TypeToken<BaseResponse<List<CourseVideoVO>>>() {
                }.getType());
                // A null result from `fromJsonType` is treated as an unreadable body and only
                // raises a toast.
                if (responseEntity == null) {
                    ToastUtils.showShortToastAsync("数据异常");
                    return;
                }
                // Code 1000 is the success case; any other code shows the server's own message and
                // leaves the grid as it is.
                if (responseEntity.getCode() == 1000) {

                    videos = responseEntity.getData();
                    if (videos != null && videos.size() > 0) {
                        adapter.setNewData(videos);
                    } else {
                        // A null or empty list leaves the adapter with its initial empty list and
                        // reveals the empty layout.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShortToastAsync(responseEntity.getMsg());
                }
            }
        });
    }

    /**
     * Free users are gated per type: type 1 checks `isForeverVip` or `isK2k3Vip`, type 2 checks
     * `isForeverVip` or `isVipValid`, and type 3 always plays.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (videoType == 1) {
            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isK2k3Vip()){
                // With type 1, positions 0 and 1 open the player, and position 2 and above show
                // the VIP dialog.
                if(position<2){
                    SubjectVideoPlayActivity.start(this,videos.get(position).getVideoUrl(),videos.get(position).getVideoTitle(),videos.get(position).getArticle(),courseId,videoType);
                }else{
                    LearnPrefs.showDialog(this);
                }
            }else{
                SubjectVideoPlayActivity.start(this,videos.get(position).getVideoUrl(),videos.get(position).getVideoTitle(),videos.get(position).getArticle(),courseId,videoType);
            }
        } else if (videoType == 2) {
            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                // With type 2, only position 0 plays for a non-VIP user.
                if(position<1){
                    SubjectVideoPlayActivity.start(this,videos.get(position).getVideoUrl(),videos.get(position).getVideoTitle(),videos.get(position).getArticle(),courseId,videoType);
                }else{
                    LearnPrefs.showDialog(this);
                }
            }else{
                SubjectVideoPlayActivity.start(this,videos.get(position).getVideoUrl(),videos.get(position).getVideoTitle(),videos.get(position).getArticle(),courseId,videoType);
            }
        }else if(videoType == 3){
            SubjectVideoPlayActivity.start(this,videos.get(position).getVideoUrl(),videos.get(position).getVideoTitle(),videos.get(position).getArticle(),courseId,videoType);
        }
    }
}
