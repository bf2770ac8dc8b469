package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.GuidePageActivity;
import com.dormelor.axjk.activity.SmsLoginActivity;
import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LearnPrefs;
import app.util.MmkvUtils;

@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    private static GuidePageActivity open() {
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.region_text);
        TestBackend.await(() -> !"全国".equals(city.getText().toString()));
        return activity;
    }

    @Test
    public void cityVehicleAndCourseAreStoredAndTheButtonStartsLogin() {
        TestBackend.SERVER.baseUrl();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
        GuidePageActivity activity = open();
        TextView city = activity.findViewById(R.id.region_text);
        assertEquals("杭州市", city.getText().toString());
        assertEquals("杭州", MmkvUtils.getString("locateCityName"));
        assertEquals("330100", MmkvUtils.getString("locateCityCode"));

        city.performClick();
        TestBackend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker");
        View root = picker.requireView();
        ((EditText) root.findViewById(R.id.cp_search_box)).setText("chengdu");
        RecyclerView list = root.findViewById(R.id.cp_city_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("成都", city.getText().toString());
        assertEquals("510100", MmkvUtils.getString("locateCityCode"));

        activity.findViewById(R.id.car_icon_3).performClick();
        activity.findViewById(R.id.course_button_4).performClick();
        assertEquals(3, LearnPrefs.getDefaultSetting());
        assertEquals(4, LearnPrefs.getCourseSetting());

        activity.findViewById(R.id.guide_button).performClick();
        TestBackend.await(() -> true);
        assertEquals("N", MmkvUtils.getString("showGuidePageFlag"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginAuthActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aFailedLookupFallsBackToTheWholeCountryAndLoginFallsBackToSms() {
        JsonObject regions = TestBackend.SERVER.data().getAsJsonObject("ipRegions");
        JsonObject loopback = regions.remove("loopback").getAsJsonObject();
        try {
            GuidePageActivity activity = open();
            assertEquals("请选择", ((TextView) activity.findViewById(R.id.region_text)).getText().toString());
            assertEquals("全国", MmkvUtils.getString("locateCityName"));
            assertEquals("0", MmkvUtils.getString("locateCityCode"));
            // no phone number on the device: one-key login is unavailable
            activity.findViewById(R.id.guide_button).performClick();
            TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(SmsLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            regions.add("loopback", loopback);
        }
    }
}
