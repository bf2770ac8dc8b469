/*
 * Int ids for the city picker's styleable attributes: text colors and sizes, icons, spacing and
 * heights for the cancel button, empty state, grid items, index bar, list items, overlay, search
 * box and section headers. The ids run consecutively in alphabetical order, one per attribute, so
 * each name maps to exactly one value.
 */
package com.dormelor.citypicker;

public final class R$attr {

    public final static int cpCancelTextColor = 0x7f040138;
    public final static int cpCancelTextSize = 0x7f040139;
    public final static int cpClearTextIcon = 0x7f04013a;
    /**
     * Empty-state icon, its width and height, and the text shown with it.
     */
    public final static int cpEmptyIcon = 0x7f04013b;
    public final static int cpEmptyIconHeight = 0x7f04013c;
    public final static int cpEmptyIconWidth = 0x7f04013d;
    public final static int cpEmptyText = 0x7f04013e;
    public final static int cpEmptyTextColor = 0x7f04013f;
    public final static int cpEmptyTextSize = 0x7f040140;
    public final static int cpGridItemBackground = 0x7f040141;
    public final static int cpGridItemSpace = 0x7f040142;
    /**
     * Side index bar letters use separate colors for normal and selected entries.
     */
    public final static int cpIndexBarNormalTextColor = 0x7f040143;
    public final static int cpIndexBarSelectedTextColor = 0x7f040144;
    public final static int cpIndexBarTextSize = 0x7f040145;
    public final static int cpListItemHeight = 0x7f040146;
    public final static int cpListItemTextColor = 0x7f040147;
    public final static int cpListItemTextSize = 0x7f040148;
    /**
     * Overlay box background, size and text styling.
     */
    public final static int cpOverlayBackground = 0x7f040149;
    public final static int cpOverlayHeight = 0x7f04014a;
    public final static int cpOverlayTextColor = 0x7f04014b;
    public final static int cpOverlayTextSize = 0x7f04014c;
    public final static int cpOverlayWidth = 0x7f04014d;
    public final static int cpSearchCursorDrawable = 0x7f04014e;
    public final static int cpSearchHintText = 0x7f04014f;
    public final static int cpSearchHintTextColor = 0x7f040150;
    public final static int cpSearchTextColor = 0x7f040151;
    public final static int cpSearchTextSize = 0x7f040152;
    public final static int cpSectionBackground = 0x7f040153;
    public final static int cpSectionHeight = 0x7f040154;
    public final static int cpSectionTextColor = 0x7f040155;
    public final static int cpSectionTextSize = 0x7f040156;

}
