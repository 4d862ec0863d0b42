/*
 * Polls app usage statistics about once a second for the owning RemoteAppGuardModule, looking for
 * packages from the owner's remote-process list. When the match result changes, it updates the
 * owner's detected flag, sends a code to the host if the module is verbose, and reports the
 * detection. Any exception in a pass is logged and followed by the same one-second pause, so the
 * loop keeps going.
 */
package com.dalvilia.mcm.module;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvilia.mcm.data.ProcessEntry;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

final class RemoteProcessChecker  implements Runnable {
	private RemoteAppGuardModule owner;

	RemoteProcessChecker(RemoteAppGuardModule owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Logger.debug("<< RemoteThread checkProcess >>");
		// Runs until pause() or stop() clears threadRunning, or pause() replaces checkerThread; both
		// are read once per pass, so the thread ends up to about a second later.
		while (owner.threadRunning && owner.checkerThread == Thread.currentThread()) {
			List<String> strArrExecutedApp = new ArrayList<String>();	// 실행될 가능성이 있는 App List

			try {
				UsageStatsManager usm = (UsageStatsManager)owner.context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
				long time = System.currentTimeMillis();
				// 1000 * 1000 * 100 is 100,000,000 ms, about 27.8 hours back. It is computed in
				// int without overflow, since it stays below 2^31.
				List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000 * 100, time);
				if (appList != null && appList.size() == 0) {
					Log.d("Executed app","######### NO APP FOUND ##########");
				}
				if (appList != null && appList.size() > 0) {
					for (UsageStats e : appList) {
						Log.d("Executed app","usage stats executed : " + e.getPackageName() + "\t\t ID: " );
						strArrExecutedApp.add(e.getPackageName());
					}
				}
				String strPackageName = "";
				boolean isWarning = false;
				for (Object entry : owner.remoteProcesses) {
					String strRemoteProcess = ((ProcessEntry) entry).getProcessName();
					for (int i=0; i < strArrExecutedApp.size(); i++){
						// Every list entry is checked with no break, so when several packages
						// match, the last list entry found sets strPackageName.
						if (TextUtils.equals(strArrExecutedApp.get(i), strRemoteProcess)) {
							strPackageName = strRemoteProcess;
							isWarning = true;
							Logger.debug("<< strRemoteProcess >> : "+ strRemoteProcess);
						}
					}
				}

				// Acting only when the result differs means each appearance and each disappearance
				// is handled once. When detection clears, the report carries an empty package
				// name.
				if (owner.detected != isWarning) {
					owner.detected = isWarning;
					try {
						if (owner.verbose) {
							// Up to three attempts; a return of 0 from sendCode stops the retries.
							for(int i=0; i<3; i++){
								if(owner.host.sendCode("A013")== 0){
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					owner.reportDetection(null, strPackageName, null, null, 0);

				}
				Thread.sleep(1000);
			} catch (Exception exception) {
				Log.e("RemoteProcessChecker", "checkProcess failed", exception);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ignored) {
				}
			}
		}
	}
}
