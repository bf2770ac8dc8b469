/*
 * Int ids for the city picker's dimensions: text sizes, paddings, icon and overlay sizes, and
 * list, section and index bar measures.
 */
package com.dormelor.citypicker;

public final class R$dimen {

    /**
     * activity_horizontal_margin is the only id here without the cp_ prefix, and its value sits
     * apart from the consecutive cp_ run.
     */
    public final static int activity_horizontal_margin = 0x7f070052;
    public final static int cp_cancel_text_size = 0x7f070060;
    public final static int cp_default_padding = 0x7f070061;
    public final static int cp_empty_icon_height = 0x7f070062;
    public final static int cp_empty_icon_width = 0x7f070063;
    public final static int cp_empty_text_size = 0x7f070064;
    public final static int cp_grid_item_padding = 0x7f070065;
    public final static int cp_grid_item_space = 0x7f070066;
    public final static int cp_index_bar_text_size = 0x7f070067;
    public final static int cp_index_bar_width = 0x7f070068;
    public final static int cp_list_item_height = 0x7f070069;
    public final static int cp_list_item_text_size = 0x7f07006a;
    public final static int cp_overlay_height = 0x7f07006b;
    public final static int cp_overlay_text_size = 0x7f07006c;
    public final static int cp_overlay_width = 0x7f07006d;
    public final static int cp_search_text_size = 0x7f07006e;
    public final static int cp_section_height = 0x7f07006f;
    public final static int cp_section_text_size = 0x7f070070;
    public final static int cp_title_text_size = 0x7f070071;

}
