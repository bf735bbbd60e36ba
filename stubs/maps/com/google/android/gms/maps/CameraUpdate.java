/*
 * Stand-in for the map library's CameraUpdate: the real map library needs the Google Play services
 * app, which no build or test machine here has, so this works out the new camera itself.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory. Positions use the Web Mercator projection, where the
 * whole world is TILE_SIZE * 2^zoom pixels wide.
 */
public final class CameraUpdate {

    static final double TILE_SIZE = 256;
    static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final boolean useViewSize;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, boolean useViewSize,
                 int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.useViewSize = useViewSize;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? current.zoom : zoom);
        }
        int w = width;
        int h = height;
        if (useViewSize) {
            if (viewWidth == 0 || viewHeight == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
            }
            w = viewWidth;
            h = viewHeight;
        }
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        LatLng centre = new LatLng(latitudeAt((north + south) / 2),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        if (w <= 0 || h <= 0) {
            return new CameraPosition(centre, current.zoom);
        }
        int fitWidth = w - 2 * padding;
        int fitHeight = h - 2 * padding;
        if (fitWidth <= 0 || fitHeight <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double fitZoom = MAX_ZOOM;
        if (east > west) {
            fitZoom = Math.min(fitZoom, log2(fitWidth / (TILE_SIZE * (east - west))));
        }
        if (south > north) {
            fitZoom = Math.min(fitZoom, log2(fitHeight / (TILE_SIZE * (south - north))));
        }
        return new CameraPosition(centre, (float) Math.max(0, fitZoom));
    }

    /**
     * Longitude as a fraction of the world's width, 0 at -180 and 1 at 180.
     */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /**
     * Latitude as a fraction of the world's height, 0 at the top and growing southwards.
     */
    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeAt(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
