/*
 * One withdrawal entry: the amount as an exact BigDecimal, a numeric state and the time as a
 * String.
 */
package com.dormelor.axjk.model.vo;

import java.math.BigDecimal;

/**
 * 提现的情况
 */
public class PutCashVO {
    private BigDecimal putCashMoney;
    /**
     * Integer code whose meanings are not defined in this class; null when unset.
     */
    private Integer putCashState;   // 提现状态
    private String putCashTime;

    public BigDecimal getPutCashMoney() {
        return putCashMoney;
    }

    public Integer getPutCashState() {
        return putCashState;
    }

    public String getPutCashTime() {
        return putCashTime;
    }

    public void setPutCashMoney(BigDecimal putCashMoney) {
        this.putCashMoney = putCashMoney;
    }

    public void setPutCashState(Integer putCashState) {
        this.putCashState = putCashState;
    }

    public void setPutCashTime(String putCashTime) {
        this.putCashTime = putCashTime;
    }
}
