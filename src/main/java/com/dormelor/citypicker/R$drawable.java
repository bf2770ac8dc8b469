/*
 * Int ids for the picker's grid item and overlay backgrounds.
 */
package com.dormelor.citypicker;

public final class R$drawable {

    public final static int cp_grid_item_bg = 0x7f08007c;

    public final static int cp_overlay_bg = 0x7f08007d;

}
