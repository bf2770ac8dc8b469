/*
 * Robolectric tests of the video screens. They cover a course video list that either starts the
 * player or shows a VIP sheet, depending on the row and the user; a locked video whose hint
 * appears during play; and the skill-video pager's lock and one-time guide. Each test saves an
 * access token for a test user from TestBackend's server before building an activity, because what
 * the screens show depends on who is signed in. Timing is simulated by advancing Robolectric's
 * main looper by hand, not by waiting in real time.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.axjk.activity.SkillVideoPlayActivity;
import com.dormelor.axjk.activity.SubjectVideoActivity;
import com.dormelor.axjk.activity.SubjectVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.VipDialog2;
import app.exam.holder.SkillVideoViewHolder;
import app.util.LearnPrefs;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Runs before each test, so every activity built later sees the server and the playable media.
     * baseUrl() is called only for its effect, and its value is dropped.
     */
    @Before
    public void media() {
        TestBackend.SERVER.baseUrl();
        TestBackend.playableMedia(120_000);
    }

    /**
     * Waits until the adapter holds rows + 1 items, then measures and lays the list out on a 1080
     * by 4000 area. A list that is never laid out has no bound holders, so
     * findViewHolderForAdapterPosition would give null. For example, rows 3 waits for 4 items: the
     * header and three data rows.
     */
    private static RecyclerView courseList(SubjectVideoActivity list, int rows) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == rows + 1);   // + header
        // Zero specs mean UNSPECIFIED, so the list measures itself freely before the fixed layout
        // below.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Signs in as userId and opens course 2, video type 1. It then clicks the player view of a
     * data row and returns the Intent that click started, or null when the click started nothing,
     * as when a VIP sheet opens instead.
     */
    private static Intent open(long userId, int position) {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(userId));
        Intent start = new Intent().putExtra("course", 2).putExtra("videoType", 1);
        SubjectVideoActivity list = Robolectric.buildActivity(SubjectVideoActivity.class, start).setup().get();
        RecyclerView rv = courseList(list, 3);
        // The header shifts data rows by one: position 2 is adapter position 3, the third course
        // row.
        rv.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.video_player).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void freeCourseVideosPlayAndLockedOnesAskForVip() {
        // User 1 opens the first row straight into the player.
        Intent free = open(1, 0);
        assertEquals(SubjectVideoPlayActivity.class.getName(), free.getComponent().getClassName());
        // Set before the locked row is clicked, because the sheet's plan names checked below
        // follow this setting.
        LearnPrefs.setCourseSetting(2);                          // the home tab's 科二
        assertNull(open(1, 2));                                  // locked for a learner
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof VipDialog2);
        // The plan names may arrive after the sheet opens, so the check waits for the first one
        // before reading the others directly.
        TestBackend.await(() -> "科二科三会员".equals(((TextView) sheet.findViewById(R.id.tv_four_name)).getText().toString()));
        assertEquals("永久会员", ((TextView) sheet.findViewById(R.id.tv_permanent_name)).getText().toString());
        assertEquals("¥98", ((TextView) sheet.findViewById(R.id.tv_permanent_price)).getText().toString());
        // The same locked row opens the player for a user made VIP by TestBackend.vip(2).
        assertEquals(SubjectVideoPlayActivity.class.getName(), open(TestBackend.vip(2), 2).getComponent().getClassName());
    }

    @Test
    public void theTwentySecondTrialStopsALockedVideo() {
        // Builds the player directly with the extras the list would pass: URL, title, HTML
        // article, course and video type.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        Intent video = new Intent().putExtra("videoUrl", TestBackend.SERVER.baseUrl() + "/media/video.mp4")
                .putExtra("videoTitle", "倒车入库").putExtra("article", "<p>要点</p>").putExtra("course", 2).putExtra("videoType", 1);
        SubjectVideoPlayActivity play = Robolectric.buildActivity(SubjectVideoPlayActivity.class, video).setup().get();
        TestBackend.await(() -> play.videoPlayer.getStartButton().getVisibility() == View.GONE);     // playing
        // Advances the looper clock by 10 simulated seconds; at that point the hint must still be
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, play.findViewById(R.id.hint_layout).getVisibility());
        // At 22 seconds in total the hint shows, while the start button stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.VISIBLE, play.findViewById(R.id.hint_layout).getVisibility());
        assertEquals(View.GONE, play.videoPlayer.getStartButton().getVisibility());
    }

    /**
     * The pager's first child is cast to RecyclerView to reach its page holders; the result is
     * null while that page is not bound, which is why the later wait checks for null first.
     */
    private static SkillVideoViewHolder page(SkillVideoPlayActivity activity, int position) {
        return (SkillVideoViewHolder) ((RecyclerView) activity.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void skillVideoSixAsksForVipAndOnePlaysWithTheGuideOnce() {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        // Builds a JSON array of six skills, 技巧0 to 技巧5, all with the same video URL. Only entries
        // after the first get a leading comma, so i == 0 adds none.
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < 6; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"技巧").append(i).append("\",\"videoUrl\":\"")
                    .append(TestBackend.SERVER.baseUrl()).append("/media/video.mp4\"}");
        }
        String videos = list + "]";
        // Position 5 is the sixth and last entry, the locked one.
        Intent sixth = new Intent().putExtra("skillVideoList", videos).putExtra("position", 5);
        SkillVideoPlayActivity locked = Robolectric.buildActivity(SkillVideoPlayActivity.class, sixth).setup().get();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof VipDialog2);
        // The locked page's item view is disabled as well as the sheet being shown.
        assertFalse(page(locked, 5).getItemView().isEnabled());

        Intent first = new Intent().putExtra("skillVideoList", videos).putExtra("position", 0);
        SkillVideoPlayActivity free = Robolectric.buildActivity(SkillVideoPlayActivity.class, first).setup().get();
        TestBackend.await(() -> page(free, 0) != null && page(free, 0).getPlayer().getStartButton().getVisibility() == View.GONE);
        // Order matters: locked gets focus first and shows the guide; free, focused after it, has
        // no guide view at all.
        locked.onWindowFocusChanged(true);
        assertTrue(locked.guideView.isDialogShowing());
        free.onWindowFocusChanged(true);
        assertNull(free.guideView);                                // shown once only
    }
}
