/*
 * Holds string resource IDs. Text comes from Context.getString(id), or from getString(id, args)
 * when the resource has format placeholders. Concatenating a field into a String shows the digits
 * of the ID instead, for example 2131886112 for app_name.
 */
package com.dormelor.axjk;

public final class R$string {
    public static final int abandon_use = 2131886080;
    public static final int account_close_attention = 2131886108;
    public static final int agree = 2131886109;
    public static final int agree_continue = 2131886110;
    public static final int app_name = 2131886112;
    public static final int guide_page_car_type = 2131886189;
    public static final int guide_page_course = 2131886190;
    public static final int guide_page_end = 2131886191;
    /**
     * guide_page_kemu1 and guide_page_kemu4 are the only kemu entries; there is no 2 or 3 here.
     */
    public static final int guide_page_kemu1 = 2131886192;
    public static final int guide_page_kemu4 = 2131886193;
    public static final int guide_page_section_one = 2131886194;
    public static final int guide_page_section_one_item = 2131886195;
    public static final int guide_page_section_two = 2131886196;
    public static final int guide_page_section_two_item = 2131886197;
    public static final int input_code = 2131886201;
    public static final int input_phone = 2131886202;
    public static final int login = 2131886205;
    public static final int login_by_current_phone = 2131886206;
    public static final int login_title = 2131886207;
    public static final int privacy_content = 2131886296;
    public static final int privacy_title = 2131886297;
    public static final int refuse = 2131886298;
    public static final int send_code = 2131886300;
    public static final int sms_login = 2131886301;
    public static final int start_journey = 2131886319;
    public static final int tip_check = 2131886321;
    public static final int tip_content = 2131886322;
    public static final int tip_title = 2131886323;
    /**
     * The four tx_attention IDs are consecutive, from 2131886327 to 2131886330, but nothing here
     * guarantees that after regeneration, so pick each one by field name rather than by adding an
     * offset to tx_attention1.
     */
    public static final int tx_attention1 = 2131886327;
    public static final int tx_attention2 = 2131886328;
    public static final int tx_attention3 = 2131886329;
    public static final int tx_attention4 = 2131886330;
}
