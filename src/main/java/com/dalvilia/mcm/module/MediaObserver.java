package com.dalvilia.mcm.module;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Looks through the images added since the detector's start time whenever the MediaStore changes,
 * and hands screenshots to the detector's listener.
 */
final class MediaObserver extends ContentObserver {
    private ScreenshotDetector detector;

    MediaObserver(ScreenshotDetector detector, Handler handler) {
        super(handler);
        this.detector = detector;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!detector.enabled) {
            return;
        }
        Cursor cursor = detector.contentResolver.query(Uri.parse(detector.contentUriString), detector.projection,
                MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(detector.startTime)}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && detector.listener.isScreenshotName(name)) {
                    detector.listener.onScreenshotWritten(cursor.getString(1));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
