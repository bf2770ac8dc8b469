/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served here; video rendering is a device's
 * job): keeps the one player that plays, and pauses, resumes or releases it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private final Exo2PlayerManager playerManager = new Exo2PlayerManager();
    GSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public Exo2PlayerManager getPlayer() {
        return playerManager;
    }

    /** Called by a player that starts: the one before it stops. */
    public void setCurrent(GSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
            INSTANCE.current = null;
        }
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (INSTANCE.current != null) {
            INSTANCE.current.onVideoResume(seek);
        }
    }

    /** Leaves full screen if a player is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        return INSTANCE.current != null && INSTANCE.current.quitFullscreen();
    }
}
