package com.calvaria.sisa.com.cydebex.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ItemAnswerSyncTask fetching itemdata.asp record streams, read by EslsFileHelper. */
@RunWith(RobolectricTestRunner.class)
public class ItemAnswerSyncTaskTest extends PortalServer {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};
    private static final byte[] RIFF = {'R', 'I', 'F', 'F'};

    @Test
    public void questionsAndSharedPassagesArriveWithTheirMedia() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ExamSession.open(activity));

        AtomicReference<Boolean> synced = new AtomicReference<>();
        new ItemAnswerSyncTask(activity, synced::set).execute();
        assertTrue(ExamSession.await(synced));

        // part 1 question: photo, voice clip and four choices
        EslsData.ContentDetail photo = EslsData.getContentDetails().get(0);
        assertFalse(photo.enabled);
        assertEquals(Arrays.asList("A man is opening a window.", "Some books are arranged on a shelf.",
                "A woman is watering plants.", "Chairs are stacked in a corner."), Arrays.asList(photo.payload2.keys));
        assertArrayEquals(PNG, Arrays.copyOf(photo.payload2.signature, 4));
        assertArrayEquals(RIFF, Arrays.copyOf(photo.payload2.publicKey, 4));
        // part 4 talk: one passage for items 6 and 7, fetched once, with its talk and chart
        EslsData.ContentDetail talk = EslsData.getContentDetails().get(6);
        assertFalse(talk.cached);
        assertArrayEquals(RIFF, Arrays.copyOf(talk.media2.body, 4));
        assertArrayEquals(PNG, Arrays.copyOf(talk.media2.footerBytes, 4));
        assertEquals(7, talk.media2.height);
    }
}
