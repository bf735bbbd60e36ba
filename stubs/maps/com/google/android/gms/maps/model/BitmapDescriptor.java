/*
 * Stand-in for the map library's BitmapDescriptor: the real map library needs the Google Play
 * services app, which no build or test machine here has, so this only keeps a drawable id.
 */
package com.google.android.gms.maps.model;

/**
 * A marker icon, kept as a drawable resource id.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Stand-in glue read by GoogleMap when it builds the marker view.
     */
    public int getResourceId() {
        return resourceId;
    }
}
