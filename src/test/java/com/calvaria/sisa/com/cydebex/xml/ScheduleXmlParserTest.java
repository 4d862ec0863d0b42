package com.calvaria.sisa.com.cydebex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import org.junit.Before;
import org.junit.Test;

/** usermyclass.asp reply (PROTOCOL.md section 3) turned into exam sheets. */
public class ScheduleXmlParserTest {

    @Before
    public void setUp() {
        EslsData.getExamSheets().clear();
        EslsData.getReferences().clear();
        AppState.itemLoadRunning = true;
    }

    @Test
    public void groupsBecomeExamSheets() {
        String reply = "<server isok=\"1\"><schedule><group extend=\"E\">"
                + "<frdate>2025-03-01</frdate><todate>2025-03-31</todate><frdate_real>r1</frdate_real><todate_real>r2</todate_real>"
                + "<frdate_extend>e1</frdate_extend><todate_extend>e2</todate_extend><frtime>09</frtime><totime>18</totime><rps>1</rps><limit>2</limit>"
                + "<items><item state=\"0003\" score=\"85\"><titlename>Mock &#40;1&#41;</titlename><goodstitle>G1</goodstitle><goodscode>C1</goodscode><seqno>11</seqno><message>m</message></item>"
                + "<item state=\"0001\"><titlename>Mock 2</titlename><goodstitle>G2</goodstitle><goodscode>C2</goodscode><seqno>12</seqno></item></items>"
                + "</group></schedule></server>";

        assertTrue(ScheduleXmlParser.parse(reply));

        assertEquals(1, EslsData.getExamSheets().size());
        EslsData.ExamSheet sheet = EslsData.getExamSheets().get(0);
        assertEquals("E", sheet.title);
        assertEquals("2025-03-01", sheet.subtitle);
        assertEquals("2025-03-31", sheet.instructions);
        assertEquals("0001", sheet.keywords.get(1));
        assertEquals("85", sheet.passages.get(0));
        assertEquals("", sheet.passages.get(1));
        assertEquals("Mock (1)", sheet.questions.get(0));
        assertEquals("C2", sheet.answerKeys.get(1));
        assertEquals("12", sheet.explanations.get(1));
        assertEquals("m", sheet.references.get(0));
        assertEquals("", sheet.references.get(1));
    }

    @Test
    public void failureReplyFillsErrorPairs() {
        // the error pairs are read whether or not the item sync may run
        AppState.itemLoadRunning = false;
        assertFalse(ScheduleXmlParser.parse(
                "<server isok=\"0\"><errcode>501</errcode><errmsg>closed&#59;</errmsg></server>"));

        assertEquals("501", EslsData.getReferences().get(0).name);
        assertEquals("closed;", EslsData.getReferences().get(0).value);
    }
}
