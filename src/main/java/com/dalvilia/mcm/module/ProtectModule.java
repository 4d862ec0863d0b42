/*
 * Base for the protect modules, holding the context, host, type code, detected and enabled flags,
 * device details and a state listener. start2 and resume set enabled; stop and pause clear it, and
 * notifyListener drops every event while it is false. Subclasses override the lifecycle methods,
 * call super, update detected, then notify through notifyState or reportDetection.
 * registerReceiver keeps at most one module receiver until unregisterReceiver clears it.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import monitor.constants.MonitorConstants;
import util.DeviceInfo;

class ProtectModule implements MonitorConstants {
    Context context;
    ModuleHost host;
    protected boolean detected;
    private boolean enabled;

    protected int sdkVersion;
    private final int type;
    private DeviceInfo deviceInfo;
    protected String deviceModel;
    protected String deviceName;

    private StateListener listener;
    private BroadcastReceiver moduleReceiver = null;

    protected boolean verbose = false;

    protected boolean isDetected() {
        return this.detected;
    }

    protected int getType() {
        return this.type;
    }

    protected boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sends the current type and detected flag with null details and a zero delay.
     */
    protected void notifyState() {
        notifyListener(type, detected, null, null, null, null, 0);
    }

    /**
     * Events raised while disabled are dropped, not queued, so the listener learns of a change
     * made during a pause only from a later notification.
     */
    protected void notifyListener(int type, boolean detected, String label, String processName, String versionName, String versionCode, long cycleDelayMs) {
        if (enabled) {
            this.listener.onStateChanged(type, detected, label, processName, versionName, versionCode, cycleDelayMs);
        }
    }

    /**
     * Same as notifyState but with process details, and always with the current detected value.
     */
    protected void reportDetection(String label, String processName, String versionName, String versionCode, long cycleDelayMs) {
        notifyListener(type, detected, label, processName, versionName, versionCode, cycleDelayMs);
    }

    protected void pause() {
        this.enabled = false;
    }

    protected void resume() {
        this.enabled = true;
    }

    protected void start2() {
        this.enabled = true;
    }

    protected void stop() {
        this.enabled = false;
    }

    /**
     * Returns the host's result unchanged; reportCode treats 0 as accepted.
     */
    protected int queryCode(String code) {
        return this.host.sendCode(code);
    }

    /**
     * Sends the code only when verbose, up to three times until the host accepts it (0).
     */
    protected void reportCode(String code) {
        for (int attempt = 0; verbose && attempt < 3; attempt++) {
            if (queryCode(code) == 0) {
                break;
            }
        }
    }

    /**
     * Registers the module's receiver unless one is registered already, so a repeated start keeps
     * the first. From Android 13 the export flag is passed; earlier releases only have the
     * two-argument form.
     */
    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (this.moduleReceiver != null) {
            return;
        }
        this.moduleReceiver = receiver;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Cleared so that a later start registers a new receiver.
     */
    protected void unregisterReceiver() {
        if (this.moduleReceiver != null) {
            this.context.unregisterReceiver(this.moduleReceiver);
        }
        this.moduleReceiver = null;
    }

    /**
     * Every module starts undetected and disabled; nothing reaches the listener until start2 or
     * resume.
     */
    protected ProtectModule(int type, Context context, ModuleHost host, StateListener listener, boolean verbose) {
        this.context = context;
        this.host = host;
        this.type = type;
        this.detected = false;
        this.enabled = false;
        this.listener = listener;

        this.deviceInfo = new DeviceInfo(context);
        // Stored lowercased, so comparisons against it need lowercase text.
        this.deviceModel = this.deviceInfo.getModel().toLowerCase();
        this.sdkVersion = this.deviceInfo.getSdkVersion();
        this.deviceName = this.deviceInfo.getDeviceName();
        this.verbose = verbose;
    }
}
