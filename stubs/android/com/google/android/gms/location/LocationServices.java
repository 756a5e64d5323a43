/*
 * Stand-in for Google Play services' LocationServices (the real one needs the Play services app,
 * which the host here lacks). Only the member the app calls; the client hands on to Android's
 * LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
