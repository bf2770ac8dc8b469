/*
 * Robolectric tests that walk the traffic-sign catalogue level by level and check which
 * exam-material entries are free. tap waits for a list's data, lays the RecyclerView out so row
 * views exist, clicks a child view of one row and returns the intent that the click started. open
 * checks that the intent names the expected activity class and builds that activity from it. So
 * each screen in the chain is built by hand, one intent at a time.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.activity.ExamMaterialActivity;
import com.dormelor.axjk.activity.ExamMaterialDetailActivity;
import com.dormelor.axjk.activity.IconKnackActivity;
import com.dormelor.axjk.activity.IconKnackDetailActivity;
import com.dormelor.axjk.activity.IconKnackDetailGestureActivity;
import com.dormelor.axjk.activity.IconKnackSecondActivity;
import com.dormelor.axjk.activity.IconKnackThirdActivity;
import com.dormelor.axjk.activity.OpenVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class SignsAndMaterialsTest {

    /** Taps a row's registered child in the list and returns the screen it starts. */
    private static Intent tap(Activity a, int listId, int position, int childId) {
        RecyclerView list = a.findViewById(listId);
        // A RecyclerView that has not been laid out has no view holders. The list is measured and
        // laid out in a 1080 by 4000 area before the holder for the position is looked up; the
        // lookup gives null for a row outside that area.
        TestBackend.await(() -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        // The started intent is peeked until it is present, then taken, which also removes it so
        // the next tap on the same activity sees its own intent.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with a class-name mismatch instead of building an activity of the wrong type from
        // the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eachLevelOfTheSignCatalogueOpensTheNext() {
        IconKnackActivity groups = Robolectric.buildActivity(IconKnackActivity.class).setup().get();
        // Row 0 of the groups opens the sign list. Row 0 of that list opens a third level whose
        // title is the warning-sign group.
        IconKnackSecondActivity signs = open(IconKnackSecondActivity.class, tap(groups, R.id.recycler_view, 0, R.id.container_row));
        IconKnackThirdActivity warning = open(IconKnackThirdActivity.class, tap(signs, R.id.recycler_view, 0, R.id.container_row));
        assertEquals("警告标志", LearnTest.text(warning, R.id.title));
        // Tapping row 2 opens the detail pager at index 2, so the title reads 3/4 in a group of
        // four. Moving the pager to index 3 without animation updates the title to 4/4.
        IconKnackDetailActivity detail = open(IconKnackDetailActivity.class, tap(warning, R.id.recycler_view, 2, R.id.container_row));
        assertEquals("3/4", LearnTest.text(detail, R.id.title));
        ViewPager2 pager = detail.findViewById(R.id.vp2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3, false);
        assertEquals("4/4", LearnTest.text(detail, R.id.title));

        // Row 2 of the groups leads to a third level whose row 0 opens the gesture detail screen
        // instead of the sign pager.
        IconKnackThirdActivity gestures = open(IconKnackThirdActivity.class, tap(groups, R.id.recycler_view, 2, R.id.container_row));
        IconKnackDetailGestureActivity gesture = open(IconKnackDetailGestureActivity.class, tap(gestures, R.id.recycler_view, 0, R.id.container_row));
        assertEquals("停止信号", LearnTest.text(gesture, R.id.title));
    }

    @Test
    public void onlyTheFirstMaterialIsFree() {
        // With user 1's token, row 1 starts OpenVipActivity, while row 0 starts the detail screen
        // with page1.png as its fileName extra.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        ExamMaterialActivity materials = Robolectric.buildActivity(ExamMaterialActivity.class).setup().get();
        assertEquals(OpenVipActivity.class.getName(), tap(materials, R.id.dataList, 1, R.id.item_container).getComponent().getClassName());
        Intent free = tap(materials, R.id.dataList, 0, R.id.item_container);
        assertEquals("page1.png", free.getStringExtra("fileName"));
        ExamMaterialDetailActivity page = open(ExamMaterialDetailActivity.class, free);
        assertEquals("科一考前速记", LearnTest.text(page, R.id.tvTitle));
    }
}
