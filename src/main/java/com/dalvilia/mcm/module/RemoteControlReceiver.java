/*
 * Sets the host's remoteControlActive flag to true on the start-remote-control action and to false
 * on the end action. Any other action leaves the flag unchanged.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteControlReceiver extends BroadcastReceiver {

    private ModuleHost owner;

    public RemoteControlReceiver(ModuleHost host) {
        this.owner = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // equals is case-sensitive, so only these exact action strings switch the flag.
        if (intent.getAction().equals("com.ahranta.android.arc.ACTION_MOBILE_HELPER_START_REMOTE_CONTROL")) {
            owner.remoteControlActive = true;
        } else if (intent.getAction().equals("com.ahranta.android.arc.ACTION_MOBILE_HELPER_END_REMOTE_CONTROL")) {
            owner.remoteControlActive = false;
        }
    }
}
