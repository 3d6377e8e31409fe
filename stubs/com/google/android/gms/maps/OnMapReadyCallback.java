package com.google.android.gms.maps;

/**
 * Part of the map stand-in (see SupportMapFragment).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
