/*
 * Int ids for the city picker's bottom push-in and push-out animations.
 */
package com.dormelor.citypicker;

public final class R$anim {

    public final static int cp_push_bottom_in = 0x7f01001b;
    public final static int cp_push_bottom_out = 0x7f01001c;

}
