package com.calvaria.sisa.com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where the timed exam resumes, for a test with fewer parts than the record's seven slots. */
@RunWith(RobolectricTestRunner.class)
public class ResumePointTest {

    @Test
    public void testWithThreeFinishedPartsResumesAtItsLastPart() {
        EslsData.contentsRecord = new EslsData.ContentsRecord();
        String[] parts = {"0005", "0006", "0007"};
        for (int i = 0; i < parts.length; i++) {
            EslsData.contentsRecord.options[i] = parts[i];
            EslsData.contentsRecord.tags[i] = "0001";
            EslsData.contentsRecord.hints[i] = "10";
            EslsData.contentsRecord.labels[i] = "10";
            EslsData.contentsRecord.scores[i] = 10 * i + 9;
        }

        activity_CBT screen = Robolectric.buildActivity(activity_CBT.class).get();

        assertTrue(screen.findResumePoint());
        assertEquals(29, AppState2.currentPart);
    }
}
