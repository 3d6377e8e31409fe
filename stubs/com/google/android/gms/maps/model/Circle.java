package com.google.android.gms.maps.model;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment). The app's circles
 * are transparent search areas, so the stand-in draws none.
 */
public class Circle {
    final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public void remove() {
    }
}
