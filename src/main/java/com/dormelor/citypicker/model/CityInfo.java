/*
 * An immutable pair of a city's display name and its code, fixed at construction; CityItem and
 * HotCity extend it.
 */
package com.dormelor.citypicker.model;

/**
 * 城市：名称和地区码
 */
public class CityInfo {
    private final String name;
    private final String code;

    public CityInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
