/*
 * Robolectric tests of the home screen set in Hangzhou: counts and skill videos loaded from the
 * server, an answered count that survives recreation, switching city through the picker, and the
 * update dialog's version check. Setup stores 杭州 and 330100 before each test, and open waits until
 * the question total has loaded. The update test changes the server's appVersion and restores it
 * in finally.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.IconKnackActivity;
import com.dormelor.axjk.activity.LearnActivity;
import com.dormelor.axjk.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.InfoDialog;
import app.dialog.UpdateDialog;
import app.home.HomeFragment;
import app.learn.QuestionApi;
import app.util.ApkUpdater;
import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void inHangzhou() {
        // Starts from a fixed city, so the expected counts include Hangzhou's local question.
        TestBackend.SERVER.baseUrl();
        MmkvUtils.putString("locateCityName", "杭州");
        MmkvUtils.putString("locateCityCode", "330100");
    }

    private static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView total = main.findViewById(R.id.look_question_count);
        // The total leaving 0 means the server counts have arrived.
        TestBackend.await(() -> !"0".equals(total.getText().toString()));
        return main;
    }

    @Test
    public void countsAndSkillVideosComeFromTheServerAndATileOpensItsScreen() {
        MainActivity main = open();
        // course 1, small car: 100 national questions and 1 of Hangzhou
        assertEquals("101", ((TextView) main.findViewById(R.id.look_question_count)).getText().toString());
        RecyclerView grid = main.findViewById(R.id.home_recycler);
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 7);   // header + 6 videos
        // The toolbar shows the stored city name.
        assertEquals("杭州", ((TextView) main.findViewById(R.id.toolbar_city_text)).getText().toString());

        main.findViewById(R.id.home_knack).performClick();
        // The knack tile starts IconKnackActivity.
        assertEquals(IconKnackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnsweredCountShowsOnceTheTotalIsKnownAndAfterARecreation() {
        // This test needs a logged-in user and playable media to run practice.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        TestBackend.playableMedia(300);
        LearnActivity practice = Robolectric.buildActivity(LearnActivity.class, LearnTest.practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(LearnTest.text(practice, R.id.progress_text)));
        LearnTest.page(practice, 0).choiceView.findViewById(R.id.layout_a).performClick();      // one answered
        // Runs the record query through LearnTest.background and polls until the single answer is
        // stored.
        TestBackend.await(() -> LearnTest.background(() -> QuestionApi.queryRecords(LearnTest.sequenceKey())).size() == 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> "1".equals(LearnTest.text(c.get(), R.id.look_subject_one_count)));
        // recreate builds a new activity, and the count must show again in that new instance.
        MainActivity again = c.recreate().get();
        TestBackend.await(() -> "1".equals(LearnTest.text(again, R.id.look_subject_one_count)));
    }

    @Test
    public void pickingAnotherCityReloadsTheCounts() {
        MainActivity main = open();
        main.findViewById(R.id.toolbar_city_text).performClick();
        // The home fragment hosts the picker in its child manager, so the lookup goes there and
        // not to the activity's manager.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        TestBackend.await(() -> home.getChildFragmentManager().findFragmentByTag("CityPicker") != null);
        View root = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("CityPicker")).requireView();
        ((EditText) root.findViewById(R.id.cp_search_box)).setText("beijing");
        RecyclerView list = root.findViewById(R.id.cp_city_recyclerview);
        // The list is laid out so the single search result exists as child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        // Picking a city leads to an InfoDialog.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        // The new city code is stored as 110100.
        assertEquals("110100", LearnPrefs.getLocateCityCode());
        TextView total = main.findViewById(R.id.look_question_count);
        TestBackend.await(() -> "100".equals(total.getText().toString()));   // Beijing has no local questions
        Dialog info = ShadowDialog.getLatestDialog();
        // The dialog shows the same 100 total as the home screen.
        assertEquals("100", ((TextView) info.findViewById(R.id.txt_val_per_month)).getText().toString());
        // The header mentions the new city.
        assertTrue(((TextView) main.findViewById(R.id.header_update)).getText().toString().contains("北京"));
    }

    @Test
    public void theUpdateDialogShowsOnlyForANewerVersion() {
        MainActivity first = open();
        // The default server version is not newer, so no update dialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // Changes the shadow package info, so the app reports whatever version name the test sets.
        PackageInfo installed = shadowOf(first.getPackageManager()).getInternalMutablePackageInfo(first.getPackageName());
        installed.versionName = "1.2";                                      // not x.y.z: no update, and no crash
        // Comparing 1.2.0 against the installed 1.2 returns false instead of throwing.
        assertFalse(ApkUpdater.isNewerVersion("1.2.0", first));
        // Installed 1.0.0 against server 1.2.0 with tipFlag on should bring up the prompt.
        installed.versionName = "1.0.0";
        JsonObject version = TestBackend.SERVER.data().getAsJsonObject("appVersion");
        version.addProperty("versionNo", "1.2.0");
        version.addProperty("tipFlag", true);
        try {
            MainActivity main = open();
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            // The dialog shows the version with a V prefix.
            assertEquals("V1.2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_vesion)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_updata_ok).performClick();      // 确定: download, then install
            TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            // Installing from an unknown source first sends the user to the manage-unknown-sources
            // settings.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());
            // The stored path of the download ends in app.apk.
            assertTrue(MmkvUtils.getString("updateApkSavePath").endsWith("app.apk"));
        } finally {
            // Restores the server defaults so later tests see no update.
            version.addProperty("versionNo", "1.0.0");
            version.addProperty("tipFlag", false);
        }
    }
}
