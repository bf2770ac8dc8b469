/*
 * Robolectric tests of the Mine tab and the account screens it leads to, run against the
 * BackendServer that TestBackend starts inside the test JVM. Each test stores an access token
 * through TokenManager, or clears it, before it builds an activity, because the screens read the
 * token during setup. Server answers arrive on other threads, so every check on text the server
 * fills in goes through TestBackend.await, which runs the main looper until the condition holds.
 * Tests that change the server's users add a new user through newUser instead of editing an
 * existing one.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.dormelor.axjk.activity.AccountActivity;
import com.dormelor.axjk.activity.AccountCloseActivity;
import com.dormelor.axjk.activity.MainActivity;
import com.dormelor.axjk.activity.WebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.LearnPrefs;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Builds MainActivity through its whole lifecycle and selects the Mine item of the bottom
     * navigation. It then waits until the login prompt view exists, because the tab's layout may
     * only be in place after the looper has run.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_mine);
        TestBackend.await(() -> main.findViewById(R.id.tv_login_prompt) != null);
        return main;
    }

    /** A user of the stand-in made for this test. */
    private static long newUser(String phone) {
        // Clones the first stored user so the new record has the same fields as the others. It
        // gets the id 800 plus the current list size: with 10 users the id is 810, and each later
        // call gets a larger id because the list has grown. The nickname set here is the value the
        // nickname test expects to survive a refused edit.
        JsonArray users = TestBackend.SERVER.data().getAsJsonArray("users");
        JsonObject u = users.get(0).getAsJsonObject().deepCopy();
        long id = 800 + users.size();
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("nickname", "新学员");
        users.add(u);
        return id;
    }

    @Test
    public void theMineTabLoggedInAndOut() {
        // User 5's token: the tab shows that user's nickname and hides the login prompt. The exam
        // count of 2 comes from a separate server answer, so it is awaited.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(5));
        MainActivity main = mineTab();
        assertEquals("李四", LearnTest.text(main, R.id.tv_nickname));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_prompt).getVisibility());
        TestBackend.await(() -> "2".equals(LearnTest.text(main, R.id.tv_exam_count)));

        // A new MainActivity is built after the token is cleared, so its setup reads the empty
        // token. It shows the login prompt and hides the user info block.
        TokenManager.clearAccessToken();
        MainActivity out = mineTab();
        assertEquals(View.VISIBLE, out.findViewById(R.id.tv_login_prompt).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.ll_user_info).getVisibility());
    }

    @Test
    public void aVehicleChangeReachesTheHomeTab() {
        // No token is stored here. Picking the motorcycle in the vehicle dialog stores 4 as the
        // LearnPrefs default and relabels the Mine tab at once. The home tab's practice label
        // changes only after a server answer, hence the await.
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_change_car_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_motorcycle).performClick();
        assertEquals(4, LearnPrefs.getDefaultSetting());
        assertEquals("摩托车", LearnTest.text(main, R.id.tv_car_type));
        TestBackend.await(() -> "精简200题".equals(LearnTest.text(main, R.id.look_practice_paper)));
    }

    private static void editNickname(Activity account, String name) {
        // The dialog is looked up as the latest one ShadowDialog recorded, so no other dialog may
        // open between the click and the lookup.
        account.findViewById(R.id.rl_nickname).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText(name);
        input.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void theNicknameIsSavedOnTheServerAndLogoutClearsTheToken() {
        long id = newUser("13600000001");
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(id));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // A name with a space and an exclamation mark is refused: the server record still holds
        // the nickname that newUser set.
        editNickname(account, "bad name!");
        assertEquals("新学员", TestBackend.user(id).get("nickname").getAsString());
        // A name of letters, digits and an underscore is accepted. The label is awaited first and
        // the server record is read afterwards, because the test expects the label to change only
        // once the save has reached the server.
        editNickname(account, "小明_2");
        TestBackend.await(() -> "小明_2".equals(LearnTest.text(account, R.id.tv_nickname)));
        assertEquals("小明_2", TestBackend.user(id).get("nickname").getAsString());

        // Logging out leaves an empty string as the stored token, not null, and finishes the
        // account screen.
        account.findViewById(R.id.btn_logout).performClick();
        assertEquals("", TokenManager.getAccessToken());
        assertTrue(account.isFinishing());
    }

    @Test
    public void thePrivacyPageGrantsNoLocationNorPlainContentAndOpensNoWindows() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_privacy_policy).performClick();
        // The WebViewActivity is built from the intent the Mine tab started, so it gets the same
        // extras the tap put there.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebSettings settings = page.webView.getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertFalse(settings.supportMultipleWindows());                      // a new-window link opens here
        // The geolocation prompt is answered through a callback that records whether permission
        // was allowed or retained. The page's WebChromeClient must do neither.
        boolean[] granted = {false};
        shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> granted[0] = allow || retain);
        assertFalse(granted[0]);
    }

    @Test
    public void closingTheAccountDeletesItAndClosesBothScreens() {
        long id = newUser("13600000002");
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(id));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.tv_close).performClick();
        Intent closeIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        AccountCloseActivity close = Robolectric.buildActivity(AccountCloseActivity.class, closeIntent).setup().get();
        close.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestBackend.await(close::isFinishing);
        // TestBackend.user returns null once no entry with this id is left in the server's users
        // array.
        assertEquals(null, TestBackend.user(id));
        assertEquals("", TokenManager.getAccessToken());
        shadowOf(account).receiveResult(closeIntent, Activity.RESULT_OK, shadowOf(close).getResultIntent());
        assertTrue(account.isFinishing());
    }
}
