package com.calvaria.sisa.com.cydebex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.ExamActivity;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_CBT;
import com.calvaria.sisa.com.cydebex.activity_SOS;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.study.HomeworkStudyTest;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * han06 (tgeneration 1) takes exam 401 (parts 1 and 2) over the socket protocol of the stand-in
 * (port 5131), the item texts read through the stand-in native library, then opens its review.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocketExamTest extends PortalServer {

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean(); t += 100) {
            if (t > 60000) throw new AssertionError("not reached");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    private static String stored(String key) {
        return HomeworkStudyTest.stored(EslsData.contentsRecord.name).getProperty(key);
    }

    private static String text(ActivityController<activity_Test> list, int id) {
        TextView view = list.get().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * From Home's exam row: exam 401 taken from the list (B, A) and finished, then, in the same run of
     * the app, its review entry, whose part 1 page shows the item with the user's B and the key.
     */
    public static activity_SOS examThenReview(String user, String password, String period) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ActivityController<activity_Test> list = HomeworkStudyTest.listFromHome(user, password);
        assertEquals(period, text(list, R.id.item_period_text));
        Touch.tap(list.get().getWindow().getDecorView().findViewWithTag("0/0"));
        list.pause();
        ExamActivity exam = Robolectric.buildActivity(activity_CBT.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(2, EslsData.getContentDetails().size());
        Touch.tap(exam.findViewById(R.id.intro_next_button));
        Touch.tap(exam.findViewById(R.id.start_button));

        // one answer per item; after the last part the exam ends with its final step
        int[] choices = {R.id.answer_b_button, R.id.answer_a_button};
        for (int i = 0; i < choices.length; i++) {
            final int item = i;
            View content = exam.findViewById(R.id.content_container);
            until(() -> AppState2.currentPart == item && AppState2.partIndex == 1 && content.findViewById(choices[item]) != null);
            Touch.tap(content.findViewById(choices[i]));
        }
        until(() -> "A".equals(stored("ans.100201")));
        exam.onBackPressed();
        // back asks to pause the exam; cancelled, the last part ends by itself
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "시험이 완료되었습니다.".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        String id = EslsData.contentsRecord.name;
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> "Y".equals(HomeworkStudyTest.stored(id).getProperty("finished")));
        assertEquals("B", HomeworkStudyTest.stored(id).getProperty("ans.100101"));

        // back on the list, the finished test shows the score the stand-in counted; its review entry
        list.resume();
        until(() -> "2".equals(text(list, R.id.item_start_text)));
        activity_SOS sos = HomeworkStudyTest.open(list, "0/1", 9);
        until(() -> sos.mode == 6);
        ShadowDialog.getLatestDialog().dismiss();
        Touch.tap(sos.contentLayout.findViewById(R.id.menu_button));
        HomeworkStudyTest.idle(300);
        assertEquals("Part 1\n(1 / 2)", sos.partLabel.getText().toString());
        View item = HomeworkStudyTest.page(sos).findViewById(R.id.question_list);
        Touch.draw(item, "sos-review-after-exam-" + user);
        assertEquals(View.VISIBLE, item.findViewById(R.id.question_layout).findViewById(R.id.selectedMarkB).getVisibility());
        assertTrue(((TextView) item.findViewById(R.id.answerKeyText)).getText().toString().startsWith("(B) "));
        return sos;
    }

    @Test
    public void socketUserTakesAShortExamFromTheListAndReviewsItRightAfter() throws Exception {
        activity_SOS sos = examThenReview("han06", "socket5131", "2026.01.01 ~ 2030.12.31\n응시 시간 : 기간내 00:00 ~ 23:59");
        // the review number goes over command 64; back closes the review
        until(() -> "1".equals(stored("reviewno")));
        sos.onBackPressed();
        until(sos::isFinishing);
    }
}
