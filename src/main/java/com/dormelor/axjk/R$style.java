/*
 * Holds style and theme resource IDs. They are applied through Activity.setTheme before the
 * content view is inflated, passed as a Dialog theme argument, or named from XML. A dot in a
 * style's XML name becomes an underscore in the field, so AppDialog_TransBg_FadeInOut may be
 * declared under a dotted name that inherits from AppDialog_TransBg.
 */
package com.dormelor.axjk;

public final class R$style {
    public static final int AnimationFadeInOut = 2131951625;
    public static final int AnimationUpDown = 2131951626;
    public static final int AppDialog = 2131951627;
    public static final int AppDialog_TransBg = 2131951628;
    public static final int AppDialog_TransBg_FadeInOut = 2131951629;
    public static final int AppTheme = 2131951630;
    public static final int AppTheme_LanuchPageTheme = 2131951631;
    public static final int CheckBoxTheme = 2131951900;
    public static final int ConfirmDialog = 2131951902;
    public static final int FullscreenTheme = 2131951938;
    public static final int GuidePageTheme = 2131951939;
    public static final int LaunchPageAnimationFadeInOut = 2131951940;
    public static final int PrivacyDialogTheme = 2131951974;
    public static final int RecordCheckBox = 2131951975;
    public static final int SharePosterDialog = 2131952025;
    public static final int SkillVideoGuideDialog = 2131952026;
    public static final int SkillVoiceDialog = 2131952027;
    public static final int SpareVipDialog = 2131952029;
    public static final int SwitchStyle = 2131952030;
    public static final int Theme_Axjkandroid = 2131952171;
    /**
     * The lowercase-named styles start here, and their IDs sit after every capitalized one.
     */
    public static final int activityAnimation = 2131952696;
    public static final int circleImageStyle = 2131952702;
    public static final int dialog_tran = 2131952703;
    public static final int downloadProgressDialog = 2131952704;
    public static final int roundedCornerImageStyle = 2131952705;
}
