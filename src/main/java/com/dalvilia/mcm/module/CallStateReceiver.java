package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

/**
 * Ends a ringing call that carries an incoming number, then flags and reports it through the
 * owner.
 */
final class CallStateReceiver extends BroadcastReceiver {
   private CallHost owner;

   private CallStateReceiver(CallHost owner) {
      this.owner = owner;
   }

   @Override
   @RequiresApi(api = 21)
   public final void onReceive(Context context, Intent intent) {
      try {
         String state = intent.getStringExtra("state");
         // A missing state extra or missing extras throws here. The outer catch absorbs it, so
         // that broadcast is ignored.
         String incomingNumber = intent.getExtras().getString("incoming_number");
         if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
            TelecomManager telecomManager = (TelecomManager)context.getSystemService("telecom");

            try {
               // Rejects the ringing call through the endCall method looked up by reflection.
               Method endCall = telecomManager.getClass().getDeclaredMethod("endCall");
               endCall.setAccessible(true);
               // Without a number in the broadcast, nothing is ended or reported.
               if (incomingNumber != null) {
                  ((Boolean)endCall.invoke(telecomManager)).booleanValue();
                  this.owner.detected = true;
                  this.owner.host.sendCode("A022");
                  this.owner.notifyState();
               }
            } catch (Exception e) {
               // A failed reflective lookup or call skips the report, so detected is left as it
               // was.
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   CallStateReceiver(CallHost owner, byte unused) {
      this(owner);
   }
}
