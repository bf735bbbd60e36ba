/*
 * Stand-in for the map library's UiSettings: the real map library needs the Google Play services
 * app, which no build or test machine here has, so this only keeps the flags the app sets.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
