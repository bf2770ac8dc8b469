/*
 * Robolectric tests of the coach's Students tab: filter counts, paging, search, adding and
 * deleting students, and opening one student's exam records. Before each test, arrange rebuilds
 * coach 700 and 33 students in the shared server data, first removing whatever earlier setups
 * left. The tab is then opened with that coach's token, and the test waits for the first page of
 * 30 rows and a total of 33. students counts the coach's students straight from the server data,
 * so checks after an add or a delete see the server's state, not the screen's.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.MainActivity;
import com.dormelor.axjk.activity.StudentExamRecordActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class StudentTest {
    /**
     * Students get ids from 701 up. arrange removes every user with this id or this coachId first,
     * so each setup starts from the same 33 students.
     */
    private static final long COACH = 700;
    /**
     * main and list are set by studentsTab before each test; list is the tab's RecyclerView.
     */
    private MainActivity main;
    private RecyclerView list;

    /** A coach of the stand-in with 33 students: 11 not logged in, 22 logged in, 2 of those VIP. */
    private static void arrange() {
        JsonArray users = TestBackend.SERVER.data().getAsJsonArray("users");
        // The loop walks backwards so that removing an entry does not shift the indexes still to
        // visit.
        for (int i = users.size() - 1; i >= 0; i--) {
            JsonObject u = users.get(i).getAsJsonObject();
            if (u.get("id").getAsLong() == COACH || (u.has("coachId") && u.get("coachId").getAsLong() == COACH)) {
                users.remove(i);
            }
        }
        // The coach is a copy of the user at index 2 and each student a copy of the user at index
        // 3, so they take over those users' other fields.
        JsonObject coach = users.get(2).getAsJsonObject().deepCopy();
        coach.addProperty("id", COACH);
        coach.addProperty("phone", "13900000700");
        users.add(coach);
        for (int i = 0; i < 33; i++) {
            JsonObject s = users.get(3).getAsJsonObject().deepCopy();
            s.addProperty("id", COACH + 1 + i);
            s.addProperty("studentName", "学员" + i);
            // The phone is 1370000 followed by 700+i padded to four digits: i = 2 gives
            // 13700000702, the number searched for later.
            s.addProperty("phone", String.format("1370000%04d", 700 + i));
            s.addProperty("coachId", COACH);
            // Every third student (i = 0, 3, …, 30), 11 in all, gets state 0 and the other 22 get
            // state 1. Only i = 1 and 2 are VIP. These are the 11/22/2 filter counts.
            s.addProperty("studentState", i % 3 == 0 ? 0 : 1);
            s.addProperty("foreverVipFlag", i == 1 || i == 2);
            users.add(s);
        }
        JsonArray records = TestBackend.SERVER.data().getAsJsonArray("examRecords");
        // Record 70001 is removed first so that each setup holds it once. It belongs to user 702
        // (i = 1), whose records are opened later.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getAsJsonObject().get("id").getAsLong() == 70001) {
                records.remove(i);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", 70001);
        record.addProperty("userId", COACH + 2);
        record.addProperty("carType", 1);
        record.addProperty("course", 1);
        record.addProperty("examScore", 96);
        record.addProperty("costTime", "25:30");
        record.addProperty("createTime", "2026-12-05 20:00:00");
        TestBackend.SERVER.data().getAsJsonArray("examRecords").add(record);
    }

    private static int students() {
        int n = 0;
        for (JsonElement e : TestBackend.SERVER.data().getAsJsonArray("users")) {
            // A user without coachId adds 0.
            n += e.getAsJsonObject().has("coachId") && e.getAsJsonObject().get("coachId").getAsLong() == COACH ? 1 : 0;
        }
        return n;
    }

    @Before
    public void studentsTab() {
        // arrange runs before the activity is built, so the first load already sees the 33
        // students.
        arrange();
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(COACH));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_student);
        TestBackend.await(() -> main.findViewById(R.id.recyclerView) != null);
        list = main.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 30 && "33".equals(LearnTest.text(main, R.id.allFilterCount)));
    }

    private RecyclerView.ViewHolder row(int position) {
        // The list is laid out 20000 px tall so that every loaded row has a view holder before the
        // lookup.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void countsFiltersSearchAndTheNextPage() {
        assertEquals("11", LearnTest.text(main, R.id.unLoginFilterCount));
        assertEquals("22", LearnTest.text(main, R.id.loggedInFilterCount));
        assertEquals("2", LearnTest.text(main, R.id.vipFilterCount));

        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        JsonObject data = TestBackend.SERVER.data();
        JsonArray users = data.getAsJsonArray("users");
        synchronized (data) {
            // The swap happens under the same lock that await holds while checking, and the
            // original array is kept so it can be put back.
            data.add("users", new JsonPrimitive("down"));                     // the stand-in answers 500
        }
        // The failed load-more shows the failure toast. Only after that toast appears is the array
        // restored.
        refresh.autoLoadMore();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null && "请求失败".equals(
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
        synchronized (data) {
            data.add("users", users);
        }
        // SmartRefreshLayout's autoLoadMore returns false while it cannot start a load, so await
        // repeats the call until a load starts.
        TestBackend.await(refresh::autoLoadMore);                              // once the failed load has settled
        TestBackend.await(() -> list.getAdapter().getItemCount() == 33);      // page 2 again, not page 3
        // The VIP filter reloads with only the 2 VIP students.
        main.findViewById(R.id.vipFilterLayout).performClick();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) main.findViewById(R.id.searchInput)).setText("13700000702");
        main.findViewById(R.id.ic_filter).performClick();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) main.findViewById(R.id.searchInput)).setText("无此人");
        main.findViewById(R.id.ic_filter).performClick();
        TestBackend.await(() -> main.findViewById(R.id.emptyView).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchStartsAtPageOneAndPagesOnWithItsWord() {
        JsonArray users = TestBackend.SERVER.data().getAsJsonArray("users");
        // With these 31 the coach has 64 students, so page 2 is full at 60 rows.
        for (int i = 0; i < 31; i++) {                                        // 31 more students, not named 学员
            JsonObject s = users.get(3).getAsJsonObject().deepCopy();
            s.addProperty("id", COACH + 100 + i);
            s.addProperty("studentName", "他人" + i);
            s.addProperty("phone", String.format("1360001%04d", i));
            s.addProperty("coachId", COACH);
            users.add(s);
        }
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 60);      // a full second page
        EditText search = main.findViewById(R.id.searchInput);
        search.setText("学员");
        // The search is fired from the keyboard's search action and starts again at page one: 30
        // of the 33 students whose name holds the word.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 30);
        // A later load-more adds only the last 3 of that name, so the search word is sent with the
        // page-2 request too.
        TestBackend.await(refresh::autoLoadMore);                              // once the last load has settled
        TestBackend.await(() -> list.getAdapter().getItemCount() == 33);      // the 学员 of page 2 alone
    }

    @Test
    public void addingRemovingAndAStudentsRecords() {
        // A seven-digit number is refused with a toast while the dialog stays open. An
        // eleven-digit one is accepted, and both the server's student count and the tab's total
        // rise to 34.
        main.findViewById(R.id.addStudent).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dlg_et_username)).setText("新学员");
        ((EditText) add.findViewById(R.id.dlg_et_password)).setText("1351234");        // not a phone number
        add.findViewById(R.id.dialog_btn_ok).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null && "输入正确的手机号".equals(
                ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString()));
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.dlg_et_password)).setText("13512345678");
        add.findViewById(R.id.dialog_btn_ok).performClick();
        TestBackend.await(() -> students() == 34);
        TestBackend.await(() -> "34".equals(LearnTest.text(main, R.id.allFilterCount)));

        row(0).itemView.findViewById(R.id.btn_del).performClick();               // 学员0 has not logged in
        // Confirming the delete dialog removes student i = 0 on the server, bringing the count
        // back to 33.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestBackend.await(() -> students() == 33);

        // The check waits until the list has refreshed and row 0 is the next student. Its records
        // screen then lists the single record arrange gave user 702.
        TestBackend.await(() -> "学员1".equals(((android.widget.TextView) row(0).itemView.findViewById(R.id.txt_name)).getText().toString()));
        row(0).itemView.findViewById(R.id.btn_check).performClick();            // 学员1, now first
        Intent records = shadowOf(main).getNextStartedActivity();
        StudentExamRecordActivity shown = Robolectric.buildActivity(StudentExamRecordActivity.class, records).setup().get();
        RecyclerView recordList = shown.findViewById(R.id.recordList);
        TestBackend.await(() -> recordList.getAdapter().getItemCount() == 1);
    }
}
