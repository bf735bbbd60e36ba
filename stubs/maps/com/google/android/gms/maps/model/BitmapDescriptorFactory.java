/*
 * Stand-in for the map library's BitmapDescriptorFactory: the real map library needs the Google
 * Play services app, which no build or test machine here has, so icons are kept as resource ids.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
