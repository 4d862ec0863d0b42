package com.calvaria.sisa.com.cydebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AnswerSaveTask (answersave.asp, one request per question of a passage group). */
@RunWith(RobolectricTestRunner.class)
public class AnswerSaveTaskTest extends PortalServer {

    private Activity activity;

    @Before
    public void openSession() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ExamSession.open(activity));
    }

    private Boolean save(int index) throws Exception {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new AnswerSaveTask(activity, index, (result, item) -> saved.set(result)).execute();
        return ExamSession.await(saved);
    }

    @Test
    public void answersOfAPassageGroupAreSavedTogether() throws Exception {
        // items 4 and 5 share the part 3 conversation
        EslsData.getContentDetails().get(4).label = "C";
        EslsData.getContentDetails().get(5).label = "B";

        assertTrue(save(5));
        assertTrue(ExamSession.sessionLogin(activity));
        assertEquals("C", EslsData.getContentDetails().get(4).label);
        assertEquals("B", EslsData.getContentDetails().get(5).label);
    }

    @Test
    public void keyOfASessionReplacedByALaterLoginIsRefused() throws Exception {
        String staleKey = EslsData.contentsRecord.grade;
        assertTrue(ExamSession.sessionLogin(activity));
        EslsData.contentsRecord.grade = staleKey;
        EslsData.getContentDetails().get(8).label = "A";

        assertFalse(save(8));
        EslsData.Reference error = EslsData.getReferences().get(EslsData.getReferences().size() - 1);
        assertEquals("16010", error.name);
        assertEquals("다른 곳에서 동일한 사용자로 접속하였습니다.", error.value);
    }
}
