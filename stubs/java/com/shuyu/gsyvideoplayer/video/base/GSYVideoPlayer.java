/*
 * Stand-in for GSYVideoPlayer's base player view (not served here; video rendering is a device's
 * job): a start button over a black frame, playback by the platform MediaPlayer, and the events
 * and progress of GSYVideoOptionBuilder's listeners.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import java.util.Map;

public class GSYVideoPlayer extends FrameLayout {
    protected final TextView startButton;
    protected String url;
    protected String title;
    protected Map<String, String> headers;
    protected boolean rotateWithSystem = true;
    protected boolean fullscreen;
    protected GSYSampleCallBack callBack;
    protected GSYVideoProgressListener progressListener;
    protected LockClickListener lockClickListener;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long pos = mediaPlayer.getCurrentPosition(), dur = mediaPlayer.getDuration();
                if (progressListener != null) {
                    // The buffered percent is always 0 here, where the library reports buffering;
                    // the first value is pos * 100 / dur, e.g. 30000 of 120000 ms gives 25.
                    progressListener.onProgress(dur > 0 ? pos * 100 / dur : 0, 0, pos, dur);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        startButton = new TextView(context);
        startButton.setText("播放");
        startButton.setTextColor(Color.WHITE);
        startButton.setOnClickListener(v -> startPlayLogic());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUp(String url, String title, Map<String, String> headers) {
        this.url = url;
        this.title = title;
        this.headers = headers;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public boolean isRotateWithSystem() {
        return rotateWithSystem;
    }

    public View getStartButton() {
        return startButton;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void startPlayLogic() {
        release();
        GSYVideoManager.instance().setCurrent(this);
        startButton.setVisibility(GONE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (callBack != null) {
                callBack.onPrepared(url, title, this);
            }
            handler.post(tick);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            startButton.setVisibility(VISIBLE);
            if (callBack != null) {
                callBack.onAutoComplete(url, title, this);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            startButton.setVisibility(VISIBLE);
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            startButton.setVisibility(VISIBLE);
            if (callBack != null) {
                callBack.onClickStartError(url, title, this);
            }
        }
    }

    public void onVideoPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The seek flag is ignored and playback goes on from where the MediaPlayer paused, whereas the
     * library can seek back to a saved position when it is true.
     */
    public void onVideoResume(boolean seek) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && startButton.getVisibility() != VISIBLE) {
            mediaPlayer.start();
            handler.post(tick);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Leaves full screen; true when the player was in it. */
    public boolean quitFullscreen() {
        if (!fullscreen) {
            return false;
        }
        fullscreen = false;
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
        return true;
    }
}
