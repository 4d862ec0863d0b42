/*
 * Listens for a list of HDMI-related broadcasts while the module runs and stops listening when it
 * stops. The constructor fills entries with action names, extra keys and mode numbers, adds six
 * more when sdkVersion is below 14, and then copies each action into the shared intent filter.
 * start2 registers the receiver only if none is held, passing the exported flag on API 33 and up.
 * stop unregisters the receiver and clears the field, so a later start2 registers it again.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

import util.Logger;

final class HdmiModule extends ProtectModule {

    ArrayList entries;

    private HdmiReceiver receiver = null;

    private final IntentFilter intentFilter = new IntentFilter();

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;

    @Override
    protected final void start2() {
        super.start2();
        // The null check stops repeated start2 calls from registering a second receiver on the
        // same filter.
        if (receiver == null) {
            receiver = new HdmiReceiver(this, (byte) 0);
            if (Build.VERSION.SDK_INT >= 33) {
                // 2 = Context.RECEIVER_EXPORTED
                context.registerReceiver(receiver, intentFilter, 2);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    protected final void stop() {
        // The field is null before any start and after a stop, so the call is skipped then;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
        super.stop();
    }

    protected HdmiModule(Context context, ModuleHost host, ModuleSettings settings, boolean licensed) {
        super(3, context, host, settings, licensed);

        entries = new ArrayList();
        entries.add(new HdmiActionEntry(this, "com.lge.bridge.HDMI_STATUS", "status", modeOne));
        entries.add(new HdmiActionEntry(this, "android.intent.action.HDMI_PLUG", "state", modeOne));
        entries.add(new HdmiActionEntry(this, "Intent.ACTION_HDMI_AUDIO_PLUG", "state", modeOne));
        entries.add(new HdmiActionEntry(this, "com.sonyericsson.intent.action.HDMI_EVENT", "com.sonyericsson.intent.extra.HDMI_STATE", modeThree));
        entries.add(new HdmiActionEntry(this, "android.intent.action.HDMI_PLUGGED", "state", modeTwo));
        entries.add(new HdmiActionEntry(this, "android.intent.action.HDMI_AUDIO_PLUG", "state", modeOne));
        // Below 14, six extra actions are added, so the list holds twelve entries instead of six.
        if (sdkVersion < 14) {
            entries.add(new HdmiActionEntry(this, "HDMI_CABLE_CONNECTED", "HDMI_CABLE_CONNECTED", modeThree));
            entries.add(new HdmiActionEntry(this, "HDMI_CABLE_DISCONNECTED", "HDMI_CABLE_DISCONNECTED", modeThree));
            entries.add(new HdmiActionEntry(this, "HDMI_CONNECTED", "HDMI_CONNECTED", modeThree));
            entries.add(new HdmiActionEntry(this, "HDMI_DISCONNECTED", "HDMI_DISCONNECTED", modeThree));
            entries.add(new HdmiActionEntry(this, "com.motorola.intent.action.externaldisplaystate", "hdmi", modeOne));
            entries.add(new HdmiActionEntry(this, "com.motorola.intent.action.EXTDISP_STATUS_CONNECTION", "hdmi", modeTwo));
        }
        for (HdmiActionEntry entry : (ArrayList<HdmiActionEntry>) entries) {
            Logger.trace("reg HDMI action -> " + entry.action);

            intentFilter.addAction(entry.action);
            // A filter matches only if it contains every category the incoming intent names, so
            // adding DEFAULT lets intents carrying that category still match.
            intentFilter.addCategory("android.intent.category.DEFAULT");
        }
    }
}
