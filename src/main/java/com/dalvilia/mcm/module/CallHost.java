package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Protect module of type 18. Its receiver ends incoming calls while protection runs.
 */
final class CallHost extends ProtectModule {
    private final IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

    @Override
    protected final void start2() {
        super.start2();
        registerReceiver(new CallStateReceiver(this, (byte) 0), this.filter);
    }

    @Override
    protected final void stop() {
        unregisterReceiver();
        super.stop();
    }

    protected CallHost(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
        super(18, context, host, settings, verbose);
    }
}
