/*
 * Stand-in for the map library's LatLng: the real map library needs the Google Play services app,
 * which no build or test machine here has, so this plain value class keeps a point.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude pair in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
