/*
 * Holds one menu resource ID, which MenuInflater.inflate builds into a Menu.
 */
package com.dormelor.axjk;

public final class R$menu {
    public static final int bottom_nav_menu = 2131623936;
}
