/*
 * Request values for fetching skill videos, vehicle type and course, both primitive ints that read
 * 0 until set.
 */
package com.dormelor.axjk.model.dto;

/**
 * 获取技巧视频用户信息
 */
public class SkillVideoDTO {
    private int carType;    // 车型
    private int course;     // 科目

    public int getCarType() {
        return carType;
    }

    public int getCourse() {
        return course;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCourse(int course) {
        this.course = course;
    }
}
