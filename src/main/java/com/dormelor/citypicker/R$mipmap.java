/*
 * Int ids for the picker's clear-all, empty-state and left-arrow images.
 */
package com.dormelor.citypicker;

public final class R$mipmap {

    public final static int cp_icon_clear_all = 0x7f0f0000;

    public final static int cp_icon_empty = 0x7f0f0001;

    public final static int cp_vector_left = 0x7f0f0002;

}
