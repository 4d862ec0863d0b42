package com.calvaria.sisa.com.cydebex.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.ExamActivity;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.activity_CBT;
import com.calvaria.sisa.com.cydebex.activity_Report;
import com.calvaria.sisa.com.cydebex.activity_SOS;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.dialog.AnswerSheetDialog;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.dialog.MessageDialog;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.MobileSiteCheckTask;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.Reader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The test list and the timed exam of activity_CBT, taken by yoon07 (exam 501: parts 1-5, eight items). */
@RunWith(RobolectricTestRunner.class)
public class ExamJourneyTest extends PortalServer {

    @Before
    public void logIn() throws Exception {
        // every prompt, question and passage clip plays 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        logInAsYoon07();
    }

    /** yoon07's account login and home check (usermobilesite.asp), what the list screen needs. */
    static void logInAsYoon07() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ExamSession.reset(home);
        assertTrue(ExamSession.accountLogin(home, "yoon07", "exam0707"));
        AtomicReference<Boolean> checked = new AtomicReference<>();
        new MobileSiteCheckTask(home, checked::set).execute();
        assertTrue(ExamSession.await(checked));
    }

    /** Runs the main looper in 100 ms steps, giving the app's network threads real time, until done. */
    private static void until(BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean(); t += 100) {
            if (t > maxMillis) throw new AssertionError("not reached in " + maxMillis + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Properties stored(String applyexamid) throws Exception {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(state().resolve("exam_" + applyexamid + ".properties"))) { p.load(r); }
        return p;
    }

    private activity_Test openList() throws Exception {
        activity_Test list = Robolectric.buildActivity(activity_Test.class).setup().get();
        until(() -> list.getWindow().getDecorView().findViewWithTag("0/0") != null, 20000);
        return list;
    }

    @Test
    public void takesTheWholeExamFromTheListAndTheListShowsItsScore() throws Exception {
        activity_Test list = openList();
        assertEquals("Start", text(list, R.id.item_start_text));
        list.findViewById(R.id.header_info_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ExamActivity first = startExam(list);
        answer(first, 0, "B");
        // leaving at the part 2 intro: the stand-in keeps part 1 done, and returning resumes at part 2
        until(() -> "Listening Part 2".equals(text(first, R.id.title_text)), 60000);
        first.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        list = openList();
        assertEquals("Proceed", text(list, R.id.item_start_text));
        ExamActivity exam = startExam(list);
        assertEquals(1, AppState2.currentPart);
        assertEquals("Listening Part 2", text(exam, R.id.title_text));

        // listening: each item's answer is chosen in its countdown; the parts move on by themselves
        String[] lc = {"B", "A", "C", "B", "A", "D"};
        for (int i = 1; i < lc.length; i++) answer(exam, i, lc[i]);
        // reading: the part 5 intro starts the part timer, next opens the questions; each tap is saved at once
        until(() -> "Reading Part 5".equals(text(exam, R.id.title_text)), 60000);
        exam.findViewById(R.id.right_button).performClick();
        assertEquals(6, AppState2.currentPart);
        String applyexamid = EslsData.contentsRecord.name;
        assertEquals("0003", stored(applyexamid).getProperty("state.0004"));
        assertEquals("B", stored(applyexamid).getProperty("ans.100101"));
        row(exam, 6, R.id.option_a_row).performClick();
        until(() -> "A".equals(stored2(applyexamid, "ans.100501")), 10000);
        // a swipe to the left pages on to the next item, whose answer and mark are saved
        swipeLeft(exam.findViewById(R.id.content_container).findViewById(R.id.reading_scroll));
        assertEquals(7, AppState2.currentPart);
        row(exam, 7, R.id.option_c_row).performClick();
        until(() -> "C".equals(stored2(applyexamid, "ans.100502")), 10000);
        row(exam, 7, R.id.answer_mark).performClick();
        until(() -> "1".equals(stored2(applyexamid, "chk.100502")), 10000);
        exam.findViewById(R.id.content_container).findViewById(R.id.prev_button).performClick();
        assertEquals(6, AppState2.currentPart);
        // the menu: part 5 has no unanswered item, so it opens the part's first; the answer sheet jumps to an item
        exam.findViewById(R.id.left_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, AppState2.currentPart);
        exam.findViewById(R.id.left_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnswerSheetDialog);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(7).findViewById(R.id.row_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, AppState2.currentPart);

        // all answered: back offers Finish; staying on, the part time runs out (heartbeats on the way), the
        // time-up message submits the changed answers and the final step, and the completion message closes
        exam.onBackPressed();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finish", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> message().equals("시험시간이 종료되었습니다.\n시험이 종료됩니다."), 310000);
        assertTrue(Integer.parseInt(stored(applyexamid).getProperty("utime.0005")) >= 260);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> message().equals("시험이 완료되었습니다."), 30000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.isFinishing());
        Properties done = stored(applyexamid);
        assertEquals("Y", done.getProperty("finished"));
        assertEquals("BACBADAC", String.join("", done.getProperty("ans.100101"), done.getProperty("ans.100201"), done.getProperty("ans.100301"),
                done.getProperty("ans.100302"), done.getProperty("ans.100401"), done.getProperty("ans.100402"), done.getProperty("ans.100501"),
                done.getProperty("ans.100502")));

        // back on the list: the score from the stand-in, which opens the report
        activity_Test again = openList();
        assertEquals("6", text(again, R.id.item_start_text));
        again.getWindow().getDecorView().findViewWithTag("0/0").performClick();
        assertEquals(activity_Report.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // the review entry of the same test is open now, in the review study mode
        assertEquals("Review", text(again, R.id.item_review_text));
        again.getWindow().getDecorView().findViewWithTag("0/1").performClick();
        Intent review = shadowOf(again).getNextStartedActivity();
        assertEquals(activity_SOS.class.getName(), review.getComponent().getClassName());
        assertEquals(9, review.getIntExtra("study_mode", 0));
    }

    private static View row(Activity exam, int item, int id) {
        return exam.findViewById(R.id.content_container).findViewWithTag(item).findViewById(id);
    }

    private static void swipeLeft(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width / 2f, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 200, 0));
    }

    /** Starts the list's first test: session login and item download, the guide, the intro table, the LC/RC overview. */
    private static ExamActivity startExam(activity_Test list) throws Exception {
        list.getWindow().getDecorView().findViewWithTag("0/0").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(activity_CBT.class.getName(), started.getComponent().getClassName());
        ExamActivity exam = Robolectric.buildActivity(activity_CBT.class, started).setup().get();
        until(() -> exam.findViewById(R.id.intro_next_button) != null, 20000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        ShadowDialog.getLatestDialog().dismiss();
        exam.findViewById(R.id.right_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(8, EslsData.getContentDetails().size());
        exam.findViewById(R.id.intro_next_button).performClick();
        assertEquals("L/C(6문제, 23분)", text(exam, R.id.lc_text));
        assertEquals("R/C(2문제, 38분)", text(exam, R.id.rc_text));
        exam.findViewById(R.id.start_button).performClick();
        return exam;
    }

    /** Waits for the item's answer countdown (after its audio chain) and taps the choice. */
    private static void answer(ExamActivity exam, int item, String choice) throws Exception {
        View content = exam.findViewById(R.id.content_container);
        until(() -> AppState2.currentPart == item && AppState2.partIndex == 1 && content.findViewWithTag(item) != null
                && exam.findViewById(R.id.timer_text).getVisibility() == View.VISIBLE, 60000);
        int c = choice.charAt(0) - 'A';
        if (Integer.parseInt(EslsData.getContentDetails().get(item).endDate) < 3) {
            content.findViewById(new int[] {R.id.answer_a_button, R.id.answer_b_button, R.id.answer_c_button, R.id.answer_d_button}[c]).performClick();
        } else {
            content.findViewWithTag(item).findViewById(new int[] {R.id.option_a_row, R.id.option_b_row, R.id.option_c_row, R.id.option_d_row}[c]).performClick();
        }
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
    }

    private static String stored2(String id, String key) {
        try { return stored(id).getProperty(key); } catch (Exception e) { return null; }
    }

}
