/*
 * Robolectric tests of the launch screen. After the splash delay a first-time user gets the
 * privacy agreement dialog. Agreeing stores acceptPrivacyAgreementFlag and opens
 * GuidePageActivity, declining finishes the activity, and a stored flag skips the dialog.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormelor.axjk.activity.GuidePageActivity;
import com.dormelor.axjk.activity.LaunchPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.AgreementDialog;
import app.util.MmkvUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {
    static {
        // Touches the test backend once when the class loads, before any test builds an activity.
        TestBackend.SERVER.baseUrl();
    }


    /**
     * Runs setup and advances the main looper by 1600 ms so the delayed splash step fires. It then
     * returns the dialog that step shows, after checking that it is a showing AgreementDialog.
     */
    private Dialog launchToPrivacyDialog(ActivityController<LaunchPageActivity> controller) {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void newUserAgreesAndReachesTheGuidePage() {
        ActivityController<LaunchPageActivity> controller = Robolectric.buildActivity(LaunchPageActivity.class);
        Dialog dialog = launchToPrivacyDialog(controller);
        // back does not close it
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The first step's next button reveals the second agreement layout, which holds the agree
        // text.
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_agreement_layout2).getVisibility());
        dialog.findViewById(R.id.agree_txt).performClick();
        // Runs the work that the agree click posted, so the started intent and the stored flag can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MmkvUtils.getBooleanOrFalse("acceptPrivacyAgreementFlag"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void disagreeFinishesTheApp() {
        ActivityController<LaunchPageActivity> controller = Robolectric.buildActivity(LaunchPageActivity.class);
        Dialog dialog = launchToPrivacyDialog(controller);
        dialog.findViewById(R.id.bt_no_agree).performClick();
        assertTrue(controller.get().isFinishing());
        // Declining leaves the flag false as well as finishing.
        assertFalse(MmkvUtils.getBooleanOrFalse("acceptPrivacyAgreementFlag"));
    }

    @Test
    public void backDuringTheSplashLeavesNothingBehind() {
        ActivityController<LaunchPageActivity> controller = Robolectric.buildActivity(LaunchPageActivity.class).setup();
        // Back is pressed before the 1600 ms pass; the activity finishes and no dialog appears
        // afterwards.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(controller.get().isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedUserGoesStraightToTheGuidePage() {
        // With the flag already stored, no dialog appears and the guide page is started directly.
        MmkvUtils.putBoolean("acceptPrivacyAgreementFlag", true);
        ActivityController<LaunchPageActivity> controller = Robolectric.buildActivity(LaunchPageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
