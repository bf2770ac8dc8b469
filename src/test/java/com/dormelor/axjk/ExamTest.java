/*
 * Robolectric tests of the mock exam, the wrong-answer and saved-question lists, and time
 * formatting, run against TestBackend's server, whose JSON data the tests read and change
 * directly. Each test starts as user 1 with city code 330100, auto-next off and playable media.
 * Each test then checks both the screens and the records stored on the server.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.activity.ErrorCollectActivity;
import com.dormelor.axjk.activity.ExamReadyActivity;
import com.dormelor.axjk.activity.ExamResultActivity;
import com.dormelor.axjk.activity.LearnActivity;
import com.dormelor.axjk.model.vo.QuestionVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.exam.ui.QuestionAdapter;
import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.TimeUtils;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Runs before every test: it saves user 1's token, sets the city code, turns off LearnPrefs
     * auto-next and makes media playable.
     */
    @Before
    public void learner() {
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        MmkvUtils.putString("locateCityCode", "330100");
        LearnPrefs.setAutoNext(false);
        TestBackend.playableMedia(300);
    }

    /**
     * Returns user 1's exam records in server order. The test reads the newest one at index
     * before, which assumes new records are appended at the end.
     */
    private static JsonArray records() {
        JsonArray mine = new JsonArray();
        for (com.google.gson.JsonElement r : TestBackend.SERVER.data().getAsJsonArray("examRecords")) {
            if (r.getAsJsonObject().get("userId").getAsLong() == 1) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** Answers the question at a position, rightly or not; false when it is a multiple-choice one. */
    private static boolean answer(LearnActivity exam, int position, boolean right) {
        ViewPager2 pager = exam.findViewById(R.id.questionPager);
        // Jumps to the page without a smooth scroll, then reads that page's question from the
        // adapter list at the same index.
        pager.setCurrentItem(position, false);
        QuestionVO q = ((QuestionAdapter) pager.getAdapter()).questions.get(position);
        // Type 2 questions are skipped and reported as false, so the caller does not count them.
        if (q.getQuestionType() == 2) {
            return false;
        }
        // A wrong answer is B when the correct one is A, and A otherwise. Example: correct C gives
        // A, and correct A gives B.
        String letter = right ? q.getAnswer() : ("A".equals(q.getAnswer()) ? "B" : "A");
        // Maps the letter to its option layout; any letter other than A, B or C falls through to
        // D.
        int id = "A".equals(letter) ? R.id.layout_a : "B".equals(letter) ? R.id.layout_b : "C".equals(letter) ? R.id.layout_c : R.id.layout_d;
        LearnTest.page(exam, position).choiceView.findViewById(id).performClick();
        return true;
    }

    @Test
    public void aMockExamIsScoredRecordedAndReviewed() {
        // Replaces the 330100 set before each test, for this test only.
        MmkvUtils.putString("locateCityCode", "0");                    // no city: the national bank
        ExamReadyActivity ready = Robolectric.buildActivity(ExamReadyActivity.class).setup().get();
        // Waits for the ready screen's count label to load before the test counts the existing
        // records.
        TestBackend.await(() -> "已考0次".equals(LearnTest.text(ready, R.id.texExam)));
        int before = records().size();
        ready.findViewById(R.id.startExam).performClick();
        // The exam is built from the intent the ready screen started, so it gets the same extras.
        ActivityController<LearnActivity> examRun = Robolectric.buildActivity(LearnActivity.class, shadowOf(ready).getNextStartedActivity()).setup();
        LearnActivity exam = examRun.get();
        TestBackend.await(() -> "1/100".equals(LearnTest.text(exam, R.id.progress_text)));

        int right = 0;
        int wrong = 0;
        // Walks the pages from 0, answering two correctly and then one wrongly, and skips type 2
        // pages until both counts are met. Example: if page 1 is type 2, pages 0 and 2 are
        // answered correctly and page 3 wrongly.
        for (int i = 0; right < 2 || wrong < 1; i++) {
            boolean answerRight = right < 2;
            if (answer(exam, i, answerRight)) {
                right += answerRight ? 1 : 0;
                wrong += answerRight ? 0 : 1;
            }
        }
        // Leaving early opens a confirm dialog, whose negative button submits the paper.
        exam.findViewById(R.id.btn_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_negative).performClick();      // 现在交卷
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(2, result.getIntExtra("score", -1));             // 100 questions, 1 point each
        examRun.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(46));  // the closed exam's time runs out unheard
        // If the destroyed exam's timer had fired, a newer dialog would have replaced confirm as
        // the latest one.
        assertEquals(confirm, ShadowDialog.getLatestDialog());
        // The submission reaches the server asynchronously, so the test polls until one more
        // record exists.
        TestBackend.await(() -> records().size() == before + 1);
        assertEquals(2, records().get(before).getAsJsonObject().get("examScore").getAsInt());

        // Opens the result screen from the intent the exam started, which carries score 2.
        ExamResultActivity shown = Robolectric.buildActivity(ExamResultActivity.class, result).setup().get();
        assertEquals("2", LearnTest.text(shown, R.id.score));
        assertEquals("不合格", LearnTest.text(shown, R.id.result));
        shown.findViewById(R.id.exercise).performClick();
        LearnActivity review = Robolectric.buildActivity(LearnActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        // The review opened from the result shows 1/1, matching the single wrong answer given.
        TestBackend.await(() -> "1/1".equals(LearnTest.text(review, R.id.progress_text)));

        ActivityController<ExamReadyActivity> listedRun = Robolectric.buildActivity(ExamReadyActivity.class).setup();
        ExamReadyActivity listed = listedRun.get();
        // A new ready screen reflects the added record in its count.
        TestBackend.await(() -> ("已考" + (before + 1) + "次").equals(LearnTest.text(listed, R.id.texExam)));
        RecyclerView list = listed.findViewById(R.id.recordList);
        JsonElement mine = records().get(before);
        TestBackend.SERVER.data().getAsJsonArray("examRecords").remove(mine);   // gone elsewhere: a reload empties the list
        // requestRefresh followed by pause and resume makes the open screen reload, so the count
        // and the list both fall back to before.
        ExamReadyActivity.requestRefresh();
        listedRun.pause().resume();
        TestBackend.await(() -> ("已考" + before + "次").equals(LearnTest.text(listed, R.id.texExam)));
        assertEquals(before, list.getAdapter().getItemCount());
        // Putting the record back and reloading brings the count up again.
        TestBackend.SERVER.data().getAsJsonArray("examRecords").add(mine);
        ExamReadyActivity.requestRefresh();
        listedRun.pause().resume();
        TestBackend.await(() -> ("已考" + (before + 1) + "次").equals(LearnTest.text(listed, R.id.texExam)));
        // The list must be measured and laid out before getChildAt returns row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.container_ll).performClick();   // the row's delete
        // The row's delete removes one of user 1's records on the server.
        TestBackend.await(() -> records().size() == before);
    }

    @Test
    public void wrongAndSavedListsFillAndClear() {
        // Sequence practice shows 1/101: 100 national questions plus 1 from Hangzhou.
        LearnActivity practice = Robolectric.buildActivity(LearnActivity.class, LearnTest.practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(LearnTest.text(practice, R.id.progress_text)));
        // Answers page 0 wrongly and then saves it, which should add entries to the user's errors
        // and collects on the server.
        answer(practice, 0, false);
        LearnTest.page(practice, 0).collectView.performClick();
        JsonObject user = TestBackend.SERVER.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // Both updates reach the server asynchronously, so the test polls until both are there.
        TestBackend.await(() -> user.has("errors") && user.has("collects") && user.getAsJsonArray("collects").size() > 0);

        ErrorCollectActivity lists = Robolectric.buildActivity(ErrorCollectActivity.class).setup().get();
        // Waits until the lists screen shows non-zero counts for both lists.
        TestBackend.await(() -> !"0".equals(LearnTest.text(lists, R.id.txt_error_count)) && !"0".equals(LearnTest.text(lists, R.id.txt_collect_count)));
        assertTrue(user.getAsJsonArray("errors").toString().contains("1001"));

        // Clearing the saved questions asks for confirmation, and the positive button confirms it.
        lists.findViewById(R.id.txt_collect_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        TestBackend.await(() -> user.getAsJsonArray("collects").size() == 0);
        // The count label reads 0 once the server's list is empty.
        assertEquals("0", LearnTest.text(lists, R.id.txt_collect_count));
    }

    @Test
    public void aFullMinuteIsShownAsOneMinute() {
        // 60 seconds is exactly one minute, so both formatters give 01:00, while 59 stays 00:59.
        assertEquals("01:00", TimeUtils.formatSecondsLong(60));
        assertEquals("01:00", TimeUtils.formatSeconds(60));
        assertEquals("00:59", TimeUtils.formatSeconds(59));
    }
}
