package com.google.android.gms.maps.model;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment).
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
