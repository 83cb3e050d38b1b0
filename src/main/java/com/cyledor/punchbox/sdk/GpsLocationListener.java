/*
 * Writes the first location fix into PunchBoxCore.gpsLocation as "longitude,latitude" and then
 * unregisters itself through PunchBoxCore.locationManager. PunchBoxCore.updateLocation sets that
 * manager before registering this listener, so later fixes are never delivered.
 */
package com.cyledor.punchbox.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Stores the first location update as "longitude,latitude" and stops listening.
 */
final class GpsLocationListener implements LocationListener {

    @Override
    public final void onLocationChanged(Location location) {
        PunchBoxCore.gpsLocation = new StringBuffer().append(location.getLongitude()).append(",").append(location.getLatitude()).toString();
        // Removes the shared listener instance, which cancels whichever provider it was registered
        // on, so each registration yields at most one write.
        PunchBoxCore.locationManager.removeUpdates(PunchBoxCore.locationListener);
    }

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}
  
}
