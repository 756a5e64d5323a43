/*
 * Stand-in for Google Play services' FusedLocationProviderClient, handing on to Android's
 * LocationManager: the last location is the newest last-known fix of the enabled providers, and
 * updates come from GPS (high accuracy, when on) or the network provider. Only the members the app
 * calls; the Tasks are the real play-services-tasks.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return Tasks.forResult(best);
    }

    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, request.interval, 0, new LocationListener() {
            int updates = 0;

            @Override
            public void onLocationChanged(Location location) {
                if (++updates >= request.numUpdates) {
                    locationManager.removeUpdates(this);
                }
                // Each result here holds exactly one fix from the platform provider, while the
                // Play services LocationResult may carry a batch of several locations.
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, looper);
        return Tasks.forResult(null);
    }
}
