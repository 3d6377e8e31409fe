package com.google.android.gms.location;

/**
 * Part of the location stand-in (see FusedLocationProviderClient).
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
