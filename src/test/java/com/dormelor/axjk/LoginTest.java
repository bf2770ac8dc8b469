/*
 * Robolectric tests of sign-in. They cover one-key login from the guide page through the auth
 * SDK's page, SMS login with a wrong code and then the issued one, and the number of
 * bottom-navigation tabs shown to a learner and to a coach. Each login is judged by the stored
 * token and the phone number on its user.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dormelor.axjk.activity.GuidePageActivity;
import com.dormelor.axjk.activity.MainActivity;
import com.dormelor.axjk.activity.SmsLoginActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Depth-first search that returns v itself or the first descendant of the given type in child
     * order, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oneKeyLoginFromTheGuidePageOpensTheMainScreen() {
        TestBackend.SERVER.baseUrl();
        // The number set on the telephony shadow is the one the signed-in user ends up with.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000001");
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.guide_button).performClick();
        TestBackend.await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        // The guide button starts the auth page after an asynchronous step, so its intent is
        // polled for and then built as an activity.
        LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // the registered layout is on the page, its start_login leads to SMS login
        assertEquals(View.VISIBLE, root.findViewById(R.id.start_login).getVisibility());

        // Ticks the first checkbox found and clicks the first button found; both depend on their
        // order in the page's view tree.
        find(root, CheckBox.class).setChecked(true);
        find(root, Button.class).performClick();
        TestBackend.await(() -> !TokenManager.getAccessToken().isEmpty());
        assertEquals("13800000001", TokenManager.getTokenInfo().getUser().getPhone());
        // The guide page starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class,
                new Intent().putExtra("isJump2Home", true)).setup().get();
        EditText phone = sms.findViewById(R.id.et_phone);
        EditText code = sms.findViewById(R.id.et_code);
        // Cleared so that the wait below sees only the code issued by this send.
        TestBackend.SERVER.lastSmsCode = null;
        phone.setText("13812345678");
        sms.findViewById(R.id.tv_send_sms).performClick();
        TestBackend.await(() -> TestBackend.SERVER.lastSmsCode != null);
        String issued = TestBackend.SERVER.lastSmsCode;

        // Picks a code that cannot equal the issued one: 111111 if 000000 was issued, otherwise
        // 000000.
        code.setText(issued.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_login).performClick();
        // Nothing signals a failed login, so the queue is drained, 300 ms are given to the
        // request, and it is drained again before checking that no token was stored.
        TestBackend.await(() -> true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        TestBackend.await(() -> true);
        assertEquals("", TokenManager.getAccessToken());

        // The issued code logs in, and with isJump2Home set the screen starts MainActivity.
        code.setText(issued);
        sms.findViewById(R.id.btn_login).performClick();
        TestBackend.await(() -> !TokenManager.getAccessToken().isEmpty());
        assertEquals("13812345678", TokenManager.getTokenInfo().getUser().getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(sms).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in as the given user, builds MainActivity and counts the visible bottom-navigation
     * items.
     */
    private static int visibleTabs(long userId) {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(userId));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomNav)).getMenu();
        int visible = 0;
        for (int i = 0; i < menu.size(); i++) {
            visible += menu.getItem(i).isVisible() ? 1 : 0;
        }
        return visible;
    }

    @Test
    public void aLearnerSeesTwoTabsAndACoachFive() {
        // User 1 sees 2 tabs and user 3 sees 5.
        assertEquals(2, visibleTabs(1));
        assertEquals(5, visibleTabs(3));
    }
}
