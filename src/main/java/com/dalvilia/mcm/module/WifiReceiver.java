package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import util.NetworkState;

final class WifiReceiver extends BroadcastReceiver {
   private WifiModule owner;

   private WifiReceiver(WifiModule owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
         NetworkState networkState = new NetworkState(this.owner.context);
         // A connection counts only when checkNetwork rejects it. An allowed network leaves
         // detected false, so every later broadcast checks it again.
         if (!this.owner.detected && networkState.isWifiConnected() && !this.owner.checkNetwork()) {
            // This log line calls checkNetwork a second time.
            Logger.info("status:" + this.owner.detected + ", wifi:" + networkState.isWifiConnected() + ", check:" + this.owner.checkNetwork());
            Logger.warn("@@@ WiFi Connect @@@");
            this.owner.detected = true;
            if (this.owner.verbose) {
               // Reports the event, trying up to three times until the host accepts it.
               int attempt = 0;

               while(true) {
                  if (attempt >= 3) {
                     break;
                  }

                  int result;
                  try {
                     result = this.owner.host.sendCode("A010");
                  } catch (Exception e) {
                     e.printStackTrace();
                     break;
                  }

                  if (result == 0) {
                     break;
                  }

                  ++attempt;
               }
            }

            // Here notification comes after the reports, while the data-net and tethering
            // receivers notify first.
            this.owner.notifyState();
         } else if (this.owner.detected && !networkState.isWifiConnected()) {
            Logger.info("status:" + this.owner.detected + ", wifi:" + networkState.isWifiConnected());
            Logger.warn("@@@ WiFi Disconnect @@@");
            this.owner.detected = false;
            this.owner.notifyState();
         }

      }
   }

   WifiReceiver(WifiModule owner, byte unused) {
      this(owner);
   }
}
