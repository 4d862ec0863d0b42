package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Protect module of type 20. It flags incoming SMS, by broadcast and by changes of the SMS store.
 */
final class SmsListener extends ProtectModule {
    private SmsContentObserver observer = null;
    private final IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    @Override
    protected final void start2() {
        super.start2();
        registerReceiver(new SmsReceiver(this, (byte) 0), this.filter);
        if (this.observer == null) {
            this.observer = new SmsContentObserver(this, new Handler(Looper.getMainLooper()));
            this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this.observer);
        }
    }

    @Override
    protected final void stop() {
        unregisterReceiver();
        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
        }
        this.observer = null;
        super.stop();
    }

    protected SmsListener(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
        super(20, context, host, settings, verbose);
    }
}
