/*
 * Listens for the close-system-dialogs broadcast while the module runs, using a filter that the
 * constructor sets up once. start2 registers a HomeKeyReceiver only when none is held, using the
 * exported flag on API 33 and up. stop unregisters the receiver and nulls the field, so the next
 * start2 registers a fresh one.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

final class HomeKeyModule extends ProtectModule {

    private HomeKeyReceiver receiver = null;

    private final IntentFilter intentFilter = new IntentFilter();

    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;

    @Override
    protected final void start2() {
        super.start2();

        if (receiver == null) {
            receiver = new HomeKeyReceiver(this);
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
        // Skipped when the module was never started or is already stopped.
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
        super.stop();
    }

    protected HomeKeyModule(Context context, ModuleHost host, ModuleSettings settings, boolean licensed) {
        super(19, context, host, settings, licensed);

        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }
}
