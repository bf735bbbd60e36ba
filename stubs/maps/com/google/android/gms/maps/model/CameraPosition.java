/*
 * Stand-in for the map library's CameraPosition: the real map library needs the Google Play
 * services app, which no build or test machine here has, so this plain class keeps the camera.
 */
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: the point at the view's centre and the zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
