package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import util.Logger;

final class UsbReceiver extends BroadcastReceiver {
   private UsbHost owner;

   private UsbReceiver(UsbHost owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // Starts from the current state, so actions other than USB_STATE hand the unchanged state to
      // handleUsbState.
      boolean connected = this.owner.detected;
      String action = intent.getAction();
      Logger.debug("USB Action\n@@ " + action);
      this.owner.lastAction = action;
      if (action.equalsIgnoreCase("android.hardware.usb.action.USB_STATE")) {
         BaseBundle extras = intent.getExtras();
         Logger.info("--> " + extras.getBoolean("connected"));
         if (extras.getBoolean("connected")) {
            Logger.debug("CALL ### 3 ### (connected)\n" + action);
            connected = true;
         } else {
            Logger.debug("CALL ### 3 ### (disconnected)\n" + action);
            // A cleared connected flag is not taken as final; checkUsbState decides instead.
            connected = this.owner.checkUsbState();
         }
      }

      UsbHost.handleUsbState(this.owner, connected);
   }

   UsbReceiver(UsbHost owner, byte unused) {
      this(owner);
   }
}
