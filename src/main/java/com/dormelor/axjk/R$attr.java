/*
 * Holds the IDs of custom view attributes. Each one appears exactly once in one of the three
 * attribute arrays of R$styleable, and that array is how a view reads the matching XML value.
 * Changing or removing an entry here means updating that array and its index constants together,
 * or the indexes stop lining up.
 */
package com.dormelor.axjk;

public final class R$attr {
    /**
     * Read through R$styleable.likeButtonAttrs, together with the circle_, dots_, icon_,
     * is_enabled, like_drawable, liked and unlike_drawable entries below.
     */
    public static final int anim_scale_factor = 2130968625;
    public static final int circle_end_color = 2130968769;
    public static final int circle_start_color = 2130968770;
    /**
     * Although it lacks the hl_ prefix, this attribute sits at index 0 of
     * R$styleable.shadowLayoutAttrs, ahead of the hl_ entries.
     */
    public static final int clickable = 2130968779;
    public static final int dots_primary_color = 2130968955;
    public static final int dots_secondary_color = 2130968956;
    /**
     * The hl_ IDs run consecutively from 2130969105 to 2130969135, 31 entries, and fill positions
     * 1 to 31 of R$styleable.shadowLayoutAttrs in this same order.
     */
    public static final int hl_angle = 2130969105;
    public static final int hl_bindTextView = 2130969106;
    public static final int hl_centerColor = 2130969107;
    public static final int hl_cornerRadius = 2130969108;
    public static final int hl_cornerRadius_leftBottom = 2130969109;
    public static final int hl_cornerRadius_leftTop = 2130969110;
    public static final int hl_cornerRadius_rightBottom = 2130969111;
    public static final int hl_cornerRadius_rightTop = 2130969112;
    public static final int hl_endColor = 2130969113;
    public static final int hl_layoutBackground = 2130969114;
    public static final int hl_layoutBackground_clickFalse = 2130969115;
    public static final int hl_layoutBackground_true = 2130969116;
    public static final int hl_shadowColor = 2130969117;
    public static final int hl_shadowHidden = 2130969118;
    public static final int hl_shadowHiddenBottom = 2130969119;
    public static final int hl_shadowHiddenLeft = 2130969120;
    public static final int hl_shadowHiddenRight = 2130969121;
    public static final int hl_shadowHiddenTop = 2130969122;
    public static final int hl_shadowLimit = 2130969123;
    public static final int hl_shadowOffsetX = 2130969124;
    public static final int hl_shadowOffsetY = 2130969125;
    public static final int hl_shadowSymmetry = 2130969126;
    public static final int hl_shapeMode = 2130969127;
    public static final int hl_startColor = 2130969128;
    public static final int hl_strokeColor = 2130969129;
    public static final int hl_strokeColor_true = 2130969130;
    public static final int hl_strokeWith = 2130969131;
    public static final int hl_text = 2130969132;
    public static final int hl_textColor = 2130969133;
    public static final int hl_textColor_true = 2130969134;
    public static final int hl_text_true = 2130969135;
    public static final int icon_size = 2130969149;
    public static final int icon_type = 2130969150;
    public static final int is_enabled = 2130969172;
    public static final int like_drawable = 2130969289;
    public static final int liked = 2130969290;
    /**
     * The line* and text* attributes below feed R$styleable.underLineRadioButtonAttrs, at
     * positions 0 to 4 and 5 to 8 respectively.
     */
    public static final int lineCheckColor = 2130969292;
    public static final int lineDefaultColor = 2130969293;
    public static final int lineH = 2130969294;
    public static final int lineRadius = 2130969296;
    public static final int lineW = 2130969298;
    public static final int textCheckColor = 2130969741;
    public static final int textCheckSize = 2130969742;
    public static final int textDefaultColor = 2130969745;
    public static final int textDefaultSize = 2130969746;
    public static final int unlike_drawable = 2130969835;
}
