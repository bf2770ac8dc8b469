/*
 * Holds an address resolved from a location lookup, split into province, city and region names
 * each paired with a code, plus the full address text and an IP string. All eight fields are
 * Strings with plain getters and setters, and no link between a name and its code is enforced.
 */
package com.dormelor.axjk.model.vo;

/**
 * 定位解析后地址
 */
public class AddressVO {
    /**
     * Full address line, kept apart from the split pro, city and region fields.
     */
    private String addr;
    private String city;
    private String cityCode;
    private String ip;
    private String pro;
    private String proCode;
    private String region;
    private String regionCode;

    public String getAddr() {
        return addr;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getIp() {
        return ip;
    }

    public String getPro() {
        return pro;
    }

    public String getProCode() {
        return proCode;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
