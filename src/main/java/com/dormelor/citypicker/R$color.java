/*
 * Int ids for the city picker's colors: its accent and primary theme colors, four gray shades, and
 * backgrounds for grid items and section headers.
 */
package com.dormelor.citypicker;

public final class R$color {

    public final static int cp_colorAccent = 0x7f060040;

    public final static int cp_colorPrimary = 0x7f060041;

    public final static int cp_colorPrimaryDark = 0x7f060042;

    public final static int cp_color_gray = 0x7f060043;

    public final static int cp_color_gray_dark = 0x7f060044;

    public final static int cp_color_gray_deep = 0x7f060045;

    public final static int cp_color_gray_light = 0x7f060046;

    public final static int cp_color_grid_item_bg = 0x7f060047;

    public final static int cp_color_section_bg = 0x7f060048;

}
