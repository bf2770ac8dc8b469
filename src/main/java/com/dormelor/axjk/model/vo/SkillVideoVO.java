/*
 * Read-only view object for one skill video: its title, cover and video addresses, and a duration
 * held as text rather than as a number.
 */
package com.dormelor.axjk.model.vo;

/**
 * 技巧视频
 */
public class SkillVideoVO {
    private String title;     // 标题
    private String coverUrl;  // 封面
    private String videoUrl;  // 视频地址
    private String duration;  // 时长

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDuration() {
        return duration;
    }
}
