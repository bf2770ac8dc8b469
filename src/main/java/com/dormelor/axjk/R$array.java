/*
 * Holds one array resource ID; resolve it through Resources rather than using the int itself as
 * data.
 */
package com.dormelor.axjk;

public final class R$array {
    public static final int vip_username_arr = 2130903041;
}
