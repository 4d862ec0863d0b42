package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

import java.util.ArrayList;

final class HdmiReceiver extends BroadcastReceiver {
   private HdmiModule owner;

   private HdmiReceiver(HdmiModule owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Logger.debug("HDMI action -> " + action);
      // The first entry whose action matches, ignoring case, decides; later entries are skipped.
      // An unmatched action changes nothing.
      ArrayList entries = this.owner.entries;
      int size = entries.size();
      HdmiActionEntry matched = null;

      for(int index = 0; index < size; ++index) {
         HdmiActionEntry entry = (HdmiActionEntry)entries.get(index);
         if (action.equalsIgnoreCase(entry.action)) {
            matched = entry;
            break;
         }
      }

      if (matched != null) {
         boolean connected = false;
         // state selects how the extra is read: 1 as an int equal to 1, 2 as a boolean, 3 as a
         // string or by the key name. Any other state leaves connected false and counts as a
         // disconnect.
         switch(matched.state) {
         case 1:
            // A missing int extra gives -1, which counts as disconnected.
            if (intent.getIntExtra(matched.extraKey, -1) == 1) {
               connected = true;
            }
            break;
         case 2:
            connected = intent.getBooleanExtra(matched.extraKey, false);
            break;
         case 3:
            if (matched.extraKey.equalsIgnoreCase("com.sonyericsson.intent.extra.HDMI_STATE")) {
               String hdmiState = intent.getStringExtra(matched.extraKey);
               if (hdmiState != null && hdmiState.equalsIgnoreCase("HDMI_IN_USE")) {
                  connected = true;
               }
            } else if (matched.extraKey.endsWith("_CONNECTED")) {
               connected = true;
            }
         }

         Logger.debug(action + " (" + connected + ")");
         // Latched on detected. Only a change of connection state is reported or notified.
         if (connected && !this.owner.detected) {
            Logger.warn("@@@ HDMI Connect @@@");
            this.owner.detected = true;
            if (this.owner.verbose) {
               // Reports the event, trying up to three times until the host accepts it.
               int attempt = 0;

               while(true) {
                  if (attempt >= 3) {
                     break;
                  }

                  try {
                     int result = this.owner.host.sendCode("A003");
                     // Zero counts as accepted. Other values retry, and an exception ends the
                     // attempts.
                     if (result == 0) {
                        break;
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     break;
                  }

                  ++attempt;
               }
            }

            this.owner.notifyState();
         } else if (!connected && this.owner.detected) {
            Logger.warn("@@@ HDMI DisConnect @@@");
            this.owner.detected = false;
            this.owner.notifyState();
         }
      }

   }

   HdmiReceiver(HdmiModule owner, byte unused) {
      this(owner);
   }
}
