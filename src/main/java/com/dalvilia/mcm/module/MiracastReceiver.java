/*
 * Turns Wi-Fi Direct broadcasts and the custom "SmartView_Connected" and "SmartView_Disconnected"
 * actions into a connected flag, then acts only on changes of the owning WifiDirectMonitor's
 * detected state. A new connection optionally sends code "A004" and notifies, a lost one only
 * notifies, and below API 14 every broadcast is ignored.
 */
package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;
import util.Logger;

final class MiracastReceiver extends BroadcastReceiver {
    private WifiDirectMonitor owner;

    MiracastReceiver(WifiDirectMonitor module) {
        owner = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Starts false, so an action matched by none of the branches counts as disconnected and
        // can clear an earlier detection.
        boolean connected = false;
        if (owner.sdkVersion >= 14) {
            String action = intent.getAction();
            if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                Logger.debug("P2P connection changed");
                // Without a P2P manager, connection changes are always read as disconnected.
                if (owner.p2pManager == null) {
                    connected = false;
                } else if (!((NetworkInfo) intent.getParcelableExtra("networkInfo")).isConnected()) {
                    connected = false;
                    Logger.trace("disconnected");
                } else {
                    connected = true;
                    Logger.trace("connected");

                }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
                Logger.debug("P2P this device changed");
                // This event carries no connection state, so the current flag is kept and no
                // change follows.
                connected = owner.detected;
            } else if ("SmartView_Connected".equals(action)) {
                connected = true;
            } else if ("SmartView_Disconnected".equals(action)) {
                connected = false;
            }
            // Only edges act: false to true sends the code and notifies, true to false notifies,
            // and equal states do nothing.
            if (connected && !owner.detected) {
                Logger.info("### Miracast Connected ###");
                owner.detected = true;
                try {
                    if (owner.verbose) {
                        // retry up to three times until the host accepts the code
                        for (int i = 0; i < 3; i++) {
                            if (owner.host.sendCode("A004") == 0) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.notifyState();
            } else if (connected || !owner.detected) {
            } else {
                Logger.info("### Miracast Disconnected ###");
                owner.detected = false;
                owner.notifyState();
            }
        }
    }
}
