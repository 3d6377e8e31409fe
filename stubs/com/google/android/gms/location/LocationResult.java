package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Part of the location stand-in (see FusedLocationProviderClient).
 */
public class LocationResult {
    final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
