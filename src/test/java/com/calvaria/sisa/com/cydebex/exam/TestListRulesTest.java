package com.calvaria.sisa.com.cydebex.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_CBT;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** What Home's test row and the test list (activity_Test over usermyclass.asp) refuse, with the server's own messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TestListRulesTest extends PortalServer {

    /** Opens the list from Home's row and waits until its load has ended in the list or in a dialog. */
    private activity_Test openList(activity_Home home) throws Exception {
        // ScheduleXmlParser keeps the server's error texts only while this flag is set
        AppState.itemLoadRunning = true;
        activity_Test list = ExamJourneyTest.openList(home, false);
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

    /** Taps a button of yoon07's list; the refusal starts nothing and its message is returned. */
    private String refusalOf(String tag) throws Exception {
        activity_Test list = openList(ExamJourneyTest.home("yoon07", "exam0707"));
        Touch.tap(list.getWindow().getDecorView().findViewWithTag(tag));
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
        activity_Home home = ExamJourneyTest.home("yoon07", "exam0707");
        EslsData.getExamInfos().get(0).publisher = "C2026B";
        openList(home);
        assertEquals("수강 정보가 없습니다.", shownMessage());
    }

    /** choi04's course is studied on PC (the login reply's beg): Home's row refuses the list. */
    @Test
    public void courseStudiedOnPcIsRefusedAtHomesRow() throws Exception {
        activity_Home home = ExamJourneyTest.home("badatech", "choi04", "exam2026");
        Touch.tap(home.findViewById(R.id.study_section));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("PC에서 학습하시기 바랍니다.", shownMessage());
    }

    /** kim01's tests are each alone in their schedule group: the list still shows them, one row each, and starts them. */
    @Test
    public void testsListedAloneInTheirGroupsShowAsRows() throws Exception {
        activity_Test list = openList(ExamJourneyTest.home("kim01", "study1234"));
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.test_list_container)).getChildCount());
        assertNotNull(list.getWindow().getDecorView().findViewWithTag("1/1"));
        Touch.tap(list.getWindow().getDecorView().findViewWithTag("1/0"));
        assertEquals(activity_CBT.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
