/*
 * Stand-in for the map library's Marker: the real map library needs the Google Play services app,
 * which no build or test machine here has, so this marker keeps its values and lets its GoogleMap
 * stand-in show it as a child view of the MapView.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a GoogleMap. Made by GoogleMap.addMarker.
 */
public final class Marker {

    private final GoogleMap map;
    private final String title;
    private String snippet;
    private LatLng position;

    /**
     * Stand-in glue: called by GoogleMap.addMarker, apps do not call it.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.position = options.getPosition();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Moves the marker, and its view on the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
        map.onMarkerMoved(this);
    }

    /**
     * Takes the marker and its info window off the map.
     */
    public void remove() {
        map.removeMarker(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
