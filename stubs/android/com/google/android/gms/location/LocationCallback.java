/*
 * Stand-in for Google Play services' LocationCallback: the FusedLocationProviderClient stand-in
 * calls onLocationResult with each fix. Only the member the app overrides.
 */
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
