/*
 * A fluent builder that collects hot cities, the full city list, a located city and a listener,
 * then opens a CityPickerDialogFragment through an activity's or a fragment's fragment manager.
 * The dialog is shown under a fixed tag, so locateComplete can find it later and pass a location
 * result into it. Null lists are replaced with empty ones. If no dialog is showing under the tag,
 * a location result is dropped.
 */
package com.dormelor.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dormelor.citypicker.model.CityInfo;
import com.dormelor.citypicker.model.CityItem;
import com.dormelor.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择器：热门城市、按拼音首字母分组的全部城市、搜索和定位城市
 */
public class CityPicker {
    /** 定位状态：定位中、成功、失败 */
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    private static final String TAG = "CityPicker";
    private final FragmentManager fragmentManager;
    private List<HotCity> hotCities = new ArrayList<>();
    private List<CityItem> allCities = new ArrayList<>();
    private CityInfo locatedCity;
    private CityPickerListener listener;

    private CityPicker(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static CityPicker from(FragmentActivity activity) {
        // An activity uses its support manager, while a fragment uses its child manager. Code that
        // looks up the dialog must search the same manager; HomeTest does this through the home
        // fragment's child manager.
        return new CityPicker(activity.getSupportFragmentManager());
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.getChildFragmentManager());
    }

    /** The picker opens without an animation; the flag is taken and not kept. */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities == null ? new ArrayList<>() : hotCities;
        return this;
    }

    public CityPicker setAllCities(List<CityItem> allCities) {
        this.allCities = allCities == null ? new ArrayList<>() : allCities;
        return this;
    }

    public CityPicker setLocatedCity(CityInfo locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setOnPickListener(CityPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        // The dialog copies and sorts the full list on its own, but it keeps the hot-city list as
        // given, in its own order.
        dialog.setData(hotCities, allCities, locatedCity, listener);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * 定位结束：state 为 SUCCESS 时显示定位到的城市
     */
    public void locateComplete(CityInfo city, int state) {
        // The lookup is by TAG, so it finds only a dialog that show opened on this same manager.
        CityPickerDialogFragment dialog = (CityPickerDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.locationChanged(city, state);
        }
    }
}
