package com.dalvilia.mcm.module;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import util.Logger;

/**
 * Only provider enable and disable matter. Fixes and status changes are ignored, and each callback
 * applies its state without checking the current one.
 */
final class GpsLocationListener implements LocationListener {
   private GpsModule owner;

   private GpsLocationListener(GpsModule owner) {
      this.owner = owner;
   }

   @Override
   public final void onLocationChanged(Location location) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
      Logger.debug("GPS onProviderDisabled");
      this.owner.applyGpsState(false);
   }

   @Override
   public final void onProviderEnabled(String provider) {
      Logger.debug("GPS onProviderEnabled");
      this.owner.applyGpsState(true);
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }

   GpsLocationListener(GpsModule owner, byte unused) {
      this(owner);
   }
}
