/*
 * Robolectric tests of the simulated exam screen. A VIP user sits a paper and a record is
 * uploaded, a two-question paper ends after its last answer, and a learner without VIP is sent to
 * OpenVipActivity. onScreen finds the question shown at a pager position by matching its text
 * against the server's question bank. answer clicks the option for the bank's answer letter or for
 * a wrong one, so each test controls its own score.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.activity.OpenVipActivity;
import com.dormelor.axjk.activity.TrueExamActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AnswerDetailDialog;
import app.dialog.DialogTrueExamHilt;
import app.util.LearnPrefs;
import app.util.MmkvUtils;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class TrueExamTest {

    @Before
    public void hangzhou() {
        // Reading SERVER runs TestBackend's static start, which sets axjk.baseUrl, before any app
        // code runs in the test.
        TestBackend.SERVER.baseUrl();
        MmkvUtils.putString("locateCityCode", "330100");
    }

    private static int records(long userId) {
        int n = 0;
        // Counts the server's exam records whose userId is this user, so an upload shows as a
        // count one higher.
        for (JsonElement r : TestBackend.SERVER.data().getAsJsonArray("examRecords")) {
            n += r.getAsJsonObject().get("userId").getAsLong() == userId ? 1 : 0;
        }
        return n;
    }

    private static TrueExamActivity open(long userId) {
        // Builds the exam screen with the user's token and waits until the pager holds 100
        // questions.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(userId));
        TrueExamActivity exam = Robolectric.buildActivity(TrueExamActivity.class).setup().get();
        ViewPager2 pager = exam.findViewById(R.id.layoutTrueExam_viewPager);
        TestBackend.await(() -> pager.getAdapter().getItemCount() == 100);
        return exam;
    }

    /** The question at a pager position, as the stand-in's data holds it (found by its text). */
    private static com.dormelor.axjk.model.vo.QuestionVO onScreen(ViewPager2 pager, int position) {
        // ViewPager2's first child is its inner RecyclerView. The holder's text starts with a
        // number up to '、', which is cut off so the rest can be compared exactly with
        // questionText: '1、text' gives 'text'. The matching bank entry is parsed with Gson into
        // QuestionVO.
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        TestBackend.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        String text = ((app.exam.ui.QuestionHolder) rv.findViewHolderForAdapterPosition(position)).getQuestion().getText().toString();
        String body = text.substring(text.indexOf('、') + 1);
        for (JsonElement e : TestBackend.SERVER.data().getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("questionText").getAsString().equals(body)) {
                return new com.google.gson.Gson().fromJson(e, com.dormelor.axjk.model.vo.QuestionVO.class);
            }
        }
        throw new AssertionError("not in the bank: " + body);
    }

    /** Answers the question on screen (true/false or single choice) and goes on to the next. */
    private static boolean answer(TrueExamActivity exam, com.dormelor.axjk.model.vo.QuestionVO q, boolean right) {
        // A wrong answer is B when the right one is A and A otherwise, so it differs from any
        // single-letter answer. Any letter other than A, B or C clicks the D option.
        String letter = right ? q.getAnswer() : ("A".equals(q.getAnswer()) ? "B" : "A");
        int id = "A".equals(letter) ? R.id.layoutTrueExam_nowAnswerA : "B".equals(letter) ? R.id.layoutTrueExam_nowAnswerB
                : "C".equals(letter) ? R.id.layoutTrueExam_nowAnswerC : R.id.layoutTrueExam_nowAnswerD;
        exam.findViewById(id).performClick();
        exam.findViewById(R.id.layoutTrueExam_nextQuestion).performClick();
        return right;
    }

    @Test
    public void aVipSitsTheSimulationAndTheRecordIsUploaded() {
        int before = records(2);
        // vip marks user 2 as VIP in the server data and returns its id, and the token is made for
        // that id.
        TrueExamActivity exam = open(TestBackend.vip(2));
        exam.findViewById(R.id.trueExam_confirm).performClick();
        assertEquals(View.VISIBLE, exam.findViewById(R.id.trueExam_layoutTrueExam).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();                               // the exam-time notice

        ViewPager2 pager = exam.findViewById(R.id.layoutTrueExam_viewPager);
        int right = 0;
        int done = 0;
        // Three true/false or single-choice questions are answered, the second one wrong.
        // Multiple-choice ones are skipped without an answer. After the wrong answer an
        // AnswerDetailDialog shows, titled with the question's number, position + 1.
        while (done < 3) {
            int position = pager.getCurrentItem();
            com.dormelor.axjk.model.vo.QuestionVO q = onScreen(pager, position);
            if (q.getQuestionType() == 2) {                                      // skip a multiple choice
                exam.findViewById(R.id.layoutTrueExam_nextQuestion).performClick();
                TestBackend.await(() -> pager.getCurrentItem() == position + 1);
                continue;
            }
            right += answer(exam, q, done != 1) ? 1 : 0;                         // the second one wrong
            TestBackend.await(() -> pager.getCurrentItem() == position + 1);
            done++;
            if (done == 2) {
                assertTrue(ShadowDialog.getLatestDialog() instanceof AnswerDetailDialog);
                String title = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogErrorLearn_title0)).getText().toString();
                assertTrue(title, title.startsWith((position + 1) + "、"));    // the question's number
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        assertEquals(2, right);

        RecyclerView card = exam.findViewById(R.id.layoutTrueExam_recyclerView2);
        // The answer card is laid out so that its cells exist. Tapping cell 7 moves the pager to
        // index 7.
        card.measure(0, 0);
        card.layout(0, 0, 1000, 1000);
        card.getChildAt(7).performClick();                                         // the card jumps
        TestBackend.await(() -> pager.getCurrentItem() == 7);

        // Commit opens a confirmation dialog whose tx2 button submits. The result dialog reports 2
        // points for the two right answers, and closing it uploads one record for user 2 and
        // finishes the screen.
        exam.findViewById(R.id.layoutTrueExam_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogTrueExamHilt_tx2).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof DialogTrueExamHilt);
        assertEquals("本次考试得分2分，不合格！祝您下次考试成功。",
                ((TextView) result.findViewById(R.id.dialogTrueExamHilt_score)).getText().toString());
        result.findViewById(R.id.dialogTrueExamHilt_close).performClick();
        TestBackend.await(() -> records(2) == before + 1);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void aShortPaperEndsOnceItsLastAnswerIsScored() {
        JsonArray bank = TestBackend.SERVER.data().getAsJsonArray("questions");
        int size = bank.size();
        // Appends copies of the first two true/false questions (questionType 0) with carType 2.
        // The loop stops once exactly two have been added.
        for (int i = 0; bank.size() < size + 2; i++) {                  // a bus paper of two true/false questions
            JsonObject q = bank.get(i).getAsJsonObject();
            if (q.get("questionType").getAsInt() == 0) {
                JsonObject bus = q.deepCopy();
                bus.addProperty("carType", 2);
                bank.add(bus);
            }
        }
        // With car type 2 as the default the paper holds just those two questions. The finally
        // block removes the added entries, so later tests see the bank as it was.
        LearnPrefs.setDefaultSetting(2);
        try {
            TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(TestBackend.vip(2)));
            TrueExamActivity exam = Robolectric.buildActivity(TrueExamActivity.class).setup().get();
            ViewPager2 pager = exam.findViewById(R.id.layoutTrueExam_viewPager);
            TestBackend.await(() -> pager.getAdapter().getItemCount() == 2);
            exam.findViewById(R.id.trueExam_confirm).performClick();
            ShadowDialog.getLatestDialog().dismiss();                               // the exam-time notice
            answer(exam, onScreen(pager, 0), true);
            TestBackend.await(() -> pager.getCurrentItem() == 1);
            answer(exam, onScreen(pager, 1), true);
            // After the last answer the result dialog appears without a commit; the two right
            // answers score 4 here.
            TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof DialogTrueExamHilt);
            assertEquals("本次考试得分4分，不合格！祝您下次考试成功。",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTrueExamHilt_score)).getText().toString());
        } finally {
            while (bank.size() > size) {
                bank.remove(bank.size() - 1);
            }
        }
    }

    @Test
    public void aLearnerWithoutVipIsSentToBuyIt() {
        TrueExamActivity exam = open(1);
        // A volume-down key event does not finish the screen.
        exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(exam.isFinishing());                                          // only back leaves
        // User 1 has no VIP: confirm starts OpenVipActivity and the exam layout stays hidden.
        exam.findViewById(R.id.trueExam_confirm).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, exam.findViewById(R.id.trueExam_layoutTrueExam).getVisibility());
    }
}
