/*
 * Stand-in for the map library's GoogleMap: the real map draws through the Google Play services
 * app, which no build or test machine here has, so this plain map keeps markers, camera, map type
 * and traffic flag and shows each marker and the open info window as child views of its MapView.
 * It draws no tiles.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map owned by one MapView. Each marker is an ImageView child of the MapView, tagged with its
 * Marker and described by its title; clicking it acts like tapping the marker.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Removes every marker and the open info window.
     */
    public void clear() {
        for (Marker marker : new ArrayList<>(markerViews.keySet())) {
            removeMarker(marker);
        }
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        ImageView view = new ImageView(mapView.getContext());
        view.setImageResource(options.getIcon() != null
                ? options.getIcon().getResourceId() : android.R.drawable.star_on);
        view.setContentDescription(options.getTitle());
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerTapped(marker);
            }
        });
        markerViews.put(marker, view);
        mapView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
        return marker;
    }

    /**
     * @throws IllegalStateException for newLatLngBounds(bounds, padding) before the map view has
     *                               a size, or when the padding leaves no room
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, mapView.getWidth(), mapView.getHeight());
        placeViews();
    }

    /**
     * Applies the update at once, like moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Stand-in glue for Marker.showInfoWindow. The view comes from the adapter's getInfoWindow,
     * then getInfoContents, else a TextView with title and snippet; without an adapter view and
     * with neither title nor snippet, no window opens.
     */
    public void showInfoWindow(Marker marker) {
        if (!markerViews.containsKey(marker)) return;
        closeInfoWindow();
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            if (marker.getTitle() == null && marker.getSnippet() == null) return;
            TextView textView = new TextView(mapView.getContext());
            textView.setBackgroundColor(Color.WHITE);
            textView.setText(marker.getSnippet() == null ? marker.getTitle()
                    : marker.getTitle() == null ? marker.getSnippet()
                    : marker.getTitle() + "\n" + marker.getSnippet());
            view = textView;
        }
        infoWindowMarker = marker;
        infoWindowView = view;
        mapView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
    }

    /**
     * Stand-in glue for Marker.hideInfoWindow.
     */
    public void hideInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) closeInfoWindow();
    }

    /**
     * Stand-in glue for Marker.isInfoWindowShown.
     */
    public boolean isInfoWindowShown(Marker marker) {
        return marker == infoWindowMarker;
    }

    /**
     * Stand-in glue for Marker.remove.
     */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        View view = markerViews.remove(marker);
        if (view != null) mapView.removeView(view);
    }

    /**
     * Stand-in glue for Marker.setPosition.
     */
    public void onMarkerMoved(Marker marker) {
        placeViews();
    }

    /**
     * Puts each marker view's bottom centre on its projected point, with the camera target at the
     * view's centre, and the info window just above its marker. Called after layout too.
     */
    void placeViews() {
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            View view = entry.getValue();
            double[] point = toScreen(entry.getKey().getPosition());
            view.setX((float) point[0] - view.getWidth() / 2f);
            view.setY((float) point[1] - view.getHeight());
        }
        if (infoWindowView != null) {
            double[] point = toScreen(infoWindowMarker.getPosition());
            infoWindowView.setX((float) point[0] - infoWindowView.getWidth() / 2f);
            infoWindowView.setY((float) point[1] - markerViews.get(infoWindowMarker).getHeight()
                    - infoWindowView.getHeight());
        }
    }

    private double[] toScreen(LatLng position) {
        double scale = CameraUpdate.TILE_SIZE * Math.pow(2, camera.zoom);
        double x = mapView.getWidth() / 2.0 + scale
                * (CameraUpdate.worldX(position.longitude) - CameraUpdate.worldX(camera.target.longitude));
        double y = mapView.getHeight() / 2.0 + scale
                * (CameraUpdate.worldY(position.latitude) - CameraUpdate.worldY(camera.target.latitude));
        return new double[]{x, y};
    }

    /**
     * A tap on a marker view: the listener is asked first; unless it returns true, the camera
     * centres on the marker and its info window opens.
     */
    private void onMarkerTapped(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        showInfoWindow(marker);
    }

    private void closeInfoWindow() {
        if (infoWindowView != null) mapView.removeView(infoWindowView);
        infoWindowView = null;
        infoWindowMarker = null;
    }
}
