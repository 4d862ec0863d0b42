package com.dalvilia.mcm.module;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import util.Logger;

/**
 * Protect module of type 6. It reports detected while Bluetooth is on.
 */
final class BluetoothMonitor extends ProtectModule {
    private final IntentFilter filter = new IntentFilter();

    /**
     * Latched on detected: only a change of the adapter state is reported and notified.
     */
    final void checkBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean enabled = adapter != null && adapter.isEnabled();
        if (enabled && !this.detected) {
            Logger.warn("@@@ Bluetooth On @@@");
            this.detected = true;
            reportCode("A006");
            notifyState();
        } else if (!enabled && this.detected) {
            Logger.warn("@@@ Bluetooth Off @@@");
            this.detected = false;
            notifyState();
        }
    }

    @Override
    protected final void start2() {
        super.start2();
        registerReceiver(new BluetoothStateReceiver(this, (byte) 0), this.filter);
        checkBluetoothState();
    }

    @Override
    protected final void stop() {
        unregisterReceiver();
        super.stop();
    }

    protected BluetoothMonitor(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
        super(6, context, host, settings, verbose);
        this.filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
