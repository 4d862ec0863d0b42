/*
 * Runs "ps" through ShellExecutor once per pass, reduces each line to a base process name and
 * checks these against the owner's recorder list. When the result differs from owner.detected, it
 * updates the flag, optionally sends code "A018" and reports the matching package. Each pass,
 * failed or not, ends with a one-second sleep.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.common.shell.ShellExecutor;
import com.dalvilia.mcm.data.ProcessEntry;
import util.Logger;

import java.util.ArrayList;
import java.util.List;

final class RecorderProcessWatcher implements Runnable {
    private RecordProtect owner;

    RecorderProcessWatcher(RecordProtect module) {
        owner = module;
    }

    @Override
    public final void run() {
        Logger.info("<< checkProcess >>");
        while (true) {
            // This is the only exit. RecordProtect.pause and stop clear running, and pause also
            // replaces watcherThread, so the thread ends at its next pass.
            if (!owner.running || owner.watcherThread != Thread.currentThread()) {
                return;
            }
            // Reset on every pass, so a recorder that has exited clears the detection on the next
            // pass.
            boolean bFlag = false;
            String app = "";
            try {
                List processList = ShellExecutor.execute("ps");
                List localPa = new ArrayList();
                for (int k = 0; k < processList.size(); k++) {
                    String line = (String) processList.get(k);

                    String[] columns = line.split("\\s+");

                    // the last column of a "ps" line is the process name
                    String pkg_name = columns[(columns.length - 1)];
                    // Drops a ":service" suffix, so "com.rec.screen:remote" counts as
                    // "com.rec.screen".
                    String[] pkg = pkg_name.split(":");
                    localPa.add(pkg[0]);
                }
                ((ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

                ArrayList recorderPackages = owner.recorderPackages;
                for (Object obj : recorderPackages) {
                    ProcessEntry item = (ProcessEntry) obj;
                    String recorderPackageName = item.getPackageName();
                    for (int i = 0; i < localPa.size(); i++) {
                        // There is no break, so every entry is checked and app ends as the last
                        // matching entry in list order.
                        if (((String) localPa.get(i)).compareToIgnoreCase(recorderPackageName) == 0) {
                            bFlag = true;
                            app = recorderPackageName;
                        }
                    }
                }
                // Reports only on change. When a recorder goes away, app is still "" and the
                // report carries detected false.
                if (owner.detected != bFlag) {
                    owner.detected = bFlag;

                    try {
                        if (owner.verbose) {
                            // retry up to three times until the host accepts the code
                            for (int i = 0; i < 3; i++) {
                                if (owner.host.sendCode("A018") == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The detected value sent is the one just set; the found package goes as the
                    // process name.
                    owner.reportDetection(null, app, null, null, 0);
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
    }
}
