package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import util.NetworkState;

final class ConnectivityReceiver extends BroadcastReceiver {
   private ConnectivityModule owner;

   private ConnectivityReceiver(ConnectivityModule owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
         // A fresh NetworkState is built per broadcast and refreshed before tethering is read.
         NetworkState networkState = new NetworkState(this.owner.context);
         Logger.trace("%%%%%% Connection Changed %%%%%");
         networkState.refresh();
         // detected works as a latch. Connect is handled only on the false-to-true edge and
         // disconnect only on the reverse, so repeated broadcasts in the same state do nothing.
         if (!this.owner.detected && networkState.isTethering()) {
            Logger.warn("@@@ Tethering Connect @@@");
            this.owner.detected = true;
            this.owner.notifyState();
            if (this.owner.verbose) {
               // Reports the event, trying up to three times until the host accepts it.
               int attempt = 0;

               while(true) {
                  if (attempt >= 3) {
                     break;
                  }

                  int result;
                  try {
                     result = this.owner.host.sendCode("A009");
                  } catch (Exception e) {
                     e.printStackTrace();
                     break;
                  }

                  // Zero counts as accepted. Any other value retries, and an exception stops
                  // retrying at once.
                  if (result == 0) {
                     break;
                  }

                  ++attempt;
               }
            }
         } else if (this.owner.detected && !networkState.isTethering()) {
            Logger.warn("@@@ Tethering Disconnect @@@");
            this.owner.detected = false;
            this.owner.notifyState();
         }

      }
   }

   ConnectivityReceiver(ConnectivityModule owner, byte unused) {
      this(owner);
   }
}
