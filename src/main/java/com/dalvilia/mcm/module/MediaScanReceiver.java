package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

final class MediaScanReceiver extends BroadcastReceiver {
    private ScreenshotHandler owner;

    MediaScanReceiver(ScreenshotHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String mediaScanPath;
        String action;
        // Every broadcast is ignored while the owner is inactive.
        if (!owner.isActive()) {
            return ;
        } else if ((action = intent.getAction()).equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
            mediaScanPath = intent.getData().toString().substring("file://".length());
            Logger.verbose(new StringBuilder().append("** MEDIA Action -> ").append(mediaScanPath).toString());
            if (owner.isScreenshotName(mediaScanPath)) {
                owner.onScreenshotWritten(mediaScanPath);
            }
        }
    }
}
