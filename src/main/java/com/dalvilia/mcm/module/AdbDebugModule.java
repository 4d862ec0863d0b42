/*
 * Checks whether USB debugging is turned on, reading the ADB_ENABLED setting with 0 as the
 * default, each time the module starts or resumes. When it is on, the module is marked detected,
 * its state listener is notified and an event is reported, and any failure of that report is
 * ignored.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.provider.Settings;

import com.dalvilia.tmas.TmasReporter;

public class AdbDebugModule extends ProtectModule {

    private void checkAdbEnabled() {
		detected = false;
		if (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
			detected = true;
		}
		else
			detected = false;
		if (detected) {
			notifyState();

			try {
				TmasReporter.reportEvent(context, "UD");
			} catch(Exception e) {}
		}

	}

	@Override
	protected void resume() {
		super.resume();
		checkAdbEnabled();
	}

    @Override
	protected void start2() {
		super.start2();
		checkAdbEnabled();
	}
	
	protected AdbDebugModule(Context context, ModuleHost host,
			StateListener stateListener, boolean verbose) {
		super(16, context, host, stateListener, verbose);
	}
}
