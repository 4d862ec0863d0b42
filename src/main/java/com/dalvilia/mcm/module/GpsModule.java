package com.dalvilia.mcm.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import util.Logger;

final class GpsModule extends ProtectModule {
   private LocationManager locationManager;
   private GpsLocationListener locationListener = null;
   private boolean tracking = true;

   /**
    * Sets the state and notifies on every call, even when it is unchanged. Only an enable sends a
    * report.
    */
   final void applyGpsState(boolean enabled) {
      if (enabled) {
         this.detected = true;
         this.notifyState();
         if (this.verbose) {
            // Reports the event, trying up to three times until the host accepts it.
            int attempt = 0;

            while(true) {
               if (attempt >= 3) {
                  return;
               }

               int result;
               try {
                  result = this.host.sendCode("A011");
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }

               // A non-zero result retries. An exception ends the attempts immediately.
               if (result == 0) {
                  return;
               }

               ++attempt;
            }
         }
      } else {
         this.detected = false;
         this.notifyState();
      }

   }

   @Override
   protected final void start2() {
      super.start2();
      Logger.info("GPS --> " + this.locationManager.isProviderEnabled("gps"));
      // GPS may already be on before any onProviderEnabled callback arrives, so the current state
      // is applied at start.
      if (this.locationManager.isProviderEnabled("gps")) {
         this.applyGpsState(true);
      }

      // Asks for updates every 100 ms with no minimum distance. Detection relies on the listener's
      // enable and disable callbacks, not on the fixes.
      if (this.context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
         this.locationManager.requestLocationUpdates("gps", 100L, 0.0F, this.locationListener);
      }
   }

   @Override
   protected final void stop() {
      // The listener is created in the constructor and never cleared here, so start2 always has
      // one to register.
      if (this.locationListener != null) {
         this.locationManager.removeUpdates(this.locationListener);
      }

      super.stop();
   }

   protected GpsModule(Context context, ModuleHost host, ModuleSettings settings, boolean verbose) {
      super(11, context, host, settings, verbose);
      this.locationManager = (LocationManager)this.context.getSystemService("location");
      this.locationListener = new GpsLocationListener(this, (byte)0);
   }
}
