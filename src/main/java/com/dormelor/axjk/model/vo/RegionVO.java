/*
 * Serializable holder for one region's type, code, full and short name, pinyin and initial. Each
 * field has a plain getter and setter with no checks, so any of them may be null until set.
 */
package com.dormelor.axjk.model.vo;

import java.io.Serializable;

public class RegionVO implements Serializable{
	/**
	 * Java serialization compares this value when reading an instance back, so data written under
	 * another value is rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 类型
	 */
	private Integer regionType;
	
	/**
	 * 编码
	 */
	private String regionCode;
	

	/**
	 * 名字
	 */
	private String regionName;
	
	/**
	 * 简称
	 */
	private String regionShortName;
	
	
	/**
	 * 拼音
	 */
	private String pinyin;
	
	/**
	 * 首字母
	 */
	private String initial;

	public Integer getRegionType() {
		return regionType;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getRegionShortName() {
		return regionShortName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getInitial() {
		return initial;
	}

	public void setRegionType(Integer regionType) {
		this.regionType = regionType;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setRegionShortName(String regionShortName) {
		this.regionShortName = regionShortName;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}


}
