package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import util.Logger;

/**
 * Protect module of type 14 (CAPTURE_KEY). Screenshots that appear while it runs are deleted and
 * reported; they are seen by the file observers on the screenshot folders, by media-scan
 * broadcasts and by the MediaStore observer.
 */
final class ScreenshotHandler extends ProtectModule {
    private FileMonitor fileMonitor = null;
    private ScreenshotDetector detector = null;

    final boolean isActive() {
        return isEnabled();
    }

    final boolean isScreenshotName(String name) {
        String lower = name.toLowerCase();
        return lower.contains("screenshot") || lower.contains("screen_shot") || lower.contains("capture");
    }

    /**
     * Screen recordings saved next to the screenshots.
     */
    final boolean isExcludedPath(String path) {
        return path.toLowerCase().replace(" ", "").contains("screenrecord");
    }

    final void onScreenshotRemoved() {
        Logger.warn("@@@ Screenshot @@@");
        this.detected = true;
        notifyState();
        reportCode("A014");
    }

    final void onScreenshotWritten(String path) {
        new File(path).delete();
        onScreenshotRemoved();
    }

    @Override
    protected final void start2() {
        super.start2();
        if (this.fileMonitor == null) {
            ArrayList dirs = new ArrayList();
            dirs.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").getPath());
            dirs.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots").getPath());
            // FileEventObserver2 compares modification times in this form.
            long startStamp = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            this.fileMonitor = new FileMonitor(this, (String) dirs.get(0), dirs, startStamp);

            IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFilter.addDataScheme("file");
            registerReceiver(new MediaScanReceiver(this), scanFilter);

            this.detector = new ScreenshotDetector(this.context, this, System.currentTimeMillis() / 1000, true);
            this.detector.registerObserver();
        }
    }

    @Override
    protected final void stop() {
        if (this.fileMonitor != null) {
            this.fileMonitor.stopAll();
            this.detector.unregisterObserver();
        }
        unregisterReceiver();
        this.fileMonitor = null;
        this.detector = null;
        super.stop();
    }

    protected ScreenshotHandler(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
        super(14, context, host, settings, verbose);
    }
}
