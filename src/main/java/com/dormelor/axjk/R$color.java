/*
 * Holds color resource IDs, not colors: the int must go through ContextCompat.getColor or
 * Resources.getColor to get the ARGB value. Passing a field straight to setTextColor or
 * setBackgroundColor uses the ID bits as the color. For example, white is 2131100310, which is an
 * ID and not the white shade, so the view shows an unrelated color.
 */
package com.dormelor.axjk;

public final class R$color {
    public static final int black = 2131099681;
    public static final int black_view = 2131099682;
    public static final int blue = 2131099683;
    public static final int blue3 = 2131099684;
    public static final int blue4 = 2131099685;
    public static final int btn_blue = 2131099693;
    public static final int btn_gray = 2131099694;
    public static final int btn_red = 2131099695;
    /**
     * Each entry is its own resource. Names sharing a stem, such as colorAccent and
     * colorAccent_t66, are not linked by this class, and resolving one never yields the other.
     */
    public static final int colorAccent = 2131099703;
    public static final int colorAccent_t66 = 2131099704;
    public static final int colorGreen = 2131099705;
    public static final int colorPressTrans = 2131099706;
    public static final int colorPrimary = 2131099707;
    public static final int colorPrimaryDark = 2131099708;
    public static final int colorRed = 2131099709;
    public static final int color_8A440C = 2131099710;
    public static final int color_pay = 2131099711;
    public static final int default_shadow_color = 2131099721;
    public static final int default_shadowback_color = 2131099722;
    public static final int default_text_color = 2131099723;
    public static final int divider_line = 2131099766;
    public static final int enable_false = 2131099767;
    public static final int err_col_bg = 2131099768;
    public static final int gray = 2131099781;
    public static final int guide_page_question_date = 2131099782;
    public static final int light_blue = 2131099785;
    public static final int privacy_no = 2131100264;
    public static final int promote_title_bg = 2131100265;
    public static final int promote_title_text = 2131100266;
    public static final int purple_200 = 2131100267;
    public static final int purple_500 = 2131100268;
    public static final int purple_700 = 2131100269;
    public static final int redOpenVip = 2131100271;
    public static final int selected_mode = 2131100278;
    public static final int slategray = 2131100279;
    public static final int star = 2131100280;
    public static final int student_logged_in_bg = 2131100281;
    public static final int student_open_bg = 2131100282;
    public static final int student_search_bg = 2131100283;
    public static final int student_unlogin_bg = 2131100284;
    public static final int teal_200 = 2131100292;
    public static final int teal_700 = 2131100293;
    public static final int text_third = 2131100297;
    public static final int tip_check_color = 2131100298;
    /**
     * transparent is a color resource like the rest and must be resolved; its int is nonzero, so
     * it is not equal to Color.TRANSPARENT, which is 0.
     */
    public static final int transparent = 2131100301;
    /**
     * The true_exam_bg suffixes run 0, 1, 2, 5 and 6, with consecutive IDs, and there is no bg3 or
     * bg4 entry. Code that builds these names from a number, for example through
     * Resources.getIdentifier, gets 0 back for 3 and 4.
     */
    public static final int true_exam_bg0 = 2131100302;
    public static final int true_exam_bg1 = 2131100303;
    public static final int true_exam_bg2 = 2131100304;
    public static final int true_exam_bg5 = 2131100305;
    public static final int true_exam_bg6 = 2131100306;
    public static final int true_exam_line = 2131100307;
    public static final int true_exam_text = 2131100308;
    public static final int tv_selected_background = 2131100309;
    public static final int white = 2131100310;
    public static final int white_gray = 2131100311;
}
