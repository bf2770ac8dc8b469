/*
 * Read-only holder for the parameters a client passes on to start a WeChat Pay payment after
 * placing an order: appid, partnerid, prepayid, nonce, timestamp, package value and sign. Every
 * value is a string, the timestamp included, and is read only through getters.
 */
package com.dormelor.axjk.model.vo;

/**
 * 微信支付下单返回的调起参数
 */
public class WxPayReqVO {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String secTimestamp;
    /**
     * package is a Java keyword and cannot be a field name, hence packageValue.
     */
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSecTimestamp() {
        return secTimestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
