/*
 * Serializable description of one course video: id, title, play URL, cover image URL, duration,
 * play count, accompanying article text, and the vehicle type and course it belongs to. All fields
 * are boxed or Strings with plain accessors, so any of them may be null when not filled.
 */
package com.dormelor.axjk.model.vo;

import java.io.Serializable;

public class CourseVideoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String article;         // 文章
    private Integer carType;        // 车型（小车、客车、货车、摩托车）
    private Integer course;         // 科目（一、四科）
    private String coverUrl;        // 封面
    /**
     * Long id identifying the video, independent of its title and URLs.
     */
    private Long id;                // 视频id
    /**
     * Integer count that is null when unset rather than 0, so callers adding to it must check
     * first.
     */
    private Integer playCount;      // 视频播放次数
    /**
     * Text, not a number, so its format is whatever the source provides and it cannot be summed
     * directly.
     */
    private String videoDuration;   // 视频时长
    private String videoTitle;      // 视频标题
    private String videoUrl;        // 视频播放链接

    public String getArticle() {
        return article;
    }

    public Integer getCarType() {
        return carType;
    }

    public Integer getCourse() {
        return course;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getId() {
        return id;
    }

    public Integer getPlayCount() {
        return playCount;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
