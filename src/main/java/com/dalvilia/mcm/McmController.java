package com.dalvilia.mcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import mobile.monitor.MobileMonitorClient;
import monitor.constants.MonitorConstants;

/**
 * Protection for one screen, as TmasWebView uses it: init, then start and stop around the screen's
 * life, pause and resume by the MonitorConstants broadcasts.
 */
public class McmController implements MonitorConstants {
    private MobileMonitorClient client;
    private Context context;

    /**
     * Builds the modules with code reporting on, none of them selected: setOption picks them.
     * Returns MobileMonitorClient's result (0 ok).
     */
    public int init(Context context) {
        this.context = context;
        this.client = new MobileMonitorClient();
        return client.initializeWithKeys(context, Locale.getDefault().getLanguage(), "", true);
    }

    /** An activity context is also kept from being captured. */
    public void startProtection(Context context) {
        if (context instanceof Activity) {
            client.bindActivity((Activity) context);
        }
        client.startMonitoring();
    }

    public void stopProtection() {
        client.stopMonitoring();
    }

    public void pause() {
        context.sendBroadcast(new Intent(pauseAction).setPackage(context.getPackageName()));
    }

    public void resume(Context context) {
        context.sendBroadcast(new Intent(resumeAction).setPackage(context.getPackageName()));
    }

    /** MobileMonitorClient.checkStatus: 0, or 200/201/202 for an unsupported, emulated or rooted device. */
    public int refreshState() {
        return client.checkStatus();
    }

    /** Turns on the module of this type (MonitorConstants' tag order, e.g. 10 WIFI). */
    public int setOption(int controlMode) {
        return client.processRequest(controlMode);
    }
}
