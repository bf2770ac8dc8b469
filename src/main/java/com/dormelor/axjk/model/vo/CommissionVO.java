/*
 * Holds the figures shown on a cash-withdrawal page: account balance, this payment's commission,
 * this month's and all-time commission totals, and the commission source with the related
 * student's name, phone and VIP opening time. Money amounts are BigDecimal, keeping exact decimal
 * values, while the time is a String in whatever format the sender used.
 */
package com.dormelor.axjk.model.vo;

import java.math.BigDecimal;

/**
 * 提现页面用户信息
 */
public class CommissionVO {
    /**
     * BigDecimal keeps exact decimal amounts; compare with compareTo, since equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal balance;             // 账户余额
    private BigDecimal commissionMoney;     // 本次佣金数
    private String commissionSource;          // 佣金来源
    private String openVipTime;
    private String studentName;
    private String studentPhone;
    /**
     * Stored independently of totalCommissionMoney; nothing here checks that the month figure
     * stays within the total.
     */
    private BigDecimal thisMonthCommissionMoney;    // 这个月佣金数
    private BigDecimal totalCommissionMoney;        // 累计佣金数

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getCommissionMoney() {
        return commissionMoney;
    }

    public String getCommissionSource() {
        return commissionSource;
    }

    public String getOpenVipTime() {
        return openVipTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPhone() {
        return studentPhone;
    }

    public BigDecimal getThisMonthCommissionMoney() {
        return thisMonthCommissionMoney;
    }

    public BigDecimal getTotalCommissionMoney() {
        return totalCommissionMoney;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCommissionMoney(BigDecimal commissionMoney) {
        this.commissionMoney = commissionMoney;
    }

    public void setCommissionSource(String commissionSource) {
        this.commissionSource = commissionSource;
    }

    public void setOpenVipTime(String openVipTime) {
        this.openVipTime = openVipTime;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudentPhone(String studentPhone) {
        this.studentPhone = studentPhone;
    }

    public void setThisMonthCommissionMoney(BigDecimal thisMonthCommissionMoney) {
        this.thisMonthCommissionMoney = thisMonthCommissionMoney;
    }

    public void setTotalCommissionMoney(BigDecimal totalCommissionMoney) {
        this.totalCommissionMoney = totalCommissionMoney;
    }
}
