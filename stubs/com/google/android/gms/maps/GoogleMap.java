package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Part of the map stand-in (see SupportMapFragment). Markers are placed on the surface by a plain
 * linear projection around the camera target, 256 pixels for the whole world at zoom 0.
 */
public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final FrameLayout surface;
    final TextView infoWindow;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    OnMarkerClickListener markerClickListener;
    OnCameraIdleListener cameraIdleListener;

    GoogleMap(FrameLayout surface) {
        this.surface = surface;
        infoWindow = new TextView(surface.getContext());
        infoWindow.setBackgroundColor(0xFFFFFFFF);
        infoWindow.setVisibility(View.GONE);
        surface.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always 21 in this stub; the real map's maximum depends on the map type and the camera's
     * location.
     */
    public float getMaxZoomLevel() {
        return 21f;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    /**
     * Does nothing in this stub; the real map draws the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoWindow.setVisibility(View.GONE);
                // The stub passes the camera target, not the tapped point that the real map
                // reports.
                listener.onMapClick(camera.target);
            }
        });
    }

    /**
     * The camera jumps to the update; the idle listener runs once the move is over, as on a map
     * whose animation has ended.
     */
    public void animateCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        for (int i = 0; i < surface.getChildCount(); i++) {
            View child = surface.getChildAt(i);
            if (child.getTag() instanceof Marker) {
                place(child, ((Marker) child.getTag()).getPosition());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(surface.getContext());
        view.setImageResource(options.getIcon().getResourceId());
        view.setPivotX(options.getAnchorU() * view.getDrawable().getIntrinsicWidth());
        view.setPivotY(options.getAnchorV() * view.getDrawable().getIntrinsicHeight());
        view.setContentDescription(options.getTitle());
        final Marker marker = new Marker(options, view, infoWindow);
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // The returned flag is ignored here; on the real map, false also centres the
                    // marker and opens its info window.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        place(view, options.getPosition());
        surface.addView(view, surface.getChildCount() - 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /** The marker view, as big as its icon, is moved so that its anchor (its pivot) sits on the position. */
    void place(View view, LatLng position) {
        double pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
        view.setTranslationX((float) ((position.longitude - camera.target.longitude) * pixelsPerDegree + surface.getWidth() / 2.0 - view.getPivotX()));
        view.setTranslationY((float) ((camera.target.latitude - position.latitude) * pixelsPerDegree + surface.getHeight() / 2.0 - view.getPivotY()));
    }
}
