/*
 * Maps NFC adapter state broadcasts onto the owning NfcProtect's detected flag and notifies its
 * listener.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import util.Logger;

final class NfcStateReceiver extends BroadcastReceiver {
    private NfcProtect owner;

    NfcStateReceiver(NfcProtect module) {
        owner = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
            // When the extra is missing, the default 1 matches neither case, so nothing changes.
            int state = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1);
            Logger.debug("NFC isEnabled : " + owner.adapter.isEnabled());
            switch (state) {
                // Detection switches at STATE_TURNING_ON (2) and STATE_TURNING_OFF (4). The
                // settled states STATE_ON (3) and STATE_OFF (1) are ignored.
                case 2: {
                    Logger.debug("NFC STATE_TURNING_ON");
                    owner.detected = true;
                    owner.notifyState();
                    break;
                }
                case 4: {
                    Logger.debug("NFC STATE_TURNING_OFF");
                    owner.detected = false;
                    owner.notifyState();
                    break;
                }
            }
        }
    }
}
