package com.dormelor.citypicker;

import com.dormelor.citypicker.model.CityItem;

/**
 * 城市选择回调
 */
public interface CityPickerListener {
    /** 选中城市 */
    void onPick(int position, CityItem city);

    /** 取消选择 */
    void onCancel();

    /** 点击定位，定位结束后调用 CityPicker.locateComplete */
    void onLocate();
}
