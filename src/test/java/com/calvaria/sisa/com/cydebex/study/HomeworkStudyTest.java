package com.calvaria.sisa.com.cydebex.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationPageDialog;
import com.calvaria.sisa.com.cydebex.dialog.ProgressStatusDialog;
import com.calvaria.sisa.com.cydebex.dialog.QuestionGridDialog;
import com.calvaria.sisa.com.cydebex.dialog.ReportErrorDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_SOS;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.socket.SocketExamTest;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Homework sets and the review of an exam, run from Home's exam row and the test list against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeworkStudyTest extends PortalServer {

    @Test
    public void homeworkSetsOf6Then7And8AreAnsweredUploadedAndCompleted() throws Exception {
        activity_SOS sos = openFromTestList("1/0", 6);
        waitFor(() -> sos.mode == 3);
        ShadowDialog.getLatestDialog().dismiss();
        // the info card: round, study name, date and the number of items
        LinearLayout info = sos.contentLayout.findViewById(R.id.info_container);
        assertEquals("6문항", ((TextView) info.getChildAt(3).findViewById(R.id.info_value)).getText().toString());
        Touch.draw(info, "sos-set6-card");
        Touch.tap(sos.contentLayout.findViewById(R.id.menu_button));

        // part 1: picture page; number, part prompt and question audio play by themselves with the answer window
        assertEquals(7, sos.mode);
        idle(3000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(sos.audioPlayer).getState());
        View page = page(sos);
        assertNotNull(page.findViewById(R.id.question_image));
        Touch.draw(page, "sos-set6-part1");
        Touch.tap(page.findViewById(R.id.btn_answer_d));
        Touch.tap(page.findViewById(R.id.mark_button));
        Touch.tap(sos.findViewById(R.id.btn_next));
        // leaving the set uploads its answer before part 3 opens
        waitFor(() -> sos.currentIndex == 1 && page(sos) != page);
        Touch.draw(page(sos), "sos-set6-part3");
        choose(sos, R.id.option_list, 0, R.id.btn_choice_c);
        choose(sos, R.id.option_list, 1, R.id.btn_choice_b);
        Touch.tap(sos.findViewById(R.id.btn_next));
        waitFor(() -> sos.rangeStart == 3);
        Touch.draw(page(sos), "sos-set6-part5");
        choose(sos, R.id.G7, 0, R.id.btn_choice_a);
        Touch.tap(sos.findViewById(R.id.btn_next));
        waitFor(() -> sos.rangeStart == 4);
        Touch.draw(page(sos), "sos-set6-part6");
        choose(sos, R.id.G7, 0, R.id.btn_choice_a);
        choose(sos, R.id.G7, 1, R.id.btn_choice_d);

        // the menu jumps to a part, opens the question grid and the progress dialog
        Touch.tap(sos.headerButton);
        Touch.draw(ShadowDialog.getLatestDialog().findViewById(R.id.partButton8), "sos-menu");
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.partButton8));
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuestionGridDialog);
        // the listening column's rows past its three items stay blank
        assertEquals("", ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(3).findViewById(R.id.numberText)).getText().toString());
        Touch.draw(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton), "sos-grid");
        // closed without a pick, the grid gives the menu back
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton));
        idle(100);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.partButton9));
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressStatusDialog);
        Touch.draw(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton), "sos-progress");
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.closeButton));
        idle(100);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.outsideArea));

        // the last item asks to end; the completion goes to progress_chg.asp and the screen closes
        Touch.tap(sos.findViewById(R.id.btn_next));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        idle(100);
        assertTrue(sos.isFinishing());
        waitFor(() -> "Y".equals(stored("500002").getProperty("finished")));
        Properties sent = stored("500002");
        assertEquals("D", sent.getProperty("ans.100102"));
        assertEquals("1", sent.getProperty("chk.100102"));
        assertEquals("C", sent.getProperty("ans.100301"));
        assertEquals("B", sent.getProperty("ans.100302"));
        assertEquals("A", sent.getProperty("ans.100501"));
        assertEquals("A", sent.getProperty("ans.100601"));
        assertEquals("D", sent.getProperty("ans.100602"));

        // with set 6 done the list opens set 7 (goodscode 7), and after it set 8: one part 2 item each
        for (int set = 7; set <= 8; set++) {
            study.pause().stop().destroy();
            list.resume();
            waitFor(() -> list.get().getWindow().getDecorView().findViewWithTag("1/2") != null);
            activity_SOS next = open(list, "1/" + (set - 6), set);
            int card = set - 3;
            waitFor(() -> next.mode == card);
            ShadowDialog.getLatestDialog().dismiss();
            Touch.tap(next.contentLayout.findViewById(R.id.menu_button));
            idle(1500);
            Touch.draw(page(next), "sos-set" + set + "-part2");
            Touch.tap(page(next).findViewById(R.id.btn_answer_a));
            Touch.tap(next.findViewById(R.id.btn_next));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
            String id = EslsData.contentsRecord.name;
            waitFor(() -> "Y".equals(stored(id).getProperty("finished")));
            assertEquals("A", stored(id).getProperty("ans.100201"));
        }
    }

    @Test
    public void reviewOpensRightAfterTheExamInTheSameRun() throws Exception {
        activity_SOS sos = SocketExamTest.examThenReview("ryu18", "review1818", "2026.01.01 ~ 2030.12.31\n응시 시간 : 기간내 00:00 ~ 23:59");
        Touch.tap(page(sos).findViewById(R.id.listening_next));
        idle(300);
        assertEquals("Part 2\n(2 / 2)", sos.partLabel.getText().toString());
        assertTrue(((ViewGroup) page(sos).findViewById(R.id.question_list)).getChildCount() > 0);
    }

    @Test
    public void uploadOfASetGoesOnPastAnUnansweredFirstItem() throws Exception {
        activity_SOS sos = openFromTestList("1/0", 6);
        waitFor(() -> sos.mode == 3);
        // the part 3 set (items 2 and 3): only its second item is answered
        EslsData.getContentDetails().get(2).label = "B";
        sos.rangeStart = 1;
        sos.rangeEnd = 2;
        sos.uploadAnswer(1);
        waitFor(() -> "B".equals(stored("500002").getProperty("ans.100302")));
        assertEquals(null, stored("500002").getProperty("ans.100301"));
    }

    @Test
    public void reviewShowsMarksPlaysAudioAndRecordsViewsLikesAndReports() throws Exception {
        activity_SOS sos = openFromTestList("0/1", 9);
        waitFor(() -> sos.mode == 6);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Review", sos.partLabel.getText().toString());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        Touch.tap(sos.contentLayout.findViewById(R.id.menu_button));
        // item_chg.asp records the review number; part 1 shows the user's B, the key B and O
        waitFor(() -> "1".equals(stored("500001").getProperty("reviewno")));
        View item = page(sos).findViewById(R.id.question_list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.question_layout).findViewById(R.id.selectedMarkB).getVisibility());
        assertTrue(((TextView) item.findViewById(R.id.answerKeyText)).getText().toString().startsWith("(B) "));

        // the listening page plays by itself with its progress bar, then pause, play and replay
        idle(1000);
        assertTrue(sos.audioPlayer.isPlaying());
        assertTrue(((ProgressBar) page(sos).findViewById(R.id.listening_progress)).getMax() > 0);
        Touch.draw(page(sos), "sos-review-part1");
        Touch.tap(page(sos).findViewById(R.id.btn_pause));
        assertFalse(sos.audioPlayer.isPlaying());
        Touch.tap(page(sos).findViewById(R.id.btn_play));
        assertTrue(sos.audioPlayer.isPlaying());
        Touch.tap(page(sos).findViewById(R.id.btn_replay));
        assertFalse(sos.audioPlayer.isPlaying());

        // the script sheet records a page view and toggles like; an empty error report is refused
        Touch.tap(page(sos).findViewById(R.id.btn_explanation));
        idle(300);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        Touch.draw(sheet.findViewById(R.id.image_like), "sos-sheet");
        Touch.tap(sheet.findViewById(R.id.image_like));
        waitFor(() -> "1".equals(stored("500001").getProperty("pv.100101")) && "Y".equals(stored("500001").getProperty("like.100101")));
        Touch.tap(sheet.findViewById(R.id.text_sheet_report));
        ReportErrorDialog report = (ReportErrorDialog) ShadowDialog.getLatestDialog();
        Touch.draw(report.findViewById(R.id.report_submit), "sos-report");
        Touch.tap(report.findViewById(R.id.report_submit));
        assertEquals("내용을 입력하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) report.findViewById(R.id.report_text)).setText("보기 (C)의 철자가 틀렸습니다.");
        Touch.tap(report.findViewById(R.id.report_submit));
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> portalLog().contains("error report"));
        sheet.dismiss();

        // the page's next arrow opens part 4: the passage's translations and notes under the questions
        Touch.tap(page(sos).findViewById(R.id.listening_next));
        idle(300);
        assertTrue(((TextView) page(sos).findViewById(R.id.translationFirstText)).getText().toString().contains("안녕하세요, 여러분."));
        assertTrue(((TextView) page(sos).findViewById(R.id.noteFirstText)).getText().toString().contains("quarter: 분기"));
        Touch.draw(page(sos), "sos-review-part4");
        // the menu jumps to part 5 of this use_ai test: the AI notes of itemdata_ai.asp on the item's sheet
        jump(sos, R.id.partButton5);
        Touch.draw(page(sos), "sos-review-part5");
        Touch.tap(page(sos).findViewById(R.id.btn_explanation));
        idle(300);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_option_a)).getText().toString()
                .contains("Base form after \"Please\": correct."));
        ShadowDialog.getLatestDialog().dismiss();
        // part 7: the passage's explanation page
        jump(sos, R.id.partButton7);
        Touch.draw(page(sos), "sos-review-part7");
        Touch.tap(page(sos).findViewById(R.id.passage_explain_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExplanationPageDialog);
        Touch.draw(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sos-explanation-page");
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.close_button));
        // back syncs the review and closes the screen
        sos.onBackPressed();
        waitFor(sos::isFinishing);
    }

    @Test
    public void reviewNextFromASetWithAGapOpensTheNextSetWithOne() throws Exception {
        activity_SOS sos = openFromTestList("0/1", 9, "ans.100101=B\nans.100401=N\nans.100402=C\nans.100503=B\nans.100701=A\nans.100702=N\n");
        waitFor(() -> sos.mode == 6);
        ShadowDialog.getLatestDialog().dismiss();
        Touch.tap(sos.contentLayout.findViewById(R.id.menu_button));
        idle(1000);
        Touch.tap(page(sos).findViewById(R.id.listening_next));
        idle(300);
        assertEquals("Part 4\n(2-3 / 6)", sos.partLabel.getText().toString());
        // part 4's first item has no answer: next passes the answered part 5 for part 7, whose second item has none
        Touch.tap(page(sos).findViewById(R.id.listening_next));
        idle(300);
        assertEquals("Part 7\n(5-6 / 6)", sos.partLabel.getText().toString());
        assertNotNull(page(sos).findViewById(R.id.passage_explain_button));
    }

    /** Opens the menu from the header and picks a part. */
    static void jump(activity_SOS sos, int partButton) throws InterruptedException {
        Touch.tap(sos.headerButton);
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(partButton));
        idle(300);
    }

    /** The page the screen shows now. */
    public static View page(activity_SOS sos) {
        return sos.containerLayout.getChildAt(sos.containerLayout.getChildCount() - 1);
    }

    /** Taps a choice in the answer row of one item (rows are rebuilt after each tap). */
    static void choose(activity_SOS sos, int rows, int row, int choice) {
        View button = ((ViewGroup) page(sos).findViewById(rows)).getChildAt(row).findViewById(choice);
        Touch.tap(button);
    }

    public static Properties stored(String applyexamid) {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(state().resolve("exam_" + applyexamid + ".properties"))) {
            p.load(r);
        } catch (IOException notYet) {
            // not stored yet
        }
        return p;
    }

    static String portalLog() {
        try {
            return Files.readString(state().resolve("portal.log"));
        } catch (IOException notYet) {
            return "";
        }
    }

    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    static ActivityController<activity_Test> list;
    static ActivityController<activity_SOS> study;

    /** A finished exam 301 of jung05 in the stand-in's state, then Home, the test list and one of its entries. */
    static activity_SOS openFromTestList(String buttonTag, int studyMode) throws Exception {
        return openFromTestList(buttonTag, studyMode, "ans.100101=B\nans.100401=C\nans.100402=C\nans.100503=B\nans.100701=A\nans.100702=N\n");
    }

    static activity_SOS openFromTestList(String buttonTag, int studyMode, String answers) throws Exception {
        // every prompt, question and passage clip plays 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Files.writeString(state().resolve("exams.properties"), "count=1\njung05.301=500001\n");
        Files.writeString(state().resolve("exam_500001.properties"), "applyexamid=500001\nuserid=jung05\nseqno=301\nfinished=Y\n" + answers);
        list = listFromHome("jung05", "homework77");
        return open(list, buttonTag, studyMode);
    }

    /** Taps an entry of the list, which pauses while the study screen it starts is open. */
    public static activity_SOS open(ActivityController<activity_Test> list, String buttonTag, int studyMode) throws Exception {
        Touch.tap(list.get().getWindow().getDecorView().findViewWithTag(buttonTag));
        list.pause();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(activity_SOS.class.getName(), intent.getComponent().getClassName());
        assertEquals(studyMode, intent.getIntExtra("study_mode", 0));
        study = Robolectric.buildActivity(activity_SOS.class, intent).setup();
        return study.get();
    }

    /** The account login, Home (its usermobilesite.asp check) and Home's exam row (key 2001): the test list. */
    public static ActivityController<activity_Test> listFromHome(String user, String password) throws Exception {
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        ExamSession.reset(RuntimeEnvironment.getApplication());
        AppState2.isCancelled = false; // no study screen of an earlier test is open
        assertTrue(ExamSession.accountLogin(RuntimeEnvironment.getApplication(), user, password));
        activity_Home home = Robolectric.buildActivity(activity_Home.class).setup().get();
        waitFor(() -> home.findViewById(R.id.study_section) != null && home.findViewById(R.id.study_section).hasOnClickListeners());
        Touch.tap(home.findViewById(R.id.study_section));
        assertEquals(2001, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ActivityController<activity_Test> list = Robolectric.buildActivity(activity_Test.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> list.get().getWindow().getDecorView().findViewWithTag("0/0") != null);
        return list;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
