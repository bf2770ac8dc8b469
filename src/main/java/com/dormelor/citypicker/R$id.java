/*
 * Int ids for the views of the city picker screen: toolbar with title and cancel, search box with
 * clear-all button, city list, hot list, side index bar, overlay, and empty-result icon and text.
 */
package com.dormelor.citypicker;

public final class R$id {

    public final static int cp_cancel = 0x7f0a00e0;

    public final static int cp_city_recyclerview = 0x7f0a00e1;

    public final static int cp_clear_all = 0x7f0a00e2;

    public final static int cp_empty_view = 0x7f0a00e3;

    public final static int cp_gird_item_name = 0x7f0a00e4;

    public final static int cp_grid_item_layout = 0x7f0a00e5;

    public final static int cp_hot_list = 0x7f0a00e6;

    /**
     * Two ids for the location row: its layout and the location item inside it.
     */
    public final static int cp_list_item_location = 0x7f0a00e7;

    public final static int cp_list_item_location_layout = 0x7f0a00e8;

    public final static int cp_list_item_name = 0x7f0a00e9;

    public final static int cp_no_result_icon = 0x7f0a00ea;

    public final static int cp_no_result_text = 0x7f0a00eb;

    public final static int cp_overlay = 0x7f0a00ec;

    public final static int cp_search_box = 0x7f0a00ed;

    public final static int cp_search_view = 0x7f0a00ee;

    public final static int cp_side_index_bar = 0x7f0a00ef;

    public final static int cp_title = 0x7f0a00f0;

    public final static int cp_toolbar = 0x7f0a00f1;

}
