/*
 * Runs on its own thread to check whether any process named in the host's process entries shows up
 * in the output of ps. It trims each ps name at its first colon, compares the result with every
 * entry name and stores the outcome in the host's processFound. It then calls
 * onProcessCheckDone(false) even when the check threw.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalvilia.mcm.common.shell.ShellExecutor;
import com.dalvilia.mcm.data.ProcessEntry;

import java.util.ArrayList;
import java.util.List;

public class ProcessCheckThread extends Thread {

    private ModuleHost owner;
    /**
     * Starts from the constructor's value and is only ever set to true by a match, so a true start
     * stays true.
     */
    private boolean found;

    public ProcessCheckThread(ModuleHost host, boolean sp) {
        this.owner = host;
        this.found = sp;
    }

    @Override
    public void run() {

        try {
            List<String> shellList = ShellExecutor.execute("ps");

            // the last column of each ps line holds the process name
            List<String> psList = new ArrayList<>();
            for (String underline : shellList) {
                String[] temp = underline.split("\\s+");
                // A name such as com.example:svc becomes com.example, so a sub-process matches its
                // base name.
                psList.add(temp[temp.length - 1].split(":")[0]);
            }

            ActivityManager am = (ActivityManager) owner.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

            String byName;
            for (ProcessEntry entry : owner.processEntries) {
                byName = entry.getProcessName();
                for (int i = 0; i < psList.size(); i++) {
                    if (TextUtils.equals(psList.get(i), byName)) found = true;
                }
            }
            owner.processFound = found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.onProcessCheckDone(false);
    }
}
