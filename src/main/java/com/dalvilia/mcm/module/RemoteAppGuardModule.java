/*
 * Guards against known remote-control and screen-sharing apps. A RemoteProcessChecker thread polls
 * recent app usage and compares it against a fixed list of package entries. Starting and resuming
 * launch at most one checker, guarded by threadRunning. pause clears both the flag and
 * checkerThread, while stop only clears the flag. Either way the checker loop exits on its next
 * pass.
 */
package com.dalvilia.mcm.module;

import android.app.ActivityManager;
import android.content.Context;

import com.dalvilia.mcm.data.ProcessEntry;

import java.util.ArrayList;

import util.Logger;

final class RemoteAppGuardModule extends ProtectModule {
	/**
	 * volatile, because the checker thread reads both fields in its loop condition while lifecycle
	 * calls on another thread write them.
	 */
	volatile boolean threadRunning = false;
	volatile Thread checkerThread = null;
	private ActivityManager.RunningAppProcessInfo runningProcessInfo = null;
	ArrayList remoteProcesses = new ArrayList();
	
	/**
	 * Always returns 0. When a checker is already flagged as running, no new thread is created.
	 */
	private int startRemoteWatch() {
		Logger.debug(new StringBuilder().append("<< RemoteThread mIsRemoteThread >>").append(threadRunning).toString());
        if (threadRunning)
            return 0;
        threadRunning = true;        
        checkerThread = new Thread(new RemoteProcessChecker(this));
        // checkerThread is assigned before start, so the new thread's first loop check finds
        // itself as the current checker.
        checkerThread.start();
        return 0;
    }

    @Override
	protected final void pause() {
    	super.pause();

		// Clearing the flag and the thread ends the checker loop after its current pass, even when a
		// resume has set the flag again by then.
		threadRunning = false;
		checkerThread = null;
	}

	@Override
	protected final void resume() {
		super.resume();
        startRemoteWatch();
	}

	@Override
	protected final void start2() {
		super.start2();
		Logger.debug("<< START RemoteProtect >>");
				
		startRemoteWatch();
	}

	@Override
	protected final void stop() {
		Logger.debug("<< STOP RemoteProtect >>");
		
		super.stop();
		// checkerThread is left set here, but the cleared flag alone stops the loop. A later start
		// creates a new thread and replaces the field.
		threadRunning = false;
	}

	protected RemoteAppGuardModule(Context context, ModuleHost host,
			ModuleSettings settings, boolean verbose) {
		super(13, context, host, settings, verbose);

		// Only getProcessName of these entries is read by the checker; the three numeric arguments
		// are kept in ProcessEntry.
		this.remoteProcesses.add(new ProcessEntry("com.rsupport.rs.activity.rsupport.sec", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.rsupport.rs.helper.rsupport", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.rsupport.srn", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.rsupport.engine.input2", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.rsupport.rs.activity.rsupport", 3, 3, 0));

        this.remoteProcesses.add(new ProcessEntry("com.rsupport.mvagent", 4, 5, 0));
        this.remoteProcesses.add(new ProcessEntry("com.rsupport.mobizen.sec", 4, 5, 0));

        this.remoteProcesses.add(new ProcessEntry("com.rsupport.sec.screenshare", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.lge.osp", 2, 0, 0));

        this.remoteProcesses.add(new ProcessEntry("com.mymobiler",1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.mymobiler.android", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.teamviewer.teamviewer.market.mobile",1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.logmein.joinme", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("android.androidVNC",1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.tux.client", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("com.leadapps.afreedp", 1, 0, 0));
        this.remoteProcesses.add(new ProcessEntry("rsupport.AndroidViewer", 1, 0, 0));
	}
}
