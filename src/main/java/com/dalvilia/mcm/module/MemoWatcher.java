/*
 * Polls once a second for the process "com.lge.scraps" through ProcessProtectModule.findProcess,
 * treating a non-null owner.foregroundProcess afterwards as found. When the process first appears,
 * it sets memoActive and detected, reads the app label and version from PackageManager, optionally
 * sends code "A012" to the host, and reports the detection with those details. When it disappears
 * after being active, both flags are cleared and host.clearDetection is called. The loop exits
 * only when owner.threadIdle is true at the top of a pass.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import util.Logger;

final class MemoWatcher implements Runnable {
    private ProcessProtectModule owner;

    MemoWatcher(ProcessProtectModule module) {
        owner = module;
    }

    @Override
    public final void run() {
        Logger.debug("MemoThread Start");
        owner.context.getSystemService(Context.ACTIVITY_SERVICE);
        while (true) {
            try {
                if (owner.threadIdle) {
                    break;
                }
                ProcessProtectModule.findProcess(owner, "com.lge.scraps");
                if (owner.foregroundProcess != null) {
                    // memoActive limits reporting to the first pass of each appearance; later
                    // passes that still find the process report nothing.
                    if (!owner.memoActive) {
                        owner.memoActive = true;
                        owner.detected = true;
                        PackageManager packageManager = owner.context.getPackageManager();
                        PackageInfo pInfo = packageManager.getPackageInfo(owner.foregroundProcess.processName, 0);
                        String memoLabel = (String) pInfo.applicationInfo.loadLabel(packageManager);
                        String memoProcess = owner.foregroundProcess.processName;
                        String secVersionName = pInfo.versionName;
                        // The version code is sent as text, for example 1203 becomes "1203".
                        String secVersionCode = Integer.toString(pInfo.versionCode);
                        try {
                            if (owner.verbose) {
                                // retry up to three times until the host accepts the code
                                for (int i = 0; i < 3; i++) {
                                    if (owner.host.sendCode("A012") == 0) {
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        owner.reportDetection(memoLabel, memoProcess, secVersionName, secVersionCode, 0);
                    }
                    // Runs on every pass that found the process, whether or not that pass reported
                    // it.
                    ProcessProtectModule.clearForegroundProcess(owner, null);
                } else if (owner.memoActive) {
                    owner.memoActive = false;
                    owner.detected = false;
                    owner.host.clearDetection();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }
        Logger.debug("MemoThread Stop");
    }
}
