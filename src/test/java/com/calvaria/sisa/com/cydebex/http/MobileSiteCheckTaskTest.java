package com.calvaria.sisa.com.cydebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MobileSiteCheckTask (usermobilesite.asp) read by ServerMessageParser into the home blocks. */
@RunWith(RobolectricTestRunner.class)
public class MobileSiteCheckTaskTest extends PortalServer {

    private Activity activity;

    @Before
    public void logIn() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExamSession.reset(activity);
        assertTrue(ExamSession.accountLogin(activity, ExamSession.USER, ExamSession.PASSWORD));
    }

    private Boolean check() throws Exception {
        AtomicReference<Boolean> checked = new AtomicReference<>();
        new MobileSiteCheckTask(activity, checked::set).execute();
        return ExamSession.await(checked);
    }

    @Test
    public void homeBlocksDescribeTheUsersCourse() throws Exception {
        assertTrue(check());

        assertEquals("100001", EslsData.getCourses().get(0).code);
        assertEquals("U0101", EslsData.getCourses().get(0).name);
        assertEquals("1", EslsData.getTiers().get(0).title);
        assertEquals(Collections.singletonList("모의고사 2회 중 0회 응시 완료"), EslsData.getTiers().get(0).entries);
        assertEquals(Collections.singletonList("학습자료 2개"), EslsData.getChapters().get(0).entries);
        assertEquals(Collections.singletonList("동영상 강의 2개"), EslsData.getSubtopics().get(0).entries);
    }

    @Test
    public void courseTheUserDoesNotTakeIsRefusedWithTheServersMessage() throws Exception {
        EslsData.getExamInfos().get(0).publisher = "C2026B";

        assertFalse(check());
        assertEquals("수강 정보가 없습니다.", EslsData.getReferences().get(EslsData.getReferences().size() - 1).value);
        assertTrue(EslsData.getTiers().isEmpty());
    }
}
