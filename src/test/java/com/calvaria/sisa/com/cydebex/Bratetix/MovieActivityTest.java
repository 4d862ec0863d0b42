package com.calvaria.sisa.com.cydebex.Bratetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.bratetix.sdk.media.BratetixStorage;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Resources2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/** The player opens a downloaded lesson from its disk, and gives up on a lesson that is not there. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private Intent intent(String key) {
        return new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                .putExtra("nItemIndex", 0).putExtra("nVodItemIndex", 2)
                .putExtra("media_content_key", key).putExtra("disk_index", 0);
    }

    @Test
    public void playsTheDownloadedFileOfTheLesson() throws Exception {
        BratetixStorage storage = ContentManager.getInstance(RuntimeEnvironment.getApplication()).getStorageByDiskIndex(0);
        assertTrue(storage.isAvailable());
        File media = storage.getMediaFile("MCK-PLAY");
        Files.write(media.toPath(), new byte[] {0, 0, 0, 24});

        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent("MCK-PLAY")).setup().get();

        VideoView view = activity.findViewById(Resources2.Id.movieView);
        assertEquals(Uri.fromFile(media).toString(), shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingLessonEndsCanceled() {
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent("MCK-NONE")).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
