/*
 * Plays one video under a trial limit and shows its HTML article in a WebView below. `start`
 * passes the URL, title, article, course and type. `onCreate` runs `initViews` to read the extras
 * and find views, then `initTitleByType`, which sets labels and overlays before building the
 * player and the WebView. Player callbacks keep the `prepared` and `trialEnded` flags. A progress
 * listener stops type 1 for non-VIP users after 20 seconds, and auto-complete ends the type 2
 * trial. Lifecycle methods forward pause, resume and release through `getCurrentPlayer`, so they
 * reach the fullscreen copy when one is showing.
 */
package com.dormelor.axjk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.dormelor.axjk.R;
import com.dormelor.axjk.widget.LandLayoutVideo;
import com.google.android.exoplayer2.SeekParameters;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import app.util.LearnPrefs;
import app.util.StatusBarUtils;

public class SubjectVideoPlayActivity extends BaseActivity {

    public LandLayoutVideo videoPlayer;
    public ImageView coverImage;

    /**
     * Created disabled in `initPlayer`; it is enabled in `onPrepared` and toggled by the lock
     * button.
     */
    public OrientationUtils orientationUtils;

    public String videoUrl;

    public String videoTitle;

    public String article;
    public int courseId;

    public int videoType;

    public LinearLayout trialLayout;

    public LinearLayout vipLayout;

    /**
     * Set in `onPrepared`; together with `paused` it decides whether `onConfigurationChanged`
     * forwards to the player.
     */
    public boolean prepared;

    public boolean paused;

    /**
     * Set when a non-VIP type 2 playback completes and cleared on each `onPrepared`;
     * `onQuitFullscreen` reads it to keep the start button hidden.
     */
    public boolean trialEnded;

    public TextView courseName;

    public FrameLayout webContainer;

    public ViewFlipper noticeFlipper;

    public LinearLayout hintLayout;

    /**
     * Both buttons, and the close button, each get their own `PlayClickListener`, which dispatches
     * on view id.
     */
    public TextView playButton,vipButton;

    public TextView trialHintView,trialEndView;

    public WebView webView;

    public LinearLayout vipHintLayout;

    /**
     * `overridePendingTransition` is called right after `startActivity` so the new screen uses the
     * bottom-in animation.
     */
    public static void start(Activity activity, String url, String title,String article, int courseId, int videoType) {
        Intent intent = new Intent(activity, SubjectVideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoTitle", title);
        intent.putExtra("course", courseId);
        intent.putExtra("article",article);
        intent.putExtra("videoType", videoType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_in_anim, R.anim.stable_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subject_video_play);
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.color_fbf0d5));

        // `initViews` must run first, because `initTitleByType` and everything it calls read the
        // extras and views it stores.
        initViews();
        initTitleByType();
    }

    public final void initViews() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        article = getIntent().getStringExtra("article");
        // These defaults match the ones used by the list screen's extras.
        courseId = getIntent().getIntExtra("course", 2);
        videoType = getIntent().getIntExtra("videoType", 1);
        videoPlayer = findViewById(R.id.video_player);
        trialLayout = findViewById(R.id.trial_layout);
        vipLayout = findViewById(R.id.vip_layout);
        coverImage = findViewById(R.id.iv_cover);
        courseName = findViewById(R.id.course_name);
        webContainer = findViewById(R.id.web_view);
        noticeFlipper = findViewById(R.id.msg_flipper);
        RelativeLayout btnClose = findViewById(R.id.btn_close);
        hintLayout = findViewById(R.id.hint_layout);
        playButton = findViewById(R.id.tv_play);
        vipButton = findViewById(R.id.view_vip_content);
        trialHintView = findViewById(R.id.trial_hint);
        trialEndView = findViewById(R.id.trial_end);
        btnClose.setOnClickListener(new PlayClickListener());
        playButton.setOnClickListener(new PlayClickListener());
        vipButton.setOnClickListener(new PlayClickListener());
        vipHintLayout = findViewById(R.id.hit_vip_button_layout);
    }

    public void initTitleByType(){
        // Sets the trial and VIP overlay visibility before the type-specific labels are applied.
        updateLayoutState();
        if(videoType==1){
            if(courseId==2){
                courseName.setText("科二");
            }else{
                courseName.setText("科三");
            }
            coverImage.setImageResource(R.mipmap.cover2_3);
            // This hint text goes with the cutoff in the progress listener, which releases type 1
            // playback for non-VIP users.
            trialHintView.setText("可试看20秒，开通会员永久看科二科三");
            trialEndView.setText("试看结束，开通会员永久看科二科三");
            vipButton.setText("开会员看全部");
            vipHintLayout.setVisibility(View.VISIBLE);
        }else if(videoType==2){
            // For types 2 and 3, course 1 gets the first label and any other course gets the
            // second.
            if(courseId==1){
                courseName.setText("科一");
            }else{
                courseName.setText("科四");
            }
            coverImage.setImageResource(R.mipmap.cover_kdg);
            trialEndView.setText("体验结束，开通会员永久观看");
            vipButton.setText("开会员体验所有");
            vipHintLayout.setVisibility(View.GONE);
        }else if(videoType==3){
            if(courseId==1){
                courseName.setText("科一");
            }else{
                courseName.setText("科四");
            }
            // Type 3 changes no hint or VIP button text, so those views keep their layout
            // defaults.
            vipHintLayout.setVisibility(View.GONE);
            coverImage.setImageResource(R.mipmap.cover_tutorial);
        }
        // The player and WebView are built only after the labels, so `videoType` and `article` are
        // already set.
        initPlayer();
        initWebView();
    }

    public final void initPlayer() {
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Disabled so rotation cannot act before playback; `onPrepared` turns it on based on
        // `isRotateWithSystem`.
        orientationUtils.setEnable(false);

        Map<String, String> header = new HashMap<>();
        // This map is passed to the player via `setMapHeadData`, to be sent with the video
        // request.
        header.put("allowCrossProtocolRedirects", "true");
        header.put("User-Agent", "GSY");
        new GSYVideoOptionBuilder()
                .setThumbImageView(null)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setRotateWithSystem(true)
                .setLockLand(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setMapHeadData(header)
                .setCacheWithPlay(true)
                .setVideoTitle(videoTitle)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        Debuger.printfError("***** " + "onPrepared" + " **** " + objects[0]);
                        Debuger.printfError("***** " + "onPrepared" + " **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
                        prepared = true;
                        // Cleared on every prepare, so a restart through the play button begins
                        // with the trial not yet marked as ended.
                        trialEnded=false;
                        // Only the Exo2 kernel supports the seek parameter; NEXT_SYNC makes seeks
                        // land on the next sync frame, and other kernels are left as they are.
                        if (videoPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                            ((Exo2PlayerManager) videoPlayer.getGSYVideoManager().getPlayer()).setSeekParameter(SeekParameters.NEXT_SYNC);
                            Debuger.printfError("***** " + "setSeekParameter" + " **** ");

                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** " + "onEnterFullscreen" + " **** " + objects[0]);
                        Debuger.printfError("***** " + "onEnterFullscreen" + " **** " + objects[1]);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[0]);
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[1]);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait first, then re-applies the
                            // ended-trial state to the player now in use.
                            orientationUtils.backToProtVideo();
                        }
                        // After leaving fullscreen, the restored player would show its start
                        // button again, so an ended type 2 trial hides it once more.
                        if(videoType==2&&trialEnded&&!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                            getCurrentPlayer().getStartButton().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // For type 2, a non-VIP user's trial ends when the video finishes, not at
                        // a fixed time.
                        if(videoType==2){
                            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                                if (orientationUtils != null) {
                                    orientationUtils.backToProtVideo();
                                }
                                // The player is released and its start button hidden, so playback
                                // can only restart through the hint overlay's play button.
                                getCurrentPlayer().release();
                                getCurrentPlayer().getStartButton().setVisibility(View.GONE);
                                hintLayout.setVisibility(View.VISIBLE);
                                vipLayout.setVisibility(View.GONE);
                                trialEnded=true;
                            }
                        }
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            // While the screen is locked, orientation handling is off, so device
                            // rotation cannot change the view.
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                        // Only type 1 has a time cutoff; positions are whole seconds after integer
                        // division, so 20999 ms gives 20 and keeps playing, while 21000 ms gives
                        // 21 and stops.
                        if(videoType==1){
                            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isK2k3Vip()){
                                long time = currentPosition/1000;
                                if(time>20){
                                    if (orientationUtils != null) {
                                        orientationUtils.backToProtVideo();
                                    }
                                    // The same teardown as the type 2 auto-complete path, except
                                    // `trialEnded` is not set.
                                    getCurrentPlayer().release();
                                    getCurrentPlayer().getStartButton().setVisibility(View.GONE);
                                    hintLayout.setVisibility(View.VISIBLE);
                                    vipLayout.setVisibility(View.GONE);
                                }
                            }
                        }else if(videoType==2){


                        }
                    }
                })
                .build(videoPlayer);

        // Playback starts as soon as the screen opens, so the trial clock begins without a tap.
        videoPlayer.startPlayLogic();
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `resolveByClick` switches orientation before the player opens its fullscreen
                // window, which keeps the action bar and status bar hidden.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(SubjectVideoPlayActivity.this, true, true);
            }
        });
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-player back button closes the screen directly and does not go through
                // `onBackPressed`.
                finish();
            }
        });
    }

    /**
     * The play button restarts after a trial ends; the close and VIP buttons show the VIP dialog
     * to users who are neither forever VIP nor holders of a valid VIP, and otherwise do nothing.
     */
    public class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_play:{
                    hintLayout.setVisibility(View.GONE);
                    // Re-applies the overlays and rebuilds the notice lines; it also hides
                    // `hintLayout` again.
                    updateLayoutState();
                    getCurrentPlayer().startPlayLogic();
                    break;
                }
                case R.id.btn_close: {
                    if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                        LearnPrefs.showDialog(SubjectVideoPlayActivity.this);
                        return;
                    }
                    break;

                }
                case R.id.view_vip_content:{
                    if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                        LearnPrefs.showDialog(SubjectVideoPlayActivity.this);
                        return;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Type 1 checks `isK2k3Vip` and shows both the trial and VIP overlays, type 2 checks
     * `isVipValid` and shows only the trial overlay, and type 3 shows the trial overlay for every
     * user.
     */
    public final void updateLayoutState(){
        if(videoType==1){
            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isK2k3Vip()){
                initNotice();
                trialLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
            }else{
                trialLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
            }
        }else if(videoType==2){
            if(!LearnPrefs.isForeverVip()&&!LearnPrefs.isVipValid()){
                initNotice();
                trialLayout.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.GONE);
            }else{
                trialLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
            }
        }else if(videoType==3){
           trialLayout.setVisibility(View.VISIBLE);
           vipLayout.setVisibility(View.GONE);
        }
        // Runs for every type, so each call clears any trial-ended overlay.
        hintLayout.setVisibility(View.GONE);
    }

    public final void initNotice() {
        // Stopping and clearing first means repeated calls from the play button do not stack
        // duplicate lines.
        if(noticeFlipper.isFlipping()) {
            noticeFlipper.stopFlipping();
        }
        noticeFlipper.removeAllViews();
        // One flipper child is built per entry in the string array, each with the same suffix.
        String[] lines = getResources().getStringArray(R.array.vip_notice);
        for(String line : lines){
            View view = LayoutInflater.from(this).inflate(R.layout.layout_line_msg, null);
            TextView textView = view.findViewById(R.id.tv_msg);
            // Type 2 uses its own text colour and a transparent background; all other types use
            // the themed colour and drawable.
            if(videoType==2){
                textView.setTextColor(Color.parseColor("#FF8B8B"));
                noticeFlipper.setBackgroundColor(Color.TRANSPARENT);
            }else{
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_d49774));
                noticeFlipper.setBackgroundResource(R.drawable.bg_notice);
            }

            textView.setText(line+"开通了永久会员");
            noticeFlipper.addView(view);
        }
        noticeFlipper.startFlipping();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // Destroys any earlier WebView so a repeated call does not leave two of them alive.
        if(webView!=null){
            webView.destroy();
        }
        // Built with the application context, so the WebView holds no reference to this Activity.
        webView = new WebView(getApplicationContext());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = webView.getSettings();
        // Appends a marker to the platform's default user agent instead of replacing it.
        String ua = webSettings.getUserAgentString() + " AndroidAPP/1.0.0";
        webSettings.setUserAgentString(ua);//设置 userAgent
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true); //设置支持javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        // 设置显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setDatabaseEnabled(true);
        // 设置定位的数据库路径
        String dir = getApplicationContext().getDir("database",
                MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setSavePassword(false);
        // Injects a style into every image tag, so `<img src=a>` becomes `<img
        // style=max-width:100%;height:auto src=a>` and images shrink to fit the width.
        article = article.replace("<img", "<img style=max-width:100%;height:auto");
        // The article is loaded as inline HTML with no base URL.
        webView.loadDataWithBaseURL(null, article, "text/html", "utf-8", null);
        // The WebView fills the width and grows with its content height.
        webContainer.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onPause() {
        // Goes through `getCurrentPlayer`, so a fullscreen copy is the one that gets paused.
        getCurrentPlayer().onVideoPause();
        super.onPause();
        // Read by `onConfigurationChanged` to skip forwarding while in the background.
        paused = true;
    }

    @Override
    public void onResume() {
        getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released even while the video is still preparing.
        getCurrentPlayer().release();
        // `releaseListener` detaches the orientation callbacks once the player has been released.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (webView != null) {
            // The WebView is removed from its container before being destroyed.
            webContainer.removeView(webView);
            webView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only after it has prepared and while the screen
        // is in the foreground.
        if (prepared && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first; `backFromWindowFull` then returns true if it closed a
        // fullscreen window, which consumes the press instead of finishing.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the fullscreen player when one exists and the embedded view otherwise, so pause,
     * resume, release and start-button changes reach whichever player is on screen.
     */
    public final GSYVideoPlayer getCurrentPlayer() {
        if (videoPlayer.getFullWindowPlayer() != null) {
            return videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }
}
