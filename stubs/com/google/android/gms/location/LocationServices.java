package com.google.android.gms.location;

import android.app.Activity;

/**
 * Part of the location stand-in (see FusedLocationProviderClient).
 */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
