package com.dalvilia.mcm.module;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final class WifiModule extends ProtectModule {
   WifiManager wifiManager = null;
   ArrayList savedEntries;
   boolean allowAllNetworks;
   private WifiReceiver receiver = null;
   private final IntentFilter wifiFilter = new IntentFilter();

   /**
    * True only when a configured network has exactly this SSID and a non-empty preSharedKey. The
    * SSID is compared as given, quotes included.
    */
   final boolean isSecuredNetwork(String ssid) {
      Iterator iterator = this.wifiManager.getConfiguredNetworks().iterator();

      WifiConfiguration configuration;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         configuration = (WifiConfiguration)iterator.next();
      } while(configuration.SSID == null || !configuration.SSID.equals(ssid) || configuration.preSharedKey == null || configuration.preSharedKey.length() <= 0);

      return true;
   }

   /**
    * With allowAll only, the network must be secured. With entries only, it must be listed. With
    * both, it must be both. With neither, this returns false, so any Wi-Fi connection counts as
    * detected.
    */
   final boolean checkNetwork() {
      WifiInfo info = this.wifiManager.getConnectionInfo();
      String ssid = info.getSSID();
      String macAddress = info.getMacAddress();
      Logger.debug("WiFi SSID: [" + ssid + "]");
      Logger.debug("WiFi MAC Address: [" + macAddress + "]");
      boolean allowAll = this.allowAllNetworks;
      boolean hasEntries = false;
      if (this.savedEntries != null && this.savedEntries.size() > 0) {
         hasEntries = true;
      }

      if (allowAll && !hasEntries) {
         return this.isSecuredNetwork(ssid);
      } else if (!allowAll && hasEntries) {
         return this.isAllowedNetwork(ssid, macAddress);
      } else {
         return allowAll && hasEntries && this.isSecuredNetwork(ssid) && this.isAllowedNetwork(ssid, macAddress);
      }
   }

   /**
    * The first entry with a matching SSID decides, and later entries with the same SSID are never
    * consulted. A null MAC in that entry accepts any address; otherwise the MAC must match
    * exactly.
    */
   final boolean isAllowedNetwork(String ssid, String macAddress) {
      Iterator iterator = this.savedEntries.iterator();

      WifiNetworkEntry entry;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         entry = (WifiNetworkEntry)iterator.next();
      } while(!entry.ssid.equals(ssid));

      if (entry.macAddress != null) {
         if (entry.macAddress.equals(macAddress)) {
            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   protected final void start2() {
      super.start2();
      if (this.receiver == null) {
         WifiReceiver wifiReceiver = this.receiver = new WifiReceiver(this, (byte)0);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(wifiReceiver, this.wifiFilter, Context.RECEIVER_EXPORTED);
         } else {
            this.context.registerReceiver(wifiReceiver, this.wifiFilter);
         }
      }

   }

   @Override
   protected final void stop() {
      if (this.receiver != null) {
         this.context.unregisterReceiver(this.receiver);
      }

      this.receiver = null;
      // Entries are dropped on stop and must be added again before the next start.
      // allowAllNetworks is kept.
      if (this.savedEntries != null) {
         this.savedEntries.clear();
      }

      this.savedEntries = null;
      super.stop();
   }

   /**
    * Only type 201 with a non-empty SSID adds an entry. Anything else returns -300 and leaves the
    * list as it is. Duplicates are kept, and a null MAC means any address.
    */
   protected final int addEntry(int type, String ssid, String macAddress) {
      if (201 == type && ssid != null && ssid.length() > 0) {
         WifiNetworkEntry entry = new WifiNetworkEntry(this, ssid, macAddress);
         if (this.savedEntries == null) {
            this.savedEntries = new ArrayList();
         }

         this.savedEntries.add(entry);
         return 0;
      } else {
         return -300;
      }
   }

   /**
    * Only type 200 sets the flag, otherwise -300. Nothing in this class sets it back to false
    * after construction.
    */
   protected final int setAllowAll(int type) {
      if (200 == type) {
         this.allowAllNetworks = true;
         return 0;
      } else {
         return -300;
      }
   }

   protected WifiModule(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
      super(10, context, host, settings, verbose);
      // Listens for general connectivity changes. The receiver itself decides whether Wi-Fi is
      // involved.
      this.wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.wifiManager = (WifiManager)this.context.getSystemService("wifi");
      this.savedEntries = null;
      this.allowAllNetworks = false;
   }
}
