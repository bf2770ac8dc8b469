/*
 * Wraps a single line of text so it can be passed between Android components as a Parcelable;
 * writeToParcel writes the line and the Parcel constructor, reached through CREATOR, reads it
 * back.
 */
package com.dormelor.axjk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图标、技巧页面的viewPager对应的数据信息
 *              line            一段文字说明
 */
public class IconKnackVO implements Parcelable {
    private String line;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read in the Parcel constructor; a new field must be written
        // and read in the same position.
        dest.writeString(line);
    }
    public IconKnackVO() {

    }
    public IconKnackVO(String _line) {
        this.line = _line;
    }
    public IconKnackVO(Parcel in) {
        line = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<IconKnackVO> CREATOR = new Parcelable.Creator<IconKnackVO>() {
        @Override
        public IconKnackVO createFromParcel(Parcel in) {
            return new IconKnackVO(in);
        }
        @Override
        public IconKnackVO[] newArray(int size) {
            return new IconKnackVO[size];
        }
    };
}
