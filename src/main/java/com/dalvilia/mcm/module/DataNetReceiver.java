package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;
import util.NetworkState;

final class DataNetReceiver extends BroadcastReceiver {
   private DataNetModule owner;

   private DataNetReceiver(DataNetModule owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
         NetworkState networkState = new NetworkState(this.owner.context);
         // Same latch as the other receivers. Only a change of data state is reported.
         if (!this.owner.detected && networkState.isDataConnected()) {
            Logger.warn("@@@ DataNet Connect @@@");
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
                     result = this.owner.host.sendCode("A008");
                  } catch (Exception e) {
                     e.printStackTrace();
                     break;
                  }

                  // Zero counts as accepted. Other values retry, and an exception stops retrying.
                  if (result == 0) {
                     break;
                  }

                  ++attempt;
               }
            }
         } else if (this.owner.detected && !networkState.isDataConnected()) {
            Logger.warn("@@@ DataNet Disconnect @@@");
            this.owner.detected = false;
            this.owner.notifyState();
         }

      }
   }

   DataNetReceiver(DataNetModule owner, byte unused) {
      this(owner);
   }
}
