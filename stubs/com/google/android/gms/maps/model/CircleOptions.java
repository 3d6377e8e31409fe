package com.google.android.gms.maps.model;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment).
 */
public class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Ignored in this stub, as is fillColor; the real options store both.
     */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }
}
