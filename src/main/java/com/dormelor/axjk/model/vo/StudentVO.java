/*
 * Plain holder for one student row: identity, phone, state, counts, creation and VIP end times,
 * and two VIP flags. Each field is reached through a getter and setter that store values
 * unchanged. Unlike the other value classes here, it does not implement Serializable.
 */
package com.dormelor.axjk.model.vo;

public class StudentVO{

	private Long studentId;
	private String studentName;
	/**
	 * The counts are boxed Integers, so they stay null until set, and unboxing a null one in
	 * arithmetic throws.
	 */
	private Integer allCount;
	private Integer openVipCount;
	private Integer unLoginCount;
	private Integer loggedInCount;
	private String phone;
	private Integer studentState;
	/**
	 * Both times are kept as strings exactly as given; no parsing or date checks happen here.
	 */
	private String createTime;
	private String vipEndTime;

	/**
	 * These Boolean flags have three states: true, false, and null when unset. A plain if on the
	 * getter throws when the value is null.
	 */
	private Boolean foreverVipFlag;
	private Boolean k2k3VipFlag;

	public String getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public Boolean getForeverVipFlag() {
		return foreverVipFlag;
	}

	public void setForeverVipFlag(Boolean foreverVipFlag) {
		this.foreverVipFlag = foreverVipFlag;
	}

	public Boolean getK2k3VipFlag() {
		return k2k3VipFlag;
	}

	public void setK2k3VipFlag(Boolean k2k3VipFlag) {
		this.k2k3VipFlag = k2k3VipFlag;
	}

	public Integer getLoggedInCount() {
		return loggedInCount;
	}

	public void setLoggedInCount(Integer loggedInCount) {
		this.loggedInCount = loggedInCount;
	}

	public Long getStudentId() {
		return studentId;
	}
	
	public void setStudentId(Long studentId) {
		this.studentId = studentId;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public Integer getAllCount() {
		return allCount;
	}
	public void setAllCount(Integer allCount) {
		this.allCount = allCount;
	}
	public Integer getOpenVipCount() {
		return openVipCount;
	}
	public void setOpenVipCount(Integer openVipCount) {
		this.openVipCount = openVipCount;
	}
	public Integer getUnLoginCount() {
		return unLoginCount;
	}
	public void setUnLoginCount(Integer unLoginCount) {
		this.unLoginCount = unLoginCount;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Integer getStudentState() {
		return studentState;
	}
	public void setStudentState(Integer studentState) {
		this.studentState = studentState;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	
	
}
