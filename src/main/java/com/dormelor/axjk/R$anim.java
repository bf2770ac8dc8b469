/*
 * Maps animation resource names to int IDs that are resolved at run time, for example by
 * AnimationUtils.loadAnimation or as the arguments of overridePendingTransition. Each value is a
 * compile-time constant that javac copies into the classes reading it, so those classes must be
 * rebuilt when an ID changes.
 */
package com.dormelor.axjk;

public final class R$anim {
    public static final int anim_activity_close = 2130771980;
    public static final int anim_loading = 2130771981;
    public static final int fade_in = 2130772001;
    public static final int fade_out = 2130772002;
    public static final int flipper_anim_in = 2130772003;
    public static final int flipper_anim_out = 2130772004;
    public static final int launch_page_fade_in = 2130772006;
    public static final int launch_page_fade_out = 2130772007;
    public static final int login_protocol_shake = 2130772008;
    public static final int push_down_in = 2130772012;
    public static final int push_down_out = 2130772013;
    public static final int push_up_in = 2130772014;
    public static final int push_up_out = 2130772015;
    public static final int slide_left_in = 2130772016;
    public static final int slide_left_out = 2130772017;
    public static final int slide_right_in = 2130772018;
    public static final int slide_right_out = 2130772019;
}
