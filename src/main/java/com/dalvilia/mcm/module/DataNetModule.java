package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

final class DataNetModule extends ProtectModule {
   private DataNetReceiver receiver = null;
   private final IntentFilter filter = new IntentFilter();

   @Override
   protected final void start2() {
      super.start2();
      // Registers only once. A second start keeps the existing receiver.
      if (this.receiver == null) {
         DataNetReceiver dataNetReceiver = this.receiver = new DataNetReceiver(this, (byte)0);
         // From Android 13 the export flag is passed explicitly. Earlier versions use the
         // two-argument form.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(dataNetReceiver, this.filter, Context.RECEIVER_EXPORTED);
         } else {
            this.context.registerReceiver(dataNetReceiver, this.filter);
         }
      }

   }

   @Override
   protected final void stop() {
      if (this.receiver != null) {
         this.context.unregisterReceiver(this.receiver);
      }

      // Cleared so that a later start2 registers a new receiver.
      this.receiver = null;
      super.stop();
   }

   protected DataNetModule(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
      super(8, context, host, settings, verbose);
      this.filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
   }
}
