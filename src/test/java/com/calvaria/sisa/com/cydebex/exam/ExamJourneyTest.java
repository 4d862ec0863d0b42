package com.calvaria.sisa.com.cydebex.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_CBT;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_Report;
import com.calvaria.sisa.com.cydebex.activity_SOS;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.dialog.AnswerSheetDialog;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.dialog.MessageDialog;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.study.HomeworkStudyTest;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.io.Reader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The test list and the timed exam of activity_CBT, taken by yoon07 (exam 501: parts 1-5, eight items). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExamJourneyTest extends PortalServer {

    @Before
    public void mediaPlays() {
        // every prompt, question and passage clip plays 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static ActivityController<activity_Home> homeScreen;
    private static boolean listShown;

    /** The user's account login, then Home with its blocks (usermobilesite.asp), as after activity_Login. */
    static activity_Home home(String user, String password) throws Exception {
        return home("hanbit", user, password);
    }

    static activity_Home home(String site, String user, String password) throws Exception {
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        ExamSession.reset(RuntimeEnvironment.getApplication());
        assertTrue(ExamSession.accountLogin(RuntimeEnvironment.getApplication(), site, user, password));
        homeScreen = Robolectric.buildActivity(activity_Home.class).setup();
        listShown = false;
        activity_Home home = homeScreen.get();
        until(() -> home.findViewById(R.id.group_section) != null, 30000);
        return home;
    }

    /** Home's test row (key 2001) opens the list, which loads the schedule (usermyclass.asp). */
    static activity_Test openList(activity_Home home, boolean loaded) throws Exception {
        // back from an earlier list, Home is in front again and rebuilds its rows after its site check
        if (listShown) {
            View before = home.findViewById(R.id.group_section);
            homeScreen.resume();
            until(() -> home.findViewById(R.id.group_section) != before, 30000);
        }
        Touch.tap(home.findViewById(R.id.study_section));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(activity_Test.class.getName(), started.getComponent().getClassName());
        homeScreen.pause();
        listShown = true;
        activity_Test list = Robolectric.buildActivity(activity_Test.class, started).setup().get();
        if (loaded) until(() -> list.getWindow().getDecorView().findViewWithTag("0/0") != null, 20000);
        return list;
    }

    /** Runs the main looper in 100 ms steps, giving the app's network threads real time, until done. */
    static void until(BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean(); t += 100) {
            if (t > maxMillis) throw new AssertionError("not reached in " + maxMillis + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Properties stored(String applyexamid) throws Exception {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(state().resolve("exam_" + applyexamid + ".properties"))) { p.load(r); }
        return p;
    }

    @Test
    public void takesTheWholeExamFromTheListAndTheListShowsItsScore() throws Exception {
        activity_Home home = home("yoon07", "exam0707");
        activity_Test list = openList(home, true);
        assertEquals("Start", text(list, R.id.item_start_text));
        Touch.tap(list.findViewById(R.id.header_info_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ExamActivity first = startExam(list, "0/0", 8, "L/C(6문제, 23분)", "R/C(2문제, 38분)", null);
        answer(first, 0, "B");
        // leaving at the part 2 intro: the stand-in keeps part 1 done, and returning resumes at part 2
        until(() -> "Listening Part 2".equals(text(first, R.id.title_text)), 60000);
        first.onBackPressed();
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        list = openList(home, true);
        assertEquals("Proceed", text(list, R.id.item_start_text));
        ExamActivity exam = startExam(list, "0/0", 8, "L/C(6문제, 23분)", "R/C(2문제, 38분)", null);
        assertEquals(1, AppState2.currentPart);
        assertEquals("Listening Part 2", text(exam, R.id.title_text));

        // listening: each item's answer is chosen in its countdown; the parts move on by themselves
        String[] lc = {"B", "A", "C", "B", "A", "D"};
        for (int i = 1; i < lc.length; i++) answer(exam, i, lc[i]);
        // reading: the part 5 intro starts the part timer, next opens the questions; each tap is saved at once
        until(() -> "Reading Part 5".equals(text(exam, R.id.title_text)), 60000);
        Touch.tap(exam.findViewById(R.id.right_button));
        assertEquals(6, AppState2.currentPart);
        String applyexamid = EslsData.contentsRecord.name;
        assertEquals("0003", stored(applyexamid).getProperty("state.0004"));
        assertEquals("B", stored(applyexamid).getProperty("ans.100101"));
        Touch.tap(row(exam, 6, R.id.option_a_row));
        until(() -> "A".equals(stored2(applyexamid, "ans.100501")), 10000);
        // a swipe to the left pages on to the next item, whose answer and mark are saved
        swipe(exam.findViewById(R.id.content_container).findViewById(R.id.reading_scroll), true);
        assertEquals(7, AppState2.currentPart);
        Touch.tap(row(exam, 7, R.id.option_c_row));
        until(() -> "C".equals(stored2(applyexamid, "ans.100502")), 10000);
        Touch.tap(row(exam, 7, R.id.answer_mark));
        until(() -> "1".equals(stored2(applyexamid, "chk.100502")), 10000);
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.prev_button));
        assertEquals(6, AppState2.currentPart);
        // the menu: part 5 has no unanswered item, so it opens the part's first; the answer sheet jumps to an item
        Touch.tap(exam.findViewById(R.id.left_button));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, AppState2.currentPart);
        Touch.tap(exam.findViewById(R.id.left_button));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnswerSheetDialog);
        Touch.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(7).findViewById(R.id.row_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, AppState2.currentPart);

        // all answered: back offers Finish; staying on, the part time runs out (heartbeats on the way), the
        // time-up message submits the changed answers and the final step, and the completion message closes
        exam.onBackPressed();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finish", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        Touch.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> message().equals("시험시간이 종료되었습니다.\n시험이 종료됩니다."), 310000);
        assertTrue(Integer.parseInt(stored(applyexamid).getProperty("utime.0005")) >= 260);
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> message().equals("시험이 완료되었습니다."), 30000);
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exam.isFinishing());
        until(() -> "Y".equals(stored2(applyexamid, "finished")), 30000);
        Properties done = stored(applyexamid);
        assertEquals("BACBADAC", String.join("", done.getProperty("ans.100101"), done.getProperty("ans.100201"), done.getProperty("ans.100301"),
                done.getProperty("ans.100302"), done.getProperty("ans.100401"), done.getProperty("ans.100402"), done.getProperty("ans.100501"),
                done.getProperty("ans.100502")));

        // back on the list: the score from the stand-in, which opens the report
        activity_Test again = openList(home, true);
        assertEquals("6", text(again, R.id.item_start_text));
        Touch.tap(again.getWindow().getDecorView().findViewWithTag("0/0"));
        assertEquals(activity_Report.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // the review entry of the same test is open now, in the review study mode
        assertEquals("Review", text(again, R.id.item_review_text));
        Touch.tap(again.getWindow().getDecorView().findViewWithTag("0/1"));
        Intent review = shadowOf(again).getNextStartedActivity();
        assertEquals(activity_SOS.class.getName(), review.getComponent().getClassName());
        assertEquals(9, review.getIntExtra("study_mode", 0));
    }

    /** seo08's exam 601, parts 1-7 with passage groups in parts 3, 4, 6 and 7; each screen is drawn to target/screens. */
    @Test
    public void takesAnExamOfAllSevenPartsWithItsPassagesAndTheListShowsItsScore() throws Exception {
        activity_Home home = home("seo08", "exam0808");
        ExamActivity exam = startExam(openList(home, true), "0/0", 11, "L/C(6문제, 23분)", "R/C(5문제, 38분)", "exam601");
        String[] lc = {"B", "A", "C", "B", "A", "D"};
        for (int i = 0; i < lc.length; i++) {
            int part = Integer.parseInt(EslsData.getContentDetails().get(i).endDate);
            if (i == 0 || part != Integer.parseInt(EslsData.getContentDetails().get(i - 1).endDate)) {
                until(() -> ("Listening Part " + part).equals(text(exam, R.id.title_text)), 60000);
                draw(exam.getWindow().getDecorView(), "exam601", "part" + part + "-intro");
            }
            answer(exam, i, lc[i]);
            draw(exam.getWindow().getDecorView(), "exam601", "part" + part);
        }
        String applyexamid = EslsData.contentsRecord.name;
        // reading: each part opens at its intro; parts 6 and 7 show their passage above the group's questions
        readingPart(exam, 5, "exam601");
        Touch.tap(row(exam, 6, R.id.option_a_row));
        draw(exam.getWindow().getDecorView(), "exam601", "part5");
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.next_button));
        readingPart(exam, 6, "exam601");
        assertTrue(text(exam, R.id.text_content_a).contains("The staff cafeteria will be"));
        Touch.tap(row(exam, 7, R.id.option_a_row));
        Touch.tap(row(exam, 8, R.id.option_b_row));
        draw(exam.getWindow().getDecorView(), "exam601", "part6");
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.next_button));
        readingPart(exam, 7, "exam601");
        assertTrue(text(exam, R.id.text_content_a).contains("Dear Mr. Han,"));
        Touch.tap(row(exam, 9, R.id.option_a_row));
        Touch.tap(row(exam, 10, R.id.option_d_row));
        draw(exam.getWindow().getDecorView(), "exam601", "part7");
        until(() -> "D".equals(stored2(applyexamid, "ans.160702")), 10000);
        // the menu's answer sheet jumps back to part 5
        Touch.tap(exam.findViewById(R.id.left_button));
        draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "exam601", "menu");
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_5));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AnswerSheetDialog);
        draw(sheet.getWindow().getDecorView(), "exam601", "answer-sheet");
        Touch.tap(sheet.getWindow().getDecorView().findViewWithTag(6).findViewById(R.id.row_layout));
        assertEquals(6, AppState2.currentPart);
        finish(exam, "exam601");
        assertEquals("BACBADAABAD", answers(applyexamid, "160101", "160201", "160301", "160302", "160401", "160402", "160501", "160601", "160602", "160701", "160702"));
        activity_Test list = openList(home, true);
        assertEquals("9", text(list, R.id.item_start_text));
        review(list, "0/1", "review601", 1, 2, 3, 4, 5, 6, 7);
    }

    /** seo08's exam 602 of parts 5 and 7 only: the list's second row, answered from the part 5 intro on. */
    @Test
    public void takesAnExamOfParts5And7() throws Exception {
        activity_Home home = home("seo08", "exam0808");
        ExamActivity exam = startExam(openList(home, true), "1/0", 4, "L/C(0문제, 23분)", "R/C(4문제, 38분)", null);
        readingPart(exam, 5, null);
        // a swipe to the right on the first item, whose group starts the exam, stays there
        swipe(exam.findViewById(R.id.content_container).findViewById(R.id.reading_scroll), false);
        assertEquals(0, AppState2.currentPart);
        Touch.tap(row(exam, 0, R.id.option_a_row));
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.next_button));
        Touch.tap(row(exam, 1, R.id.option_c_row));
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.next_button));
        readingPart(exam, 7, null);
        assertTrue(text(exam, R.id.text_content_a).contains("Notice to all residents"));
        Touch.tap(row(exam, 2, R.id.option_c_row));
        Touch.tap(row(exam, 3, R.id.option_d_row));
        String applyexamid = EslsData.contentsRecord.name;
        until(() -> "D".equals(stored2(applyexamid, "ans.160704")), 10000);
        // the part timer keeps the part's used time, which the final steps send
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        finish(exam, null);
        assertEquals("ACCD", answers(applyexamid, "160501", "160502", "160703", "160704"));
        assertTrue(Integer.parseInt(stored(applyexamid).getProperty("utime.0007")) >= 5);
        activity_Test list = openList(home, true);
        View row = ((android.view.ViewGroup) list.findViewById(R.id.test_list_container)).getChildAt(1);
        assertEquals("3", ((TextView) row.findViewById(R.id.item_start_text)).getText().toString());
        review(list, "1/1", "review602", 5, 7);
    }

    /** seo08's exam 603 of parts 1, 5 and 7 (parts 2-4 and 6 missing): it starts at part 1 and, left inside it, resumes there. */
    @Test
    public void takesAnExamOfParts1_5And7FromItsListeningPart() throws Exception {
        activity_Home home = home("seo08", "exam0808");
        ExamActivity first = startExam(openList(home, true), "2/0", 5, "L/C(1문제, 23분)", "R/C(4문제, 38분)", null);
        until(() -> "Listening Part 1".equals(text(first, R.id.title_text)), 60000);
        String applyexamid = EslsData.contentsRecord.name;
        until(() -> "0002".equals(stored2(applyexamid, "state.0001")), 10000);
        first.onBackPressed();
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        ExamActivity exam = startExam(openList(home, true), "2/0", 5, "L/C(1문제, 23분)", "R/C(4문제, 38분)", null);
        assertEquals("Listening Part 1", text(exam, R.id.title_text));
        answer(exam, 0, "B");
        until(() -> "B".equals(stored2(applyexamid, "ans.160101")), 10000);
        readingPart(exam, 5, null);
        Touch.tap(row(exam, 1, R.id.option_a_row));
        // the menu's answer sheet of one listening and four reading items lists the four and jumps to one
        Touch.tap(exam.findViewById(R.id.left_button));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_item_5));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AnswerSheetDialog);
        for (int item = 1; item <= 4; item++) assertTrue(sheet.getWindow().getDecorView().findViewWithTag(item).isShown());
        Touch.tap(sheet.getWindow().getDecorView().findViewWithTag(2).findViewById(R.id.row_layout));
        assertEquals(2, AppState2.currentPart);
        Touch.tap(row(exam, 2, R.id.option_c_row));
        Touch.tap(exam.findViewById(R.id.content_container).findViewById(R.id.next_button));
        readingPart(exam, 7, null);
        Touch.tap(row(exam, 3, R.id.option_c_row));
        Touch.tap(row(exam, 4, R.id.option_d_row));
        until(() -> "D".equals(stored2(applyexamid, "ans.160704")), 10000);
        finish(exam, null);
        assertEquals("BACCD", answers(applyexamid, "160101", "160501", "160502", "160703", "160704"));
    }

    /** In the same run, the list's review entry opens activity_SOS: its card opens the first page, each next arrow the next part's. */
    private static void review(activity_Test list, String tag, String screens, int... parts) throws Exception {
        Touch.tap(list.getWindow().getDecorView().findViewWithTag(tag));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(9, intent.getIntExtra("study_mode", 0));
        activity_SOS sos = Robolectric.buildActivity(activity_SOS.class, intent).setup().get();
        until(() -> sos.mode == 6, 30000);
        ShadowDialog.getLatestDialog().dismiss();
        Touch.tap(sos.contentLayout.findViewById(R.id.menu_button));
        for (int part : parts) {
            for (int taps = 0; !sos.partLabel.getText().toString().startsWith("Part " + part + "\n"); taps++) {
                assertTrue(taps < 3);
                View page = HomeworkStudyTest.page(sos);
                Touch.tap(page.findViewById(page.findViewById(R.id.listening_next).getVisibility() == View.VISIBLE ? R.id.listening_next : R.id.reading_next));
                HomeworkStudyTest.idle(300);
            }
            View page = HomeworkStudyTest.page(sos);
            Touch.draw(page, screens + "-part" + part);
            if (part == 1 || part == 2 || part == 5) continue;
            // a passage group: its block shows the passage's directions; in parts 6 and 7 its button opens the passage
            View passage = page.findViewById(part < 5 ? R.id.listening_passage_layout : R.id.reading_passage_layout);
            assertEquals(View.VISIBLE, passage.getVisibility());
            assertEquals(EslsData.getContentDetails().get(sos.rangeStart).media2.format, text(passage, R.id.questionBodyText));
            if (part < 6) continue;
            Touch.tap(passage.findViewById(R.id.passage_explain_button));
            Dialog sheet = ShadowDialog.getLatestDialog();
            Touch.draw(sheet.getWindow().getDecorView(), screens + "-part" + part + "-passage");
            assertTrue(text(sheet.getWindow().getDecorView(), R.id.paragraph_text).contains(EslsData.getContentDetails().get(sos.rangeStart).media2.codec.substring(0, 12)));
            Touch.tap(sheet.findViewById(R.id.close_button));
        }
        sos.onBackPressed();
        until(sos::isFinishing, 10000);
    }

    /** Waits for a reading part's intro (drawn) and opens its questions with the next button. */
    private static void readingPart(ExamActivity exam, int part, String screens) throws Exception {
        until(() -> ("Reading Part " + part).equals(text(exam, R.id.title_text)), 60000);
        draw(exam.getWindow().getDecorView(), screens, "part" + part + "-intro");
        Touch.tap(exam.findViewById(R.id.right_button));
    }

    /** All answered: back offers Finish, which submits; the completion message closes the exam. */
    private static void finish(ExamActivity exam, String screens) throws Exception {
        exam.onBackPressed();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        draw(offer.getWindow().getDecorView(), screens, "end");
        Touch.tap(offer.getButton(DialogInterface.BUTTON_NEUTRAL));
        until(() -> message().equals("시험이 완료되었습니다."), 30000);
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(exam.isFinishing());
    }

    private static String answers(String applyexamid, String... items) throws Exception {
        until(() -> "Y".equals(stored2(applyexamid, "finished")), 30000);
        Properties p = stored(applyexamid);
        StringBuilder b = new StringBuilder();
        for (String item : items) b.append(p.getProperty("ans." + item));
        return b.toString();
    }

    private static View row(Activity exam, int item, int id) {
        return exam.findViewById(R.id.content_container).findViewWithTag(item).findViewById(id);
    }

    private static void swipe(View view, boolean toLeft) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int from = toLeft ? width - 10 : 10, to = toLeft ? 10 : width - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, width / 2f, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 200, 0));
    }

    /** Starts a test of the list: session login and item download, the guide, the intro table, the LC/RC overview. */
    private static ExamActivity startExam(activity_Test list, String tag, int items, String lc, String rc, String screens) throws Exception {
        draw(list.getWindow().getDecorView(), screens, "list");
        Touch.tap(list.getWindow().getDecorView().findViewWithTag(tag));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(activity_CBT.class.getName(), started.getComponent().getClassName());
        ExamActivity exam = Robolectric.buildActivity(activity_CBT.class, started).setup().get();
        until(() -> exam.findViewById(R.id.intro_next_button) != null, 20000);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        draw(guide.getWindow().getDecorView(), screens, "guide");
        Touch.tap(guide.findViewById(R.id.guide_btn_close));
        assertFalse(guide.isShowing());
        draw(exam.getWindow().getDecorView(), screens, "intro");
        Touch.tap(exam.findViewById(R.id.right_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.guide_btn_main));
        assertEquals(items, EslsData.getContentDetails().size());
        Touch.tap(exam.findViewById(R.id.intro_next_button));
        assertEquals(lc, text(exam, R.id.lc_text));
        assertEquals(rc, text(exam, R.id.rc_text));
        draw(exam.getWindow().getDecorView(), screens, "overview");
        Touch.tap(exam.findViewById(R.id.start_button));
        return exam;
    }

    /** Draws the window of the view to target/screens/<screens>-<name>.png when the test draws its screens. */
    private static void draw(View view, String screens, String name) throws Exception {
        if (screens != null) Touch.draw(view, screens + "-" + name);
    }

    /** Waits for the item's answer countdown (after its audio chain) and taps the choice. */
    private static void answer(ExamActivity exam, int item, String choice) throws Exception {
        View content = exam.findViewById(R.id.content_container);
        until(() -> AppState2.currentPart == item && AppState2.partIndex == 1 && content.findViewWithTag(item) != null
                && exam.findViewById(R.id.timer_text).getVisibility() == View.VISIBLE, 60000);
        int c = choice.charAt(0) - 'A';
        if (Integer.parseInt(EslsData.getContentDetails().get(item).endDate) < 3) {
            Touch.tap(content.findViewById(new int[] {R.id.answer_a_button, R.id.answer_b_button, R.id.answer_c_button, R.id.answer_d_button}[c]));
        } else {
            Touch.tap(row(exam, item, new int[] {R.id.option_a_row, R.id.option_b_row, R.id.option_c_row, R.id.option_d_row}[c]));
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
