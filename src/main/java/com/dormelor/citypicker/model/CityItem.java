/*
 * A city with a pinyin spelling, used for sorting, search matching and its section letter; a null
 * pinyin is stored as empty.
 */
package com.dormelor.citypicker.model;

/**
 * 城市列表中的一项，按拼音首字母分组
 */
public class CityItem extends CityInfo {
    private final String pinyin;

    public CityItem(String name, String pinyin, String code) {
        super(name, code);
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * 分组字母：拼音首字母大写，非字母归入 #
     */
    public String getSection() {
        // Example: beijing gives B; an empty pinyin, or one that starts with a digit, gives #.
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
