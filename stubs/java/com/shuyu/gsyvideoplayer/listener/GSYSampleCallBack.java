/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served here): player events, each a no-op
 * until overridden. objects[0] is the title and objects[1] the player.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }
}
