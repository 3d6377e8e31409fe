package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Part of the map stand-in (see com.google.android.gms.maps.SupportMapFragment): a marker is an
 * icon view on the map surface, and its info window is the surface's one text box, shown centred
 * above the marker as a map shows it.
 */
public class Marker {
    final MarkerOptions options;
    final View view;
    final TextView infoWindow;

    public Marker(MarkerOptions options, View view, TextView infoWindow) {
        this.options = options;
        this.view = view;
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setRotation(float rotation) {
        view.setRotation(rotation);
    }

    public void showInfoWindow() {
        infoWindow.setText(options.title + "\n" + options.snippet);
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        infoWindow.setTranslationX(view.getTranslationX() + view.getPivotX() - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(view.getTranslationY() - infoWindow.getMeasuredHeight());
        infoWindow.setVisibility(View.VISIBLE);
    }

    public void remove() {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
