/*
 * A text view that plays a question's audio from a path or URI and counts failed attempts.
 * setAudioPath resets the count and hides the view for an empty path, while prepare only swaps the
 * path and keeps both the count and the visibility. play releases any old player, builds a new
 * MediaPlayer, prepares it asynchronously and starts it once it is ready.
 */
package com.dormelor.axjk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.StringUtil;

/**
 * 题目语音朗读：点击播放音频地址，出错时把已重试次数交给 ErrorListener
 */
public class AudioPlayView extends AppCompatTextView {

    public interface ErrorListener {
        void onError(int retryCount);
    }

    private String audioPath;
    private MediaPlayer player;
    private ErrorListener errorListener;
    /**
     * Raised by both failure paths in play and reset only by setAudioPath, so repeated failures
     * report 1, 2, 3 and so on to the listener.
     */
    private int retryCount;

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioPath(String path) {
        release();
        audioPath = path;
        retryCount = 0;
        setVisibility(StringUtil.isEmpty(path) ? GONE : VISIBLE);
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void prepare(String path) {
        release();
        audioPath = path;
    }

    public void play() {
        if (StringUtil.isEmpty(audioPath)) {
            return;
        }
        stop();
        player = new MediaPlayer();
        // Playback starts only after prepareAsync completes, so play returns before any sound
        // begins.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnErrorListener((mp, what, extra) -> {
            retryCount++;
            if (errorListener != null) {
                errorListener.onError(retryCount);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse(audioPath));
            player.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync counts as a failed attempt, the same as
            // an asynchronous playback error.
            retryCount++;
            if (errorListener != null) {
                errorListener.onError(retryCount);
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
    }
}
