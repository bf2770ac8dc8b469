/*
 * Robolectric tests of the guide screen's city, vehicle and course choices and of its login
 * fallback. Opening the screen waits until the IP lookup replaces the 全国 label. The tests then
 * drive the city picker through its search box and a laid-out list, and check the values stored
 * through MmkvUtils and LearnPrefs. One test removes the loopback IP region to make the lookup
 * fail, and puts it back in finally.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.GuidePageActivity;
import com.dormelor.axjk.activity.SmsLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LearnPrefs;
import app.util.MmkvUtils;

@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    private static GuidePageActivity open() {
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.region_text);
        // Waits until the label is no longer 全国; after a failed lookup it reads 请选择.
        TestBackend.await(() -> !"全国".equals(city.getText().toString()));
        return activity;
    }

    /** The city picker opened from the city row, searched for the keyword, its list laid out. */
    private static RecyclerView cities(GuidePageActivity activity, String keyword) {
        activity.findViewById(R.id.region_text).performClick();
        // The picker is shown asynchronously, so the test polls for its tag before reaching its
        // view.
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        View root = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker")).requireView();
        ((EditText) root.findViewById(R.id.cp_search_box)).setText(keyword);
        // Typing fires the search watcher, which rebuilds the rows before the list is laid out.
        return layOut(root.findViewById(R.id.cp_city_recyclerview));
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Exact 1080 by 1920 specs give the list a size, so it creates child views that getChildAt
        // can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void cityVehicleAndCourseAreStored() {
        TestBackend.SERVER.baseUrl();
        GuidePageActivity activity = open();
        TextView city = activity.findViewById(R.id.region_text);
        // The label shows 杭州市 while the stored name is 杭州, together with code 330100.
        assertEquals("杭州市", city.getText().toString());
        assertEquals("杭州", MmkvUtils.getString("locateCityName"));
        assertEquals("330100", MmkvUtils.getString("locateCityCode"));

        // Searching chengdu leaves a single city and no headers, so child 0 is Chengdu.
        RecyclerView list = cities(activity, "chengdu");
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("成都", city.getText().toString());
        // A pick updates both the label and the stored city code.
        assertEquals("510100", MmkvUtils.getString("locateCityCode"));

        activity.findViewById(R.id.car_icon_2).performClick();                // 摩托车
        // Course button 4 sets both the default setting and the course setting to 4.
        activity.findViewById(R.id.course_button_4).performClick();
        assertEquals(4, LearnPrefs.getDefaultSetting());
        assertEquals(4, LearnPrefs.getCourseSetting());
    }

    @Test
    public void aFailedLookupFallsBackToTheWholeCountryAndLoginFallsBackToSms() {
        JsonObject regions = TestBackend.SERVER.data().getAsJsonObject("ipRegions");
        // Without the loopback entry, the lookup for the local address fails.
        JsonObject loopback = regions.remove("loopback").getAsJsonObject();
        GuidePageActivity activity;
        try {
            activity = open();
            // After a failure the label reads 请选择, while storage falls back to 全国 with code 0.
            assertEquals("请选择", ((TextView) activity.findViewById(R.id.region_text)).getText().toString());
            assertEquals("全国", MmkvUtils.getString("locateCityName"));
            assertEquals("0", MmkvUtils.getString("locateCityCode"));
        } finally {
            regions.add("loopback", loopback);
        }
        // An empty keyword gives the browsing rows, where child 1 is the location row in its
        // FAILURE state.
        RecyclerView list = cities(activity, "");
        list.getChildAt(1).performClick();                                   // 定位失败，点击重试
        // With loopback restored, the retry succeeds and the row shows 杭州市. The list is laid out
        // again on each poll, so the child reflects the rebuilt rows.
        TestBackend.await(() -> "杭州市".equals(((TextView) layOut(list).getChildAt(1).findViewById(R.id.cp_list_item_name)).getText().toString()));
        // no phone number on the device: one-key login is unavailable
        activity.findViewById(R.id.guide_button).performClick();
        // The guide button starts SMS login, since one-key login is not available.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
