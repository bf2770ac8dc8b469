/*
 * Robolectric tests of the VIP purchase flow. They cover which payment each pay method starts,
 * what a WeChat success does, the pay-method marks in VipDialog2, and the discount dialog on
 * leaving. Each test signs in a test user from TestBackend's server, and open also waits until the
 * permanent plan's name shows, so the plans have loaded. No payment completes here: orders are
 * counted in the server's data by their orderNo prefix, and Alipay's PayTask shown here always
 * answers 6001 with the memo 用户中途取消.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dormelor.axjk.activity.OpenVipActivity;
import com.dormelor.axjk.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ActionDialog;
import app.util.LearnPrefs;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Runs before each test: baseUrl() is called only for its effect, and the application's
     * initSdk runs before any activity is built.
     */
    @Before
    public void consented() {
        TestBackend.SERVER.baseUrl();
        ((AxjkApplication) RuntimeEnvironment.getApplication()).initSdk();
    }

    /**
     * Returns only after the plans have loaded, so callers can read plan texts at once.
     */
    private static OpenVipActivity open(long userId) {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(userId));
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        TestBackend.await(() -> "永久会员".equals(LearnTest.text(vip, R.id.permanent_name_text)));
        return vip;
    }

    /**
     * Counts the server's orders whose orderNo begins with channel, and gives 0 when there is no
     * orders array. For example, an orderNo starting with alipay counts for "alipay" but not for
     * "wx".
     */
    private static int orders(String channel) {
        JsonArray all = TestBackend.SERVER.data().getAsJsonArray("orders");
        int n = 0;
        for (int i = 0; all != null && i < all.size(); i++) {
            n += all.get(i).getAsJsonObject().get("orderNo").getAsString().startsWith(channel) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachPayMethodStartsItsOwnPaymentAndNothingPays() {
        OpenVipActivity vip = open(1);
        assertEquals("科一科四会员", LearnTest.text(vip, R.id.upgrade_name_text));
        // Counts taken before any click, so the checks below measure only the new orders.
        int wx = orders("wx");
        int ali = orders("alipay");

        vip.findViewById(R.id.wx_pay_layout).performClick();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.wx_check_icon).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.alipay_check_icon).getVisibility());
        // A WeChat click adds exactly one wx order and no alipay order.
        TestBackend.await(() -> orders("wx") == wx + 1);
        assertEquals(ali, orders("alipay"));

        vip.findViewById(R.id.alipay_layout).performClick();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.alipay_check_icon).getVisibility());
        // The Alipay answer, a cancel, ends in an ActionDialog carrying its memo, after one alipay
        // order was created.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        assertEquals(ali + 1, orders("alipay"));
        assertEquals("用户中途取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content)).getText().toString());
        // A cancelled payment leaves the user with neither a lifetime nor a timed VIP.
        assertFalse(LearnPrefs.isForeverVip() || LearnPrefs.isVipValid());
    }

    @Test
    public void aWeChatSuccessShowsTheResultAndRefreshesTheToken() throws Exception {
        OpenVipActivity vip = open(1);
        // The token before the payment, compared at the end to see that it was replaced.
        String before = TokenManager.getAccessToken();
        // Sleeps just over a second in real time before the answer, ahead of the check that the
        // refreshed token differs from the old one.
        Thread.sleep(1100);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success code; onResp is called directly instead of through the
        // WeChat app.
        resp.errCode = 0;
        entry.onResp(resp);                                    // WeChat's answer
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) result.findViewById(R.id.dialog_tv_content)).getText().toString().startsWith("恭喜您成功开通"));
        // Confirming the result dialog leads to the token refresh and to the VIP screen finishing.
        result.findViewById(R.id.dialog_btn_ok).performClick();
        TestBackend.await(() -> !before.equals(TokenManager.getAccessToken()));
        assertTrue(vip.isFinishing());
        assertFalse(LearnPrefs.isForeverVip());                // only the server makes a VIP
    }

    @Test
    public void theVipSheetMarksThePayMethodChosen() {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        // The host activity loads the plans that the sheet's texts wait for.
        OpenVipActivity host = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        app.dialog.VipDialog2 sheet = new app.dialog.VipDialog2(host);
        sheet.show();
        sheet.findViewById(R.id.fl_course4).performClick();                   // before the plans arrive: nothing yet
        // Waits on the host's permanent plan name, which shows the plans have arrived.
        TestBackend.await(() -> !LearnTest.text(host, R.id.permanent_name_text).isEmpty());
        assertEquals(View.GONE, sheet.findViewById(R.id.iv_ali).getVisibility());    // WeChat, the default, alone
        // Choosing Alipay marks it and clears the WeChat mark; choosing WeChat again swaps the
        // marks back.
        sheet.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_ali).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.iv_wx).getVisibility());
        sheet.findViewById(R.id.rl_weichat).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.iv_wx).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.iv_ali).getVisibility());
    }

    @Test
    public void leavingShowsTheDiscountDialogExceptToAVip() {
        OpenVipActivity vip = open(1);
        // For a non-VIP user, back shows the promo dialog, keeps the screen open, and leaves a
        // nonzero spare VIP count.
        vip.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertFalse(vip.isFinishing());
        assertNotEquals(0, LearnPrefs.getSpareVipCount());

        OpenVipActivity forVip = open(TestBackend.vip(2));
        // For a VIP user, back simply finishes the screen.
        forVip.onBackPressed();
        assertTrue(forVip.isFinishing());
    }
}
