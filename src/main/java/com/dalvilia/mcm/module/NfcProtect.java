/*
 * Module of type 7 that reports NFC as detected. At start it sets detected and notifies when the
 * default adapter exists and is enabled, then registers an NfcStateReceiver for adapter state
 * changes. Stop unregisters that receiver and drops the adapter.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import util.Logger;

final class NfcProtect extends ProtectModule {
    NfcAdapter adapter = null;
    private NfcStateReceiver receiver = null;

    @Override
    protected final void start2() {
        super.start2();
        adapter = NfcAdapter.getDefaultAdapter(this.context);
        Logger.debug("NFC startProtect >> " + (adapter != null && adapter.isEnabled()));
        if (adapter != null && adapter.isEnabled()) {
            this.detected = true;
            notifyState();
        }
        // An existing receiver is reused.
        if (this.receiver == null) {
            this.receiver = new NfcStateReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED");
        // From Android 13 the receiver is registered as not exported; the three-argument form is
        // not available earlier.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    @Override
    protected final void stop() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
        // Cleared, so the next start2 creates and registers a new receiver.
        this.receiver = null;
        this.adapter = null;
        super.stop();
    }

    protected NfcProtect(Context context, ModuleHost host, ModuleSettings listener, boolean verbose) {
        super(7, context, host, listener, verbose);
    }

}
