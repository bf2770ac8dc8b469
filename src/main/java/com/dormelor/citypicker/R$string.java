/*
 * Int ids for the picker's texts: app name, cancel label, title, search hint, no-result message,
 * and the locating and location-failed messages.
 */
package com.dormelor.citypicker;

public final class R$string {

    public final static int app_name = 0x7f120020;

    public final static int cp_cancel = 0x7f12002e;

    public final static int cp_locate_failed = 0x7f12002f;

    public final static int cp_locating = 0x7f120030;

    public final static int cp_no_result = 0x7f120031;

    public final static int cp_search_hint_text = 0x7f120032;

    public final static int cp_title = 0x7f120033;

}
