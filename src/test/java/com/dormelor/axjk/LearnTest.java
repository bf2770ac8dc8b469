/*
 * Robolectric tests of the question-practice screens against the test backend, signed in as user 1
 * with a city code stored and media playback stubbed. They answer questions through the pager's
 * view holders and check the right and wrong counters and the answer records, read back on a
 * background thread. They also check the user's errors and collects on the backend, resuming at
 * the last index, the answer sheet and the font size. Further tests cover the free-explanation
 * quota with its VIP dialog, skill-text formatting and the routes from the special-exercise and
 * chapter lists into practice. The static helpers are shared with other test classes.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.dormelor.axjk.activity.ChapterActivity;
import com.dormelor.axjk.activity.ExplanationPlayActivity;
import com.dormelor.axjk.activity.LearnActivity;
import com.dormelor.axjk.activity.SpecialExerciseActivity;
import com.dormelor.axjk.model.db.LearnRecordBean;
import com.dormelor.axjk.model.dto.QuestionDTO;
import com.dormelor.axjk.model.vo.QuestionVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.VipDialog2;
import app.exam.holder.QuestionViewHolder;
import app.exam.model.QuestionType;
import app.exam.ui.QuestionAdapter;
import app.learn.QuestionApi;
import app.util.BackgroundTask;
import app.util.DensityUtil;
import app.util.MmkvUtils;
import app.util.TaskExecutor;
import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Before
    public void learner() {
        // Each test runs as user 1; the city code goes into MMKV and
        // TestBackend.playableMedia(300) is set up before any activity starts.
        TokenManager.saveAccessToken(TestBackend.SERVER.tokenFor(1));
        MmkvUtils.putString("locateCityCode", "330100");
        TestBackend.playableMedia(300);
    }

    /**
     * Builds the extras LearnActivity reads: a normal-mode question set chosen by classify type,
     * classify id and chapter id, opening at lastIndex.
     */
    static Intent practice(String classifyType, long classifyId, int chapterId, int lastIndex) {
        return new Intent().putExtra("showType", QuestionType.TYPE_NORMAL).putExtra("classifyType", classifyType)
                .putExtra("classifyId", classifyId).putExtra("chapterId", chapterId).putExtra("lastIndex", lastIndex);
    }

    /**
     * Waits until the pager sits on position and the holder stored there is bound to that same
     * position, so a holder recycled from another page is not returned.
     */
    static QuestionViewHolder page(LearnActivity activity, int position) {
        ViewPager2 pager = activity.findViewById(R.id.questionPager);
        QuestionAdapter adapter = (QuestionAdapter) pager.getAdapter();
        TestBackend.await(() -> pager.getCurrentItem() == position && adapter.getHolders().get(position) != null
                && adapter.getHolders().get(position).getBindingAdapterPosition() == position);
        return adapter.getHolders().get(position);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs work through TaskExecutor and polls until onPostExecute has stored the result; the
     * one-element array lets the anonymous class write it. A null result never satisfies the wait,
     * so work must return a non-null value.
     */
    static <T> T background(java.util.function.Supplier<T> work) {
        Object[] out = new Object[1];
        TaskExecutor.execute(new BackgroundTask<String, T>("") {
            @Override
            public T doInBackground(String p) {
                return work.get();
            }

            @Override
            public void onPostExecute(T r) {
                out[0] = r;
            }
        });
        TestBackend.await(() -> out[0] != null);
        @SuppressWarnings("unchecked") T r = (T) out[0];
        return r;
    }

    /**
     * The record key that matches practice("sequence", -1L, -1, ...): car type 1, course 1, and no
     * classify or chapter id.
     */
    static QuestionDTO sequenceKey() {
        QuestionDTO dto = new QuestionDTO();
        dto.setCarType(1);
        dto.setCourse(1);
        dto.setClassifyType("sequence");
        dto.setClassifyId(-1L);
        dto.setChapterId(-1);
        return dto;
    }

    @Test
    public void sequencePracticeMarksRecordsAndResumes() {
        ActivityController<LearnActivity> c = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup();
        LearnActivity activity = c.get();
        // Progress 1/101 means the first of 101 questions.
        TestBackend.await(() -> "1/101".equals(text(activity, R.id.progress_text)));
        page(activity, 0).choiceView.findViewById(R.id.layout_a).performClick();   // 1001: A is right
        QuestionViewHolder second = page(activity, 1);                                // auto-next after the tone
        second.choiceView.findViewById(R.id.layout_a).performClick();               // 1002: B is right
        // One right answer and one wrong answer give counts of 1 and 1.
        assertEquals("1", text(activity, R.id.tv_correct_count));
        assertEquals("1", text(activity, R.id.tv_wrong_count));
        // Option A of the second question turns to the error background once marking runs.
        TestBackend.await(() -> shadowOf(((TextView) page(activity, 1).choiceView.findViewById(R.id.label_a)).getBackground())
                .getCreatedFromResId() == R.drawable.bg_choose_error);

        // Both answers are stored locally under the sequence key, and the wrong one, 1002, reaches
        // the first user record's errors on the backend.
        List<LearnRecordBean> records = background(() -> QuestionApi.queryRecords(sequenceKey()));
        assertEquals(2, records.size());
        JsonObject user = TestBackend.SERVER.data().getAsJsonArray("users").get(0).getAsJsonObject();
        TestBackend.await(() -> user.has("errors") && user.getAsJsonArray("errors").toString().contains("1002"));

        // After the activity is torn down, the stored last index is 1, the second question.
        // Reopening with it shows 2/101 with the earlier counts.
        c.pause().stop().destroy();
        int resume = background(() -> QuestionApi.queryLastIndex(sequenceKey()));
        assertEquals(1, resume);
        LearnActivity again = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, resume)).setup().get();
        TestBackend.await(() -> "2/101".equals(text(again, R.id.progress_text)) && "1".equals(text(again, R.id.tv_wrong_count)));
        assertEquals("1", text(again, R.id.tv_correct_count));
        QuestionViewHolder answered = page(again, 1);                                // 1002 keeps its mark
        TestBackend.await(() -> shadowOf(((TextView) answered.choiceView.findViewById(R.id.label_a)).getBackground())
                .getCreatedFromResId() == R.drawable.bg_choose_error);
        answered.choiceView.findViewById(R.id.layout_b).performClick();              // and is not answered again
        assertEquals("1", text(again, R.id.tv_correct_count));
        assertEquals("1", text(again, R.id.tv_wrong_count));

        // the answer sheet jumps
        GridView sheet = again.findViewById(R.id.sheetGrid);
        // The grid needs a measure and layout pass before its adapter builds cells; clicking the
        // number in cell 4 moves the pager to item 4.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        sheet.getAdapter().getView(4, null, sheet).findViewById(R.id.tv_number).performClick();
        assertEquals(4, ((ViewPager2) again.findViewById(R.id.questionPager)).getCurrentItem());
    }

    @Test
    public void aQuestionAnsweredInAnotherModeMovesItsRecord() {
        LearnActivity sequence = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(text(sequence, R.id.progress_text)));
        page(sequence, 0).choiceView.findViewById(R.id.layout_a).performClick();     // 1001
        // Polls the stored records on a background thread until the one answer is there.
        TestBackend.await(() -> background(() -> QuestionApi.queryRecords(sequenceKey())).size() == 1);

        // Chapter 1 of category practice holds 2 questions, and its first is 1001 again.
        LearnActivity chapter = Robolectric.buildActivity(LearnActivity.class, practice("category_practice", -1L, 1, 0)).setup().get();
        TestBackend.await(() -> "1/2".equals(text(chapter, R.id.progress_text)));
        page(chapter, 0).choiceView.findViewById(R.id.layout_a).performClick();      // 1001 again
        QuestionDTO chapterKey = sequenceKey();
        chapterKey.setClassifyType("category_practice");
        chapterKey.setChapterId(1);
        TestBackend.await(() -> background(() -> QuestionApi.queryRecords(chapterKey)).size() == 1);
        // Answering 1001 there moves its record: the chapter key now has it and the sequence key
        // has none.
        assertTrue(background(() -> QuestionApi.queryRecords(sequenceKey())).isEmpty());
    }

    @Test
    public void theFontSizeChosenInTheSettingsSheetReachesTheOptions() {
        LearnActivity activity = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(text(activity, R.id.progress_text)));
        // This button opens the settings sheet. The extra-large choice is expected to add two
        // steps of 3 dp to info_text_size, that is base + 2 × dp2px(3), and the size is compared
        // exactly as a float.
        activity.findViewById(R.id.btn_reset_test).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.learn_setting_fontsize_big_extra).performClick();   // 特大
        float expected = activity.getResources().getDimension(R.dimen.info_text_size) + 2 * DensityUtil.dp2px(3.0f);
        TestBackend.await(() -> ((TextView) page(activity, 0).choiceView.findViewById(R.id.choice1)).getTextSize() == expected);
    }

    @Test
    public void aSavedQuestionComesBackSaved() {
        LearnActivity activity = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(text(activity, R.id.progress_text)));
        page(activity, 0).collectView.performClick();
        JsonObject user = TestBackend.SERVER.data().getAsJsonArray("users").get(0).getAsJsonObject();
        TestBackend.await(() -> user.has("collects") && user.getAsJsonArray("collects").toString().contains("1001"));

        LearnActivity again = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "已收藏".equals(page(again, 0).collectView.getText().toString()));
    }

    @Test
    public void theEleventhExplanationAsksForVip() {
        // Builds the JSON array [9001,…,9009]; only the first element gets no comma, so nine ids
        // are stored as already unlocked.
        StringBuilder ids = new StringBuilder("[");
        for (int i = 1; i <= 9; i++) {
            ids.append(i == 1 ? "" : ",").append(9000 + i);
        }
        MmkvUtils.putString("learnPageFreeQuestionIdList", ids + "]");
        LearnActivity activity = Robolectric.buildActivity(LearnActivity.class, practice("sequence", -1L, -1, 0)).setup().get();
        TestBackend.await(() -> "1/101".equals(text(activity, R.id.progress_text)));
        // Question 1 becomes the tenth unlock and still opens the explanation player.
        activity.findViewById(R.id.btn_hint).performClick();        // the 10th unlock
        Intent explanation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExplanationPlayActivity.class.getName(), explanation.getComponent().getClassName());
        ExplanationPlayActivity play = Robolectric.buildActivity(ExplanationPlayActivity.class, explanation).setup().get();
        assertEquals("随身携带选正确", text(play, R.id.skill_keyword_text));

        ((ViewPager2) activity.findViewById(R.id.questionPager)).setCurrentItem(2, false);
        // Moves without animation to question 3, waits for its holder and asks again; with no free
        // unlock left, nothing starts and VipDialog2 shows.
        page(activity, 2);
        activity.findViewById(R.id.btn_hint).performClick();        // none left
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog2);
    }

    @Test
    public void skillTextTakesItsKeywordsLiterallyAndAlwaysItsRhyme() {
        // A keyword with an unbalanced bracket is matched as plain text. toString() drops the
        // styling, so only the text is compared: the skill text, a blank line, then the rhyme
        // after its label.
        QuestionVO bracket = new Gson().fromJson("{'skillText':'见(红灯)停','skillTextKeyWord':'(红灯','fastSkillText':'红停绿行'}", QuestionVO.class);
        assertEquals("见(红灯)停\n\n速记口诀：红停绿行", bracket.getSkillTextKeywordWithStyle().toString());
        // With no keyword the rhyme is still appended.
        QuestionVO plain = new Gson().fromJson("{'skillText':'见红灯停','fastSkillText':'红停绿行'}", QuestionVO.class);
        assertEquals("见红灯停\n\n速记口诀：红停绿行", plain.getSkillTextKeywordWithStyle().toString());
    }

    @Test
    public void specialExercisePracticesByClassifyAndChaptersByChapter() {
        SpecialExerciseActivity special = Robolectric.buildActivity(SpecialExerciseActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = special.findViewById(R.id.rv_special_exercise);
        // The special-exercise list has 5 rows.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String number = ((TextView) list.getChildAt(2).findViewById(R.id.num_tv)).getText().toString();
        // Rebinding row 2 on its own must leave the same number in num_tv as the first full bind
        // did.
        list.getAdapter().notifyItemChanged(2);                                  // the row bound again, alone
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(number, ((TextView) list.getChildAt(2).findViewById(R.id.num_tv)).getText().toString());
        list.getChildAt(2).findViewById(R.id.container_fl).performClick();       // 违法行为和处罚
        TestBackend.await(() -> shadowOf(special).peekNextStartedActivity() != null);
        Intent byClassify = shadowOf(special).getNextStartedActivity();
        // Row 2 starts practice by classify id 12, whose set holds 2 questions.
        assertEquals(12L, byClassify.getLongExtra("classifyId", 0));
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, byClassify).setup().get();
        TestBackend.await(() -> "1/2".equals(text(learn, R.id.progress_text)));

        special.findViewById(R.id.btn_chapter_exercise).performClick();
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, shadowOf(special).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = chapters.findViewById(R.id.rv_chapter);
        // Three chapters are listed; row 1 starts chapter 2, whose set holds 4 questions.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(1).findViewById(R.id.container_fl).performClick();        // chapter 2
        TestBackend.await(() -> shadowOf(chapters).peekNextStartedActivity() != null);
        Intent byChapter = shadowOf(chapters).getNextStartedActivity();
        assertEquals(2, byChapter.getIntExtra("chapterId", 0));
        LearnActivity chapterLearn = Robolectric.buildActivity(LearnActivity.class, byChapter).setup().get();
        TestBackend.await(() -> "1/4".equals(text(chapterLearn, R.id.progress_text)));
    }
}
