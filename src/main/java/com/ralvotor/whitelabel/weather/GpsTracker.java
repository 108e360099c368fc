/*
 * Looks up a one-off location from the device's last known fixes. The constructor calls
 * getLocation at once. It asks the network provider first and the GPS provider only when the
 * network gave no fix, and copies any fix into the latitude and longitude fields. Update listeners
 * are registered only so a last known location can be read, and they are removed before returning,
 * so the object does not keep tracking. Although it extends Service, it works through the Context
 * passed to the constructor, and its binder is null.
 */
package com.ralvotor.whitelabel.weather;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class GpsTracker extends Service implements LocationListener {
    private final Context context;
    protected LocationManager locationManager;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * True when at least one of the two providers was enabled at the last lookup, even if no fix
     * was found.
     */
    boolean canGetLocation = false;
    Location lastLocation;
    /**
     * Stays 0.0 when no last known location was available.
     */
    double latitude;
    double longitude;
    private String provider;

    public GpsTracker(Context c) {
        context = c;
        getLocation();
    }

    public Location getLocation() {
        try {
            // Uses the constructor's Context, not the Service's own, to get the system location
            // service.
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                // no location provider is enabled
            } else {
                this.canGetLocation = true;

                if (networkEnabled) {
                    provider = LocationManager.NETWORK_PROVIDER;

                    // Updates at most every 60000 ms (one minute) or 10 metres; onLocationChanged
                    // ignores them, so fields hold only the last known location, and they are
                    // removed again once it is read.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }


                if (gpsEnabled) {
                    // GPS is queried only when the network provider produced no fix, so a network
                    // fix takes priority.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            // Any exception is printed, and the method falls through to return whatever
            // lastLocation holds, which may be null.
            e.printStackTrace();
        }

        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
