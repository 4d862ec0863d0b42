package com.calvaria.sisa.com.cydebex.Bratetix;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bratetix.sdk.media.util.ErrorCodes;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Resources2;

import java.io.File;

/**
 * Plays one lesson: the stream URL given as the intent data, or else the downloaded file of
 * "media_content_key" on disk "disk_index". "nItemIndex" and "nVodItemIndex" name the course and
 * lesson and are handed back with the result. Ends with RESULT_OK when the lesson ends or the
 * viewer leaves, RESULT_CANCELED when it cannot be played.
 */
public class MovieActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layout.movieActivity);
        videoView = (VideoView) findViewById(Resources2.Id.movieView);

        Uri source = getIntent().getData();
        if (source == null) {
            String key = getIntent().getStringExtra("media_content_key");
            int disk = getIntent().getIntExtra("disk_index", 0);
            File file = key == null ? null
                    : ContentManager.getInstance(this).getStorageByDiskIndex(disk).getMediaFile(key);
            if (file == null || !file.isFile()) {
                fail(ErrorCodes.NOT_FOUND);
                return;
            }
            source = Uri.fromFile(file);
        }

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishWith(RESULT_OK);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(ErrorCodes.SERVER);
                return true;
            }
        });
        videoView.setVideoURI(source);
        videoView.start();
    }

    private void fail(int code) {
        Toast.makeText(this, ErrorCodes.getInstance(this).getErrorString(code), Toast.LENGTH_SHORT).show();
        finishWith(RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
