package com.calvaria.sisa.com.cydebex.Bratetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player gives up on a downloaded lesson that is not there (playing is run in vod/VodLectureTest). */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private Intent intent(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                .putExtra("nItemIndex", 0).putExtra("nVodItemIndex", 2)
                .putExtra("media_content_key", key).putExtra("disk_index", 0);
    }

    @Test
    public void missingLessonEndsCanceled() {
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent("MCK-NONE")).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
