package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import util.Logger;

/**
 * Protect module of type 5. It reports detected while the device is connected over USB.
 */
final class UsbHost extends ProtectModule {
    String lastAction = null;
    private final IntentFilter filter = new IntentFilter("android.hardware.usb.action.USB_STATE");

    /**
     * USB power is still plugged in, read from the sticky battery broadcast.
     */
    final boolean checkUsbState() {
        Intent battery = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /**
     * Latched on detected: only a change of connection is reported and notified.
     */
    static void handleUsbState(UsbHost host, boolean connected) {
        if (connected && !host.detected) {
            Logger.warn("@@@ USB Connect @@@");
            host.detected = true;
            host.reportCode("A005");
            host.notifyState();
        } else if (!connected && host.detected) {
            Logger.warn("@@@ USB Disconnect @@@");
            host.detected = false;
            host.notifyState();
        }
    }

    @Override
    protected final void start2() {
        super.start2();
        registerReceiver(new UsbReceiver(this, (byte) 0), this.filter);
        handleUsbState(this, checkUsbState());
    }

    @Override
    protected final void stop() {
        unregisterReceiver();
        super.stop();
    }

    protected UsbHost(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
        super(5, context, host, settings, verbose);
    }
}
