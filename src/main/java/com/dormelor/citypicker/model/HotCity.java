/*
 * A CityItem with empty pinyin, so its section is always #.
 */
package com.dormelor.citypicker.model;

/**
 * 热门城市
 */
public class HotCity extends CityItem {

    public HotCity(String name, String code) {
        super(name, "", code);
    }
}
