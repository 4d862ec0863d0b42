package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

final class ConnectivityModule extends ProtectModule {
   private ConnectivityReceiver connectivityReceiver = null;
   private final IntentFilter connectivityFilter = new IntentFilter();

   @Override
   protected final void start2() {
      super.start2();
      // Registration happens only once. A repeated start keeps the existing receiver rather than
      // registering a second one.
      if (this.connectivityReceiver == null) {
         ConnectivityReceiver receiver = this.connectivityReceiver = new ConnectivityReceiver(this, (byte)0);
         // From Android 13 the export flag is passed explicitly. Older versions only have the
         // two-argument form.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, this.connectivityFilter, Context.RECEIVER_EXPORTED);
         } else {
            this.context.registerReceiver(receiver, this.connectivityFilter);
         }
      }

   }

   @Override
   protected final void stop() {
      if (this.connectivityReceiver != null) {
         this.context.unregisterReceiver(this.connectivityReceiver);
      }

      // Cleared so that a later start2 registers a new receiver.
      this.connectivityReceiver = null;
      super.stop();
   }

   protected ConnectivityModule(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
      super(9, context, host, settings, verbose);
      this.connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
   }
}
