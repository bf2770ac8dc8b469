/*
 * Pairs each custom view's attribute ID array with index constants for reading the styled values.
 * When a view passes, say, shadowLayoutAttrs to obtainStyledAttributes, the returned TypedArray
 * holds the value for shadowLayoutAttrs[i] at index i, and the constants name those indexes. Each
 * of the three index groups restarts at 0 and applies only to its own array.
 */
package com.dormelor.axjk;

public final class R$styleable {
    /**
     * Indexes 0 to 10 into likeButtonAttrs, one for each of its 11 entries; for example,
     * LikeButton_liked is 9 because likeButtonAttrs[9] is R$attr.liked.
     */
    public static final int LikeButton_anim_scale_factor = 0;
    public static final int LikeButton_circle_end_color = 1;
    public static final int LikeButton_circle_start_color = 2;
    public static final int LikeButton_dots_primary_color = 3;
    public static final int LikeButton_dots_secondary_color = 4;
    public static final int LikeButton_icon_size = 5;
    public static final int LikeButton_icon_type = 6;
    public static final int LikeButton_is_enabled = 7;
    public static final int LikeButton_like_drawable = 8;
    public static final int LikeButton_liked = 9;
    public static final int LikeButton_unlike_drawable = 10;
    /**
     * Indexes 0 to 31 into shadowLayoutAttrs, matching all 32 entries; ShadowLayout_hl_shadowColor
     * is 13 because shadowLayoutAttrs[13] is R$attr.hl_shadowColor.
     */
    public static final int ShadowLayout_clickable = 0;
    public static final int ShadowLayout_hl_angle = 1;
    public static final int ShadowLayout_hl_bindTextView = 2;
    public static final int ShadowLayout_hl_centerColor = 3;
    public static final int ShadowLayout_hl_cornerRadius = 4;
    public static final int ShadowLayout_hl_cornerRadius_leftBottom = 5;
    public static final int ShadowLayout_hl_cornerRadius_leftTop = 6;
    public static final int ShadowLayout_hl_cornerRadius_rightBottom = 7;
    public static final int ShadowLayout_hl_cornerRadius_rightTop = 8;
    public static final int ShadowLayout_hl_endColor = 9;
    public static final int ShadowLayout_hl_layoutBackground = 10;
    public static final int ShadowLayout_hl_layoutBackground_clickFalse = 11;
    public static final int ShadowLayout_hl_layoutBackground_true = 12;
    public static final int ShadowLayout_hl_shadowColor = 13;
    public static final int ShadowLayout_hl_shadowHidden = 14;
    public static final int ShadowLayout_hl_shadowHiddenBottom = 15;
    public static final int ShadowLayout_hl_shadowHiddenLeft = 16;
    public static final int ShadowLayout_hl_shadowHiddenRight = 17;
    public static final int ShadowLayout_hl_shadowHiddenTop = 18;
    public static final int ShadowLayout_hl_shadowLimit = 19;
    public static final int ShadowLayout_hl_shadowOffsetX = 20;
    public static final int ShadowLayout_hl_shadowOffsetY = 21;
    public static final int ShadowLayout_hl_shadowSymmetry = 22;
    public static final int ShadowLayout_hl_shapeMode = 23;
    public static final int ShadowLayout_hl_startColor = 24;
    public static final int ShadowLayout_hl_strokeColor = 25;
    public static final int ShadowLayout_hl_strokeColor_true = 26;
    public static final int ShadowLayout_hl_strokeWith = 27;
    public static final int ShadowLayout_hl_text = 28;
    public static final int ShadowLayout_hl_textColor = 29;
    public static final int ShadowLayout_hl_textColor_true = 30;
    public static final int ShadowLayout_hl_text_true = 31;
    /**
     * Indexes 0 to 8 into underLineRadioButtonAttrs. Using one with another array's TypedArray
     * reads whatever attribute sits at that position there: index 2 gives hl_bindTextView in
     * shadowLayoutAttrs instead of lineH.
     */
    public static final int UnderLineRadioButtom_lineCheckColor = 0;
    public static final int UnderLineRadioButtom_lineDefaultColor = 1;
    public static final int UnderLineRadioButtom_lineH = 2;
    public static final int UnderLineRadioButtom_lineRadius = 3;
    public static final int UnderLineRadioButtom_lineW = 4;
    public static final int UnderLineRadioButtom_textCheckColor = 5;
    public static final int UnderLineRadioButtom_textCheckSize = 6;
    public static final int UnderLineRadioButtom_textDefaultColor = 7;
    public static final int UnderLineRadioButtom_textDefaultSize = 8;
    /**
     * Entries are in ascending ID order, from 2130968625 to 2130969835, and the LikeButton_
     * constants mirror that order. Adding an attribute means inserting it at its ID position and
     * renumbering every index after it.
     */
    public static final int[] likeButtonAttrs = {R$attr.anim_scale_factor, R$attr.circle_end_color, R$attr.circle_start_color, R$attr.dots_primary_color, R$attr.dots_secondary_color, R$attr.icon_size, R$attr.icon_type, R$attr.is_enabled, R$attr.like_drawable, R$attr.liked, R$attr.unlike_drawable};
    /**
     * The one entry without the hl_ prefix, R$attr.clickable, leads with its ID 2130968779, which
     * is lower than every hl_ ID. The rest follow in the same ascending order as the ShadowLayout_
     * indexes.
     */
    public static final int[] shadowLayoutAttrs = {R$attr.clickable, R$attr.hl_angle, R$attr.hl_bindTextView, R$attr.hl_centerColor, R$attr.hl_cornerRadius, R$attr.hl_cornerRadius_leftBottom, R$attr.hl_cornerRadius_leftTop, R$attr.hl_cornerRadius_rightBottom, R$attr.hl_cornerRadius_rightTop, R$attr.hl_endColor, R$attr.hl_layoutBackground, R$attr.hl_layoutBackground_clickFalse, R$attr.hl_layoutBackground_true, R$attr.hl_shadowColor, R$attr.hl_shadowHidden, R$attr.hl_shadowHiddenBottom, R$attr.hl_shadowHiddenLeft, R$attr.hl_shadowHiddenRight, R$attr.hl_shadowHiddenTop, R$attr.hl_shadowLimit, R$attr.hl_shadowOffsetX, R$attr.hl_shadowOffsetY, R$attr.hl_shadowSymmetry, R$attr.hl_shapeMode, R$attr.hl_startColor, R$attr.hl_strokeColor, R$attr.hl_strokeColor_true, R$attr.hl_strokeWith, R$attr.hl_text, R$attr.hl_textColor, R$attr.hl_textColor_true, R$attr.hl_text_true};
    /**
     * This array is ascending too: the five line attributes, 2130969292 to 2130969298, precede the
     * four text attributes, 2130969741 to 2130969746, matching UnderLineRadioButtom_ indexes 0 to
     * 4 and 5 to 8.
     */
    public static final int[] underLineRadioButtonAttrs = {R$attr.lineCheckColor, R$attr.lineDefaultColor, R$attr.lineH, R$attr.lineRadius, R$attr.lineW, R$attr.textCheckColor, R$attr.textCheckSize, R$attr.textDefaultColor, R$attr.textDefaultSize};
}
