package com.calvaria.sisa.com.cydebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.StudyItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** userlogin.asp reply (PROTOCOL.md section 4) turned into the item list. */
@RunWith(RobolectricTestRunner.class)
public class SessionXmlLoaderTest {

    // Four items: two of part 0001 without passage, two of part 0006 sharing passage P00007.
    private static final String REPLY = "<?xml version=\"1.0\" encoding=\"utf-8\"?><server isok=\"1\">"
            + "<applyexamid>AX1</applyexamid><username>Kim</username><akey>K9</akey><seqno>3</seqno><mode>1</mode>"
            + "<partlist>0001000100060006</partlist>"
            + "<paralist>000000000000P00007P00007</paralist>"
            + "<itemlist>I00001I00002I00003I00004</itemlist>"
            + "<answlist>1N3N</answlist>"
            + "<modifylist>20250101202501022025010320250104</modifylist>"
            + "<correctlist>1234</correctlist><checklist>0100</checklist><ai_likelist>NNNN</ai_likelist>"
            + "<progress_info><parts><part>0001</part><etime>10</etime><probnum>2</probnum><state>0</state><utime>5</utime><solvnum>1</solvnum></parts>"
            + "<parts><part>0006</part><etime>20</etime><probnum>2</probnum><state>0</state><utime>7</utime><solvnum>0</solvnum></parts></progress_info>"
            + "</server>";

    @Before
    public void setUp() {
        EslsData.getExamInfos().clear();
        EslsData.getExamInfos().add(new EslsData.ExamInfo());
        EslsData.counts = new int[7];
        AppState.itemLoadRunning = true;
        AppState.pendingTrack = new StudyItemManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginReplyBecomesItemListWithPassageGroupsAndPartRanges() {
        assertTrue(SessionXmlLoader.loadFromXml(REPLY, null));

        assertEquals("AX1", EslsData.contentsRecord.name);
        assertEquals("K9", EslsData.contentsRecord.grade);
        assertEquals(4, EslsData.getContentDetails().size());
        EslsData.ContentDetail third = EslsData.getContentDetails().get(2);
        assertEquals("I00003", third.payload2.type);
        assertEquals("0006", third.endDate);
        assertEquals("0002", third.startDate);
        assertEquals("3", third.label);
        assertEquals("20250103", third.extra);
        assertEquals(3, third.limit);
        assertEquals(1, third.sequence);
        // the shared passage is fetched once, by the first item of its group, and spans items 2..3
        assertTrue(third.cached);
        assertFalse(EslsData.getContentDetails().get(3).cached);
        assertEquals(2, EslsData.getContentDetails().get(3).media2.width);
        assertEquals(3, EslsData.getContentDetails().get(3).media2.height);
        assertEquals(1, EslsData.getContentDetails().get(1).media2.height);
        // part 0001 holds items 0..1, part 0006 items 2..3
        assertEquals(0, EslsData.contentsRecord.weights[0]);
        assertEquals(1, EslsData.contentsRecord.scores[0]);
        assertEquals(2, EslsData.contentsRecord.weights[1]);
        assertEquals(3, EslsData.contentsRecord.scores[1]);
        // loaded again in the same run (the review right after the exam), the group is still items 2..3
        assertTrue(SessionXmlLoader.loadFromXml(REPLY, null));
        assertEquals(2, EslsData.getContentDetails().get(3).media2.width);
    }

    @Test
    public void rejectedReplyKeepsPreviousSession() {
        EslsData.contentsRecord = new EslsData.ContentsRecord();
        EslsData.contentsRecord.name = "AX0";
        EslsData.getContentDetails().clear();
        EslsData.getContentDetails().add(new EslsData.ContentDetail());

        assertFalse(SessionXmlLoader.loadFromXml(
                "<server isok=\"0\"><errcode>1</errcode><errmsg>no</errmsg></server>", null));
        assertEquals(1, EslsData.getContentDetails().size());
        assertEquals("AX0", EslsData.contentsRecord.name);
    }
}
