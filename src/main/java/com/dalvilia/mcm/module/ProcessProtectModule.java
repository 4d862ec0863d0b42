/*
 * Detects known screen-capture apps by matching the names of running processes,
 * case-insensitively, against a fixed list built in the constructor. It is checked on every start
 * and resume. On a particular device model, a MemoWatcher thread is also started, guarded by
 * threadIdle. pause and stop only set threadIdle back to true, so the watcher is expected to
 * observe that flag. memoActive, when true, makes every check report a capture without scanning
 * processes.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.data.ProcessEntry;
import com.dalvilia.tmas.TmasReporter;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

final class ProcessProtectModule extends ProtectModule {
	/**
	 * Filled by findProcess and cleared by clearForegroundProcess; checkRunningProcesses does not
	 * read it.
	 */
	ActivityManager.RunningAppProcessInfo foregroundProcess = null;
	boolean memoActive = false;
	/**
	 * true means no watcher thread is running, and startRemoteThread uses it to start at most one
	 * at a time.
	 */
	boolean threadIdle = true;
    private ArrayList processList = new ArrayList();
	
	private void startRemoteThread() {
        if (!(threadIdle)) {
            Logger.verbose("running Remotethread");
            return ;
        }
        // The flag is set before the thread starts, so a second call in between sees it and
        // returns.
        threadIdle = false;
        new Thread(new MemoWatcher(this)).start();
    }

	// Stores the running process whose name matches processName.
	static void findProcess(ProcessProtectModule module, String processName) {
		// Only the first match is stored. When nothing matches, foregroundProcess keeps its
		// previous value.
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) module.context.getSystemService("activity"))
				.getRunningAppProcesses();
		for (int i = 0; i < runningAppProcesses.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = runningAppProcesses.get(i);
			if (processName.equalsIgnoreCase(info.processName)) {
				module.foregroundProcess = info;
				return;
			}
		}
	}

	/**
	 * info is ignored: the field is always cleared and null is always returned.
	 */
	static ActivityManager.RunningAppProcessInfo clearForegroundProcess(ProcessProtectModule module,
			ActivityManager.RunningAppProcessInfo info) {
		module.foregroundProcess = null;
		return null;
	}
	
    @Override
	protected final void pause() {
    	// Set before super.pause, so a running watcher can see the module leaving the active
    	// state.
    	threadIdle = true;
    	
    	super.pause();
	}

    @Override
	protected final void resume() {
    	super.resume();
        // indexOf("4") != 0 is true both when deviceName lacks a 4 and when the 4 is not its first
        // character. Only names starting with 4 are excluded.
        if(deviceModel.startsWith("lg-f100") && deviceName.indexOf("4") != 0)
        	this.startRemoteThread();
        
        this.checkRunningProcesses();
	}

	@Override
	protected final void start2() {
		super.start2();
		Logger.debug("<< START ProcessProtect >>");

		if(deviceModel.startsWith("lg-f100") && deviceName.indexOf("4") != 0)
			startRemoteThread();

		checkRunningProcesses();
	}

	@Override
	protected final void stop() {
		Logger.debug("<< STOP ProcessProtect >>");
		
		threadIdle = true;
		super.stop();
	}
	
	/**
	 * Returns 105 when a listed capture app is running or memoActive is set, and 0 otherwise. With
	 * memoActive set, detected is left unchanged.
	 */
	protected final int checkRunningProcesses() {
		Logger.debug("<< checkProcess >>");
		
		String message;
	    if(!memoActive) {
	    	 ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
	         List processInfoArr = activityManager.getRunningAppProcesses();
	    	 for (Object obj : processList) {
	 			String entryName = ((ProcessEntry)obj).getProcessName();
	 			for(int i = 0; i < processInfoArr.size(); i++) {
	 				String processName = ((ActivityManager.RunningAppProcessInfo)processInfoArr.get(i)).processName;
	 				if(processName.compareToIgnoreCase(entryName) == 0 ) {
	 					// The event is reported only on the change from undetected to detected, so
	 					// repeated checks while an app keeps running send one report.
	 					if(!this.detected) {
	 						try {
								TmasReporter.reportEvent(context, "CA");
						    } catch (Exception e) {}
	 					}
	 					
	 					this.detected = true;
	 					message = new StringBuilder().append("Capture PROCESS(").append(processName).append(") RUN").toString();
	 					Logger.warn(message);
	 					// The first match ends the scan, so later list entries are not checked in
	 					// that pass.
	 					return 105;
	 				}
	 			}
	    	 }
	    	 // Reached only when no listed name matches any running process. An empty process list
	    	 // from the system also ends here.
	    	 this.detected = false;
	    } else {
	    	message = "MEMO PROCESS RUN";
	    	Logger.warn(message);
	    	return 105;
	    }
		
	    return 0;
	}
	
	/**
	 * The entries are matched by exact name, ignoring case, so each variant of a package name
	 * needs its own entry.
	 */
	protected ProcessProtectModule(Context context, ModuleHost host,
			ModuleSettings settings, boolean verbose) {
		super(12, context, host, settings, verbose);

        this.processList.add(new ProcessEntry("com.gmail.nagamatu.drocap2"));
        this.processList.add(new ProcessEntry("com.bw.picme.local"));
        this.processList.add(new ProcessEntry("com.be.picme"));
        this.processList.add(new ProcessEntry("com.geeksoft.screenshot"));
        this.processList.add(new ProcessEntry("jp.tomorrowkey.android.screencaptureshortcutfree"));
        this.processList.add(new ProcessEntry("jp.tomorrowkey.android.screencaptureshortcut"));
        this.processList.add(new ProcessEntry("com.screencapture22"));
        this.processList.add(new ProcessEntry("com.screencapture21"));
        this.processList.add(new ProcessEntry("com.edwardkim.android.screenshotitfullnoroot"));
        this.processList.add(new ProcessEntry("com.edwardkim.android.screenshotitfull"));
        this.processList.add(new ProcessEntry("com.edwardkim.android.screenshotitfree"));
        this.processList.add(new ProcessEntry("fahrbot.apps.screen.demo"));
        this.processList.add(new ProcessEntry("fahrbot.apps.screen.pro1"));
        this.processList.add(new ProcessEntry("com.liveov.shotuxtrial"));
        this.processList.add(new ProcessEntry("com.liveov.shotux"));
        this.processList.add(new ProcessEntry("com.gowestj.websnap"));
        this.processList.add(new ProcessEntry("net.srcz.android.screenshot"));
        this.processList.add(new ProcessEntry("com.ms.screencastfree"));
        this.processList.add(new ProcessEntry("com.ms.screencast"));
        this.processList.add(new ProcessEntry("com.fanfa.screenrecord"));
        this.processList.add(new ProcessEntry("com.iwobanas.screenrecorder.free"));
        this.processList.add(new ProcessEntry("com.iwobanas.screenrecorder.pro"));
        this.processList.add(new ProcessEntry("com.iwobanas.screenrecorder"));
        this.processList.add(new ProcessEntry("com.icecoldapps.screenshoteasy"));
        this.processList.add(new ProcessEntry("com.enlightment.screenshot"));

		this.processList.add(new ProcessEntry("com.tools.screenshot"));
		this.processList.add(new ProcessEntry("com.MBase.Screenshot"));
		this.processList.add(new ProcessEntry("com.theapprain.screenshot.phone.capture"));

    }
}
