/*
 * Stand-in for the map library's UiSettings: the real map library needs the Google Play services
 * app, which no build or test machine here has. This stand-in draws no map toolbar, so the
 * setting the app makes has nothing to change.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
