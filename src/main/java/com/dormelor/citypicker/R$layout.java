/*
 * Int ids for the city picker's layouts: the dialog, the empty view, the search view, a grid item,
 * and list rows for default, hot and location entries.
 */
package com.dormelor.citypicker;

public final class R$layout {

    public final static int cp_dialog_city_picker = 0x7f0d003e;

    public final static int cp_empty_view = 0x7f0d003f;

    public final static int cp_grid_item_layout = 0x7f0d0040;

    public final static int cp_list_item_default_layout = 0x7f0d0041;

    public final static int cp_list_item_hot_layout = 0x7f0d0042;

    public final static int cp_list_item_location_layout = 0x7f0d0043;

    public final static int cp_search_view = 0x7f0d0044;

}
