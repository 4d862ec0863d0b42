package com.calvaria.sisa.com.cydebex.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the test list (activity_Test over usermyclass.asp) refuses, with the server's own messages. */
@RunWith(RobolectricTestRunner.class)
public class TestListRulesTest extends PortalServer {

    @Before
    public void logIn() throws Exception {
        ExamJourneyTest.logInAsYoon07();
        // ScheduleXmlParser keeps the server's error texts only while this flag is set
        AppState.offlineMode = true;
    }

    /** Opens the list and waits until its load has ended in the list or in a dialog. */
    private activity_Test openList() throws Exception {
        activity_Test list = Robolectric.buildActivity(activity_Test.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (list.getWindow().getDecorView().findViewWithTag("0/0") == null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return list;
    }

    private static String shownMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Taps a button of the list; the refusal starts nothing and its message is returned. */
    private String refusalOf(String tag) throws Exception {
        activity_Test list = openList();
        list.getWindow().getDecorView().findViewWithTag(tag).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        return shownMessage();
    }

    @Test
    public void testOutsideItsDatesShowsTheServersMessageInsteadOfStarting() throws Exception {
        assertEquals("응시 기간이 아닙니다.", refusalOf("1/0"));
    }

    @Test
    public void reviewBeforeTheTestIsFinishedIsRefused() throws Exception {
        assertEquals("실전 모의고사를 완료하신 후 오답문제풀이가 가능합니다.", refusalOf("0/1"));
    }

    @Test
    public void failedLoadShowsTheServersMessage() throws Exception {
        EslsData.getExamInfos().get(0).publisher = "C2026B";

        openList();
        assertEquals("수강 정보가 없습니다.", shownMessage());
    }
}
