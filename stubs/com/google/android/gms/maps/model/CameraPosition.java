package com.google.android.gms.maps.model;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment).
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
