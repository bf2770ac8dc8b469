/*
 * Int ids for the app theme and the city picker's style, theme and animation.
 */
package com.dormelor.citypicker;

public final class R$style {

    public final static int AppTheme = 0x7f13000e;

    public final static int CityPickerStyle = 0x7f13011d;

    public final static int DefaultCityPickerAnimation = 0x7f13011f;

    public final static int DefaultCityPickerTheme = 0x7f130120;

}
