/*
 * On a close-system-dialogs broadcast, it marks its module as detected, sends the code A020
 * through the module's host and has the module report its state. Any other action is only logged.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

final class HomeKeyReceiver extends BroadcastReceiver {

    private HomeKeyModule module;

    HomeKeyReceiver(HomeKeyModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("HomeKey action -> " + action);

        if (action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            module.detected = true;
            module.host.sendCode("A020");
            module.notifyState();
        }
    }

}
