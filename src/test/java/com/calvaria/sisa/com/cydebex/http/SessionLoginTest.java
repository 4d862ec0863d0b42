package com.calvaria.sisa.com.cydebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginTask (userlogin.asp) on the portal stand-in, read by SessionXmlLoader. */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest extends PortalServer {

    @Test
    public void answerAndProgressSavedEarlierComeBackInTheNextSessionLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ExamSession.open(context));
        assertEquals(14, EslsData.getContentDetails().size());
        EslsData.ContentDetail item = EslsData.getContentDetails().get(8);
        assertEquals("0005", item.endDate);
        assertEquals("100501", item.payload2.type);
        assertEquals("N", item.label);
        String firstKey = EslsData.contentsRecord.grade;

        // the question screen marks answer A with a review check and enters part 5
        item.label = "A";
        item.section = "1";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new AnswerSaveTask3(context, 8, (result, index) -> saved.set(result)).execute();
        assertTrue(ExamSession.await(saved));
        AtomicReference<Boolean> entered = new AtomicReference<>();
        new ProgressUpdateTask(context, 8, 1, (result, position) -> entered.set(result)).execute();
        assertTrue(ExamSession.await(entered));

        assertTrue(ExamSession.sessionLogin(context));
        item = EslsData.getContentDetails().get(8);
        assertEquals("A", item.label);
        assertEquals("1", item.section);
        assertEquals("N", EslsData.getContentDetails().get(9).label);
        // part 5 (fifth progress entry): in progress, one of its two questions answered
        assertEquals("0005", EslsData.contentsRecord.options[4]);
        assertEquals("0002", EslsData.contentsRecord.tags[4]);
        assertEquals("1", EslsData.contentsRecord.labels[4]);
        assertEquals("2", EslsData.contentsRecord.hints[4]);
        // a new access key each session; the previous one comes back as pakey
        assertEquals(firstKey, EslsData.contentsRecord.date);
    }
}
