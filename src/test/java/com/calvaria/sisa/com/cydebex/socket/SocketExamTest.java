package com.calvaria.sisa.com.cydebex.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.ExamActivity;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.activity_CBT;
import com.calvaria.sisa.com.cydebex.activity_SOS;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.MobileSiteCheckTask;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.Reader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * han06 (tgeneration 1) takes exam 401 (parts 1 and 2) over the socket protocol of the stand-in
 * (port 5131), the item texts read through the stand-in native library.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketExamTest extends PortalServer {

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (long t = 0; !done.getAsBoolean(); t += 100) {
            if (t > 60000) throw new AssertionError("not reached");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    private static String stored(String key) {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(state().resolve("exam_" + EslsData.contentsRecord.name + ".properties"))) {
            p.load(r);
        } catch (Exception notYet) {
            return null;
        }
        return p.getProperty(key);
    }

    private static activity_Test openList() throws InterruptedException {
        activity_Test list = Robolectric.buildActivity(activity_Test.class).setup().get();
        until(() -> list.getWindow().getDecorView().findViewWithTag("0/0") != null);
        return list;
    }

    @Test
    public void socketUserTakesAShortExamFromTheListAndTheAnswersReachTheStandIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ExamSession.reset(RuntimeEnvironment.getApplication());
        assertTrue(ExamSession.accountLogin(RuntimeEnvironment.getApplication(), "han06", "socket5131"));
        assertEquals(1, EslsData.getExamInfos().get(0).count);
        AtomicReference<Boolean> home = new AtomicReference<>();
        new MobileSiteCheckTask(RuntimeEnvironment.getApplication(), home::set).execute();
        assertTrue(ExamSession.await(home));

        // the test list (command 73), then the exam screen: session login (21) and item data (51)
        activity_Test list = openList();
        list.getWindow().getDecorView().findViewWithTag("0/0").performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        ExamActivity exam = Robolectric.buildActivity(activity_CBT.class, started).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(2, EslsData.getContentDetails().size());
        assertEquals("Look at the picture and choose the statement that best describes it.",
                EslsData.getContentDetails().get(0).payload2.category);
        exam.findViewById(R.id.intro_next_button).performClick();
        exam.findViewById(R.id.start_button).performClick();

        // one answer per item (62, 23 on each part), then Finish: the rest (22) and the final step (23)
        int[] choices = {R.id.answer_b_button, R.id.answer_a_button};
        for (int i = 0; i < choices.length; i++) {
            final int item = i;
            View content = exam.findViewById(R.id.content_container);
            until(() -> AppState2.currentPart == item && AppState2.partIndex == 1 && content.findViewById(choices[item]) != null);
            content.findViewById(choices[i]).performClick();
        }
        until(() -> "A".equals(stored("ans.100201")));
        exam.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "시험이 완료되었습니다.".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Y", stored("finished"));
        assertEquals("B", stored("ans.100101"));

        // back on the list, the finished test shows the score the stand-in counted
        activity_Test again = openList();
        assertEquals("2", ((TextView) again.findViewById(R.id.item_start_text)).getText().toString());

        // its review entry opens the review study, whose calls are the finish check (63) and the review number (64)
        again.getWindow().getDecorView().findViewWithTag("0/1").performClick();
        Intent review = shadowOf(again).getNextStartedActivity();
        assertEquals(activity_SOS.class.getName(), review.getComponent().getClassName());
        activity_SOS sos = Robolectric.buildActivity(activity_SOS.class, review).setup().get();
        until(() -> EslsData.contentsRecord != null);
        AtomicReference<Boolean> checked = new AtomicReference<>();
        new TextCheckTask(sos, 0, checked::set).execute();
        assertTrue(ExamSession.await(checked));
        AtomicReference<Boolean> reviewed = new AtomicReference<>();
        new ProgressSyncTask(sos, 1, reviewed::set).execute();
        ExamSession.await(reviewed);
        assertEquals("1", stored("reviewno"));
    }
}
