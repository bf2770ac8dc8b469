/*
 * Runs the guide where the user picks a region, a vehicle type and a course, persisting each
 * choice to MMKV. onCreate shows an update tip dated from the device calendar and starts an
 * IP-based city lookup, then loads the region list from an asset JSON for the city picker, writes
 * default carType 1 and course 1, and attaches one CarChoiceClickListener per choice view. The
 * city fields, hotRegions/allRegions and selectedCity are shared between the lookup callbacks and
 * the picker opened from cityText. The start button marks the guide as seen before launching
 * one-key authentication.
 */
package com.dormelor.axjk.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.axjk.R;
import com.dormelor.axjk.model.vo.AddressVO;
import com.dormelor.axjk.model.vo.RegionVO;
import com.google.android.material.button.MaterialButton;

import app.base.BaseActivity;
import app.home.HomeFragment;

import com.dormelor.citypicker.model.CityInfo;
import com.dormelor.citypicker.model.CityItem;
import com.dormelor.citypicker.model.HotCity;

import androidx.core.content.ContextCompat;
import com.dormelor.citypicker.CityPicker;
import com.dormelor.citypicker.CityPickerListener;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.HttpUtils;
import app.util.JsonUtils;
import app.util.MmkvUtils;
import app.util.OneKeyLogin;
import app.util.StatusBarUtils;
import app.util.ToastUtils;

/**
 * 向导页
 */
public class GuidePageActivity extends BaseActivity {

    /**
     * Logging tag used when the region asset cannot be read.
     */
    public static final String TAG = GuidePageActivity.class.getSimpleName();

    public TextView updateText;
    // 地区
    public TextView cityText;
    // 汽车
    public ImageView carIcon1;
    public ImageView carIcon3;
    public ImageView carIcon2;
    public ImageView carIcon4;
    // 驾驶
    public MaterialButton courseButton1;
    public MaterialButton courseButton4;
    // 开始
    public MaterialButton guideButton;
    // 热门城市
    public List<HotCity> hotRegions;
    // 全部城市
    public List<CityItem> allRegions;
    // 定位城市
    public CityInfo selectedCity;

    /**
     * Reads the whole asset, parses it as a list of RegionVO and builds both picker lists; a
     * region with type 1 goes into the hot list and also into the full list, so it shows up in
     * both. On an IOException both lists become empty rather than null.
     */
    public final void loadRegions() {
        try (InputStream inputStream = getAssets().open("region/all_region.json");
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {

            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without separators, which does not affect JSON parsing.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }

            List<RegionVO> regions = JsonUtils.fromJsonType(builder.toString(), new TypeToken<List<RegionVO>>(){}.getType());

            hotRegions = new ArrayList<>();
            allRegions = new ArrayList<>();
            for (RegionVO vo : regions) {
                if (vo.getRegionType() == 1) {
                    HotCity city = new HotCity(vo.getRegionShortName(), vo.getRegionCode());
                    hotRegions.add(city);
                }

                CityItem city = new CityItem(vo.getRegionShortName(), vo.getPinyin(), vo.getRegionCode());
                allRegions.add(city);
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);

            hotRegions = new ArrayList<>();
            allRegions = new ArrayList<>();
        }

    }

    /**
     * 初始化默认值
     */
    public final void initDefaultPrefs() {
        // Runs on every onCreate, so earlier car and course choices are reset to these values,
        // which match car_icon_1 and course_button_1; the city keys are left alone.
        MmkvUtils.putInt("carType", 1);
        MmkvUtils.putInt("course", 1);
    }

    /**
     * 地区选择
     */
    public final void setupCityPicker() {
        // The lookup is started before the asset is parsed; its callbacks write the city keys and
        // cityText independently of the picker.
        locateCity();

        this.loadRegions();

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on each tap from the current fields, so a city located
                // after an earlier tap appears the next time it opens.
                CityPicker.from(GuidePageActivity.this)
                        .enableAnimation(true)
                        // 热门
                        .setHotCities(GuidePageActivity.this.hotRegions)
                        // 全部
                        .setAllCities(GuidePageActivity.this.allRegions)
                        // 定位
                        .setLocatedCity(selectedCity)
                        .setOnPickListener(new CityPickerListener() {
                            @Override
                            public void onPick(int position, CityItem city) {
                                cityText.setText(city.getName());

                                // The stored name has the city suffix character removed, while
                                // cityText keeps the full name.
                                MmkvUtils.putString("locateCityName", city.getName().replace("市", ""));
                                MmkvUtils.putString("locateCityCode", city.getCode());
                            }

                            @Override
                            public void onLocate() {
                                // Re-locating is handed to HomeFragment.locateByIp with a picker
                                // bound to this screen.
                                HomeFragment.locateByIp(CityPicker.from(GuidePageActivity.this));
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 定位城市
     */
    public final void locateCity() {
        // Public IP-location endpoint returning JSON, parsed into AddressVO.
        String url = "https://whois.pconline.com.cn/ipJson.jsp?json=true";
        HttpUtils.get(url, new HttpUtils.Callback() {
            @Override
            public void onFailure(String error) {
                // On failure the user sees the error and the stored city falls back to nationwide
                // with code "0".
                ToastUtils.showShortToastAsync(error);

                cityText.setText("请选择");
                // 默认全国
                MmkvUtils.putString("locateCityName", "全国");
                MmkvUtils.putString("locateCityCode", "0");
            }

            @Override
            public void onSuccess(String json) {
                AddressVO vo = JsonUtils.fromJson(json, AddressVO.class);
                // An unparseable reply, an empty city name or a city code of "0" counts as not
                // located and gets the same nationwide fallback as a network failure.
                if (vo == null || TextUtils.isEmpty(vo.getCity()) || "0".equals(vo.getCityCode())) {
                    cityText.setText("请选择");
                    // 默认全国
                    MmkvUtils.putString("locateCityName", "全国");
                    MmkvUtils.putString("locateCityCode", "0");

                } else {
                    // The only place selectedCity is set.
                    selectedCity = new CityInfo(vo.getCity(), vo.getCityCode());
                    cityText.setText(vo.getCity());

                    MmkvUtils.putString("locateCityName", vo.getCity().replace("市", ""));
                    MmkvUtils.putString("locateCityCode", vo.getCityCode());
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_main_guide_page_layout);
        StatusBarUtils.setStatusBarLightModeFull(this, true);

        this.updateText = findViewById(R.id.update_text);
        this.cityText = findViewById(R.id.region_text);
        this.carIcon1 = findViewById(R.id.car_icon_1);
        this.carIcon3 = findViewById(R.id.car_icon_3);
        this.carIcon2 = findViewById(R.id.car_icon_2);
        this.carIcon4 = findViewById(R.id.car_icon_4);
        this.courseButton1 = findViewById(R.id.course_button_1);
        this.courseButton4 = findViewById(R.id.course_button_4);
        this.guideButton = findViewById(R.id.guide_button);

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month index 2 is shown as 3.
        String updateTip = String.format("已更新至%s月%s日交管指定题库", (c.get(Calendar.MONTH)+1), c.get(Calendar.DATE));
        updateText.setText(updateTip);

        // 地区选择
        setupCityPicker();

        // 初始化默认值
        initDefaultPrefs();

        // 汽车选择
        this.carIcon1.setOnClickListener(new CarChoiceClickListener());
        // Each view gets its own listener instance; they behave alike because the listener
        // branches only on the clicked view's id.
        this.carIcon3.setOnClickListener(new CarChoiceClickListener());
        this.carIcon2.setOnClickListener(new CarChoiceClickListener());
        this.carIcon4.setOnClickListener(new CarChoiceClickListener());

        // 驾考
        this.courseButton1.setOnClickListener(new CarChoiceClickListener());
        // Both course buttons share the same listener class as the vehicle icons; they fall into
        // its else branch.
        this.courseButton4.setOnClickListener(new CarChoiceClickListener());

        // 环境检测
        OneKeyLogin.checkEnvAvailable(this, true, null);

        // 下一步
        this.guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide flag is stored as "N" before authentication starts.
                MmkvUtils.putString("showGuidePageFlag", "N");

                OneKeyLogin.startOneKeyAuth(GuidePageActivity.this, 3000, true);
            }
        });
    }

    /**
     * 选车
     */
    public class CarChoiceClickListener implements View.OnClickListener {

        /**
         * Ids map to stored carType values as icon 1 to 1, icon 3 to 3, icon 2 to 4 and icon 4 to
         * 2, and each branch also redraws all four icons. The truck is the only icon whose
         * highlighted drawable is the _1 variant and whose plain drawable is _2.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.car_icon_1) {
                carIcon1.setImageResource(R.drawable.guide_car_2);
                carIcon3.setImageResource(R.drawable.guide_truck_2);
                carIcon2.setImageResource(R.drawable.guide_bike_1);
                carIcon4.setImageResource(R.drawable.guide_bus_1);

                MmkvUtils.putInt("carType", 1);

            } else if (viewId == R.id.car_icon_3) {
                carIcon3.setImageResource(R.drawable.guide_truck_1);
                carIcon1.setImageResource(R.drawable.guide_car_1);
                carIcon2.setImageResource(R.drawable.guide_bike_1);
                carIcon4.setImageResource(R.drawable.guide_bus_1);

                MmkvUtils.putInt("carType", 3);

            } else if (viewId == R.id.car_icon_2) {
                carIcon2.setImageResource(R.drawable.guide_bike_2);
                carIcon1.setImageResource(R.drawable.guide_car_1);
                carIcon3.setImageResource(R.drawable.guide_truck_2);
                carIcon4.setImageResource(R.drawable.guide_bus_1);

                MmkvUtils.putInt("carType", 4);

            } else if (viewId == R.id.car_icon_4) {
                carIcon4.setImageResource(R.drawable.guide_bus_2);
                carIcon1.setImageResource(R.drawable.guide_car_1);
                carIcon3.setImageResource(R.drawable.guide_truck_2);
                carIcon2.setImageResource(R.drawable.guide_bike_1);

                MmkvUtils.putInt("carType", 2);

            } else {
                // The colours are resolved for any id that is not a vehicle icon; an id matching
                // neither course button changes nothing.
                ColorStateList selectedTint = ColorStateList.valueOf(ContextCompat.getColor(GuidePageActivity.this, R.color.guide_btn_dark_bg));
                int selectedTextColor = ContextCompat.getColor(GuidePageActivity.this, R.color.btn_surface_text_color);
                ColorStateList unselectedTint = ColorStateList.valueOf(ContextCompat.getColor(GuidePageActivity.this, R.color.guide_btn_light_bg));
                int unselectedTextColor = ContextCompat.getColor(GuidePageActivity.this, R.color.theme_primary_text_color);

                if (viewId == R.id.course_button_1) {
                    // 1
                    courseButton1.setBackgroundTintList(selectedTint);
                    courseButton1.setTextColor(selectedTextColor);

                    courseButton4.setBackgroundTintList(unselectedTint);
                    courseButton4.setTextColor(unselectedTextColor);

                    // Course values stored are 1 and 4, matching the two button ids.
                    MmkvUtils.putInt("course", 1);

                } else if (viewId == R.id.course_button_4) {
                    // 4
                    courseButton4.setBackgroundTintList(selectedTint);
                    courseButton4.setTextColor(selectedTextColor);

                    courseButton1.setBackgroundTintList(unselectedTint);
                    courseButton1.setTextColor(unselectedTextColor);

                    MmkvUtils.putInt("course", 4);

                }
            }
        }

    }

}
