package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

final class SmsReceiver extends BroadcastReceiver {
   private SmsListener owner;

   private SmsReceiver(SmsListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Logger.debug("Sms action -> " + action);
      // Every SMS_RECEIVED broadcast sets detected and reports A021. The message itself is never
      // read.
      if (action.equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) {
         this.owner.detected = true;
         this.owner.host.sendCode("A021");
         this.owner.notifyState();
      }

   }

   SmsReceiver(SmsListener owner, byte unused) {
      this(owner);
   }
}
