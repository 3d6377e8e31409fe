package com.google.android.gms.maps;

/**
 * Part of the map stand-in (see SupportMapFragment): the stand-in draws no zoom controls.
 */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
