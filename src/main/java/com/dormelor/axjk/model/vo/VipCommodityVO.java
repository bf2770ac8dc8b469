package com.dormelor.axjk.model.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* VIP商品实体
*/
public class VipCommodityVO implements Serializable{
	/**
	 * Fixed version id, so serialized instances stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
     * 商品ID
     */
    private Long id;
    /**
     * 课程类型
     */
    private Integer type;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 原价
     */
    private BigDecimal sourcePrice;
    /**
     * 真实价格
     */
    private BigDecimal realPrice;
    /**
     * 包含课程
     */
    private String course;
    /**
     * 升级差价
     */
    private BigDecimal upgradePrice;
    
	/**
     * Gets 商品ID.
     *
     * @return ID
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Gets 课程类型.
     *
     * @return 课程类型
     */
    public Integer getType() {
        return this.type;
    }

    /**
     * Gets 商品名称.
     *
     * @return 商品名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets 原价.
     *
     * @return 原价
     */
    public BigDecimal getSourcePrice() {
        // Returns the stored BigDecimal reference itself; nothing is copied here.
        return this.sourcePrice;
    }


    /**
     * Gets 包含课程.
     *
     * @return 包含课程
     */
    public String getCourse() {
        // Held as one string; this class does not split or parse it.
        return this.course;
    }

    /**
     * Sets 商品ID.
     *
     * @param id ID
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets 课程类型.
     *
     * @param type 课程类型
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Sets 商品名称.
     *
     * @param name 商品名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets 原价.
     *
     * @param sourcePrice 原价
     */
    public void setSourcePrice(BigDecimal sourcePrice) {
        this.sourcePrice = sourcePrice ;
    }

    
    /**
     * Sets 包含课程.
     *
     * @param course 包含课程
     */
    public void setCourse(String course) {
        this.course = course;
    }

    /**
     * @return the realPrice
     */
    public BigDecimal getRealPrice() {
        return this.realPrice;
    }

    /**
     * @param realPrice the realPrice to set
     */
    public void setRealPrice(BigDecimal realPrice) {
         // Not validated; null and negative values are stored as given.
         this.realPrice = realPrice;
    }


    /**
     * 获取 升级差价.
     *
     * @return 升级差价
     */
    public BigDecimal getUpgradePrice() {
        return this.upgradePrice;
    }

    /**
     * 升级差价.
     *
     * @param upgradePrice 升级差价
     */
    public void setUpgradePrice(BigDecimal upgradePrice) {
        this.upgradePrice = upgradePrice;
    }
}
