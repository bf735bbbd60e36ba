/*
 * Stand-in for the map library's OnMapReadyCallback: the real map library needs the Google Play
 * services app, which no build or test machine here has.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
