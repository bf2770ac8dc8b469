/*
 * Robolectric tests that seed the shared test backend with a coach account and its commission and
 * withdrawal rows, then drive the promotion, income, withdrawal and income-detail screens against
 * it. arrange() rebuilds the coach's rows from copies of existing records before each test and
 * saves the coach's token, so both tests read the same figures. 35 commissions of 10.00 make a
 * total of 350.00. The one 5.00 withdrawal in progress leaves a balance of 345.00, and the 31
 * failed ones are not deducted. The main test binds the account through a simulated auth response
 * before a second withdraw click can open the cash-out screen.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.IncomeDetailActivity;
import com.dormelor.axjk.activity.MainActivity;
import com.dormelor.axjk.activity.PutCashActivity;
import com.dormelor.axjk.wxapi.WXEntryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    /**
     * Id given to the seeded coach; every row this class adds or deletes is matched on it.
     */
    private static final long COACH = 710;

    /**
     * A coach with 35 commissions of 10.00 (one this month), one 5.00 withdrawal in progress and
     * 31 failed ones.
     */
    @Before
    public void arrange() {
        ((AxjkApplication) RuntimeEnvironment.getApplication()).initSdk();
        JsonObject data = TestBackend.SERVER.data();
        JsonArray users = data.getAsJsonArray("users");
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited; this clears any user already carrying this id, so the data ends up with one
        // copy.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getAsJsonObject().get("id").getAsLong() == COACH) {
                users.remove(i);
            }
        }
        // The third user record serves as a template; dropping wxAppOpenid leaves the coach
        // unbound, which is why the first withdraw click in the test offers binding instead of
        // opening the cash-out screen.
        JsonObject coach = users.get(2).getAsJsonObject().deepCopy();
        coach.addProperty("id", COACH);
        coach.addProperty("phone", "13900000710");
        coach.remove("wxAppOpenid");
        users.add(coach);
        // Removes the coach's existing commission and withdrawal rows, again back to front, so the
        // counts below are exact.
        for (String table : new String[]{"commissions", "putCash"}) {
            JsonArray rows = data.getAsJsonArray(table);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).getAsJsonObject().get("coachId").getAsLong() == COACH) {
                    rows.remove(i);
                }
            }
        }
        // Only the first commission is stamped with the current yyyy-MM, so this month's income is
        // 10.00; the other 34 share one fixed month.
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date());
        for (int i = 0; i < 35; i++) {
            JsonObject c = data.getAsJsonArray("commissions").get(0).getAsJsonObject().deepCopy();
            c.addProperty("coachId", COACH);
            c.addProperty("commissionMoney", "10.00");
            c.addProperty("openVipTime", (i == 0 ? month : "2025-01") + "-10 10:00:00");
            data.getAsJsonArray("commissions").add(c);
        }
        // Copies the first withdrawal row as the in-progress 5.00 one; the 31 failures are copies
        // of it with putCashState 3, giving 32 rows for the coach.
        JsonObject pending = data.getAsJsonArray("putCash").get(0).getAsJsonObject().deepCopy();
        pending.addProperty("coachId", COACH);
        pending.addProperty("putCashMoney", "5.00");
        data.getAsJsonArray("putCash").add(pending);
        for (int i = 0; i < 31; i++) {
            JsonObject failed = pending.deepCopy();
            failed.addProperty("putCashState", 3);
            data.getAsJsonArray("putCash").add(failed);
        }
        // Screens built afterwards read this token, so they act as the coach.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(COACH));
    }

    /**
     * Builds a fresh MainActivity on each call and switches its bottom navigation to the given
     * item.
     */
    private static MainActivity tab(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(item);
        return main;
    }

    /**
     * Counts the coach's withdrawal rows in any state: 32 after arrange().
     */
    private static int withdrawals() {
        int n = 0;
        for (JsonElement e : TestBackend.SERVER.data().getAsJsonArray("putCash")) {
            n += e.getAsJsonObject().get("coachId").getAsLong() == COACH ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pricesIncomeWeChatBindingAndAWithdrawal() {
        MainActivity promote = tab(R.id.nav_promote);
        // The promotion tab fills its price asynchronously, so the view is polled until it shows
        // 98.00.
        TestBackend.await(() -> promote.findViewById(R.id.tv_primary_price) != null
                && "98.00".equals(LearnTest.text(promote, R.id.tv_primary_price)));

        MainActivity main = tab(R.id.nav_income);
        // 350.00 = 35 × 10.00; the balance 345.00 is that total less the 5.00 in progress, with
        // the failed withdrawals not counted.
        TestBackend.await(() -> main.findViewById(R.id.income_total) != null && "350.00".equals(LearnTest.text(main, R.id.income_total)));
        assertEquals("10.00", LearnTest.text(main, R.id.income_thisMonth));
        assertEquals("345.00", LearnTest.text(main, R.id.income_balance));

        main.findViewById(R.id.income_withdraw).performClick();          // not bound: offer binding
        // Confirms the binding dialog, then answers as the auth SDK would, through
        // WXEntryActivity.onResp with code wx-code-1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        entry.onResp(resp);                                            // WeChat's answer
        // The backend turns the code into openid-wx-code-1; waiting for it on the stored user
        // means the second click sees a bound account.
        TestBackend.await(() -> "openid-wx-code-1".equals(TokenManager.getTokenInfo().getUser().getWxAppOpenid()));

        main.findViewById(R.id.income_withdraw).performClick();
        // Now that the account is bound, the click starts PutCashActivity, and the screen is built
        // from that same intent.
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(PutCashActivity.class.getName(), start.getComponent().getClassName());
        PutCashActivity cash = Robolectric.buildActivity(PutCashActivity.class, start).setup().get();
        EditText amount = cash.findViewById(R.id.edit_cash_amount);
        assertFalse(cash.findViewById(R.id.btn_submit).isEnabled());           // nothing typed: 提交 does nothing
        amount.setText("600");                                           // over the limit: cut to the balance
        assertEquals("345.00", amount.getText().toString());
        // Typing alone posts nothing, so the count is still 32.
        assertEquals(32, withdrawals());
        amount.setText("2.5");
        cash.findViewById(R.id.btn_submit).performClick();
        // Submitting 2.5 adds exactly one row.
        TestBackend.await(() -> withdrawals() == 33);
        // putExtra changes start itself, so this second screen gets a 0.00 balance extra on the
        // same intent.
        PutCashActivity empty = Robolectric.buildActivity(PutCashActivity.class, start.putExtra("balanceStr", "0.00")).setup().get();
        EditText none = empty.findViewById(R.id.edit_cash_amount);
        none.setText("5");                                               // 余额 0.00: refused, no loop
        assertEquals("", none.getText().toString());
        // The toast uses a custom view, so its text is read from that view's TextView.
        assertEquals("余额不足", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_message_TextView)).getText().toString());
        MainActivity again = tab(R.id.nav_income);
        // A fresh income tab shows 345.00 − 2.50 = 342.50.
        TestBackend.await(() -> again.findViewById(R.id.income_balance) != null && "342.50".equals(LearnTest.text(again, R.id.income_balance)));

        // 收益明细: the withdrawals tab pages, the new one last, in progress
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        detail.findViewById(R.id.tab_expense_button).performClick();
        TestBackend.await(() -> detail.findViewById(R.id.putCash_recyclerView) != null);
        RecyclerView rows = detail.findViewById(R.id.putCash_recyclerView);
        // The withdrawals list first shows a page of 30 of the coach's 33 rows.
        TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 30);
        assertTrue(rows.isShown());
        ((SmartRefreshLayout) rows.getParent()).autoLoadMore();
        // Load-more on the enclosing refresh layout brings the remaining 3.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 33);
        // A 40000-pixel-tall layout gives adapter position 32, the newest row, a bound view
        // holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 40000);
        View last = rows.findViewHolderForAdapterPosition(32).itemView;
        assertEquals("-2.50元", ((TextView) last.findViewById(R.id.cash_money_tv)).getText().toString());
        assertEquals("提现中", ((TextView) last.findViewById(R.id.label_tv)).getText().toString());
    }

    @Test
    public void theCommissionDetailPages() {
        // The commission tab pages the same way: 30 rows first, then the remaining 5 of 35 after
        // load-more.
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        RecyclerView commissions = detail.findViewById(R.id.commission_recyclerView);
        TestBackend.await(() -> commissions.getAdapter() != null && commissions.getAdapter().getItemCount() == 30);
        ((SmartRefreshLayout) commissions.getParent()).autoLoadMore();
        TestBackend.await(() -> commissions.getAdapter().getItemCount() == 35);
    }
}
