package com.google.android.gms.maps.model;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment).
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
