/*
 * Describes one entry in a classification list, either a selectable classification or a section
 * title, with its course, vehicle type, region code, sort order, tag and question count. It
 * implements MultiItemEntity so a multi-type list adapter can ask getItemType which layout to use,
 * and Serializable with a fixed serialVersionUID.
 */
package com.dormelor.axjk.model.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ClassifyVO implements Serializable, MultiItemEntity {
    private static final long serialVersionUID = 1L;
    /**
     * Item type value for a classification row, matching the 0 noted on itemType.
     */
    public static final int CLASSIFY_ITEM = 0;
    /**
     * Item type value for a title row.
     */
    public static final int CLASSIFY_TITLE = 1;

    private Integer carType;
    private Long classifyId;        // 分类ID
    private Integer classifySort;   // 分类排序
    private String classifyTitle;   // 分类标题
    private Integer course;         // 科目
    private Integer itemType;       // 每条分类的itemType：0为分类行，1为分类标题
    private Long questionTotal;     // 分类下的题目数量
    private String regionCode;      // 地区码
    private String tag;             // 标签

    public Integer getCarType() {
        return carType;
    }

    public Long getClassifyId() {
        return classifyId;
    }

    public Integer getClassifySort() {
        return classifySort;
    }

    public String getClassifyTitle() {
        return classifyTitle;
    }

    public Integer getCourse() {
        return course;
    }

    /**
     * Unboxes the Integer field to int, so calling it before setItemType throws a
     * NullPointerException; for example, a row built with setItemType(CLASSIFY_TITLE) returns 1.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public Long getQuestionTotal() {
        return questionTotal;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getTag() {
        return tag;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public void setClassifyId(Long classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifySort(Integer classifySort) {
        this.classifySort = classifySort;
    }

    public void setClassifyTitle(String classifyTitle) {
        this.classifyTitle = classifyTitle;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setQuestionTotal(Long questionTotal) {
        this.questionTotal = questionTotal;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
