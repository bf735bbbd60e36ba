/*
 * Renders a vehicle list in which the row at currentDetailsPosition is drawn as an expanded
 * details card with a map, and every other row is drawn as a compact vehicle row. The rows come
 * from the Realm results, while the card's contents come from the separately held VehicleDetails.
 * The card therefore replaces the compact row at that position rather than adding one, and
 * getItemCount stays equal to the result size. Each details holder registers its MapView in
 * mapViewList when it is created, and the hosting fragment must forward its pause, resume, destroy
 * and low-memory events to the matching adapter methods. Clicks on the card are passed back to the
 * fragment along with the details and the bound position.
 */
package com.sollatec.vts.smarttrackdmk.adapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.controller.VehicleListFragment;
import com.sollatec.vts.smarttrackdmk.model.Vehicle;
import com.sollatec.vts.smarttrackdmk.model.VehicleDetails;
import com.sollatec.vts.smarttrackdmk.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class VehicleHeaderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RealmResults<Vehicle> recyclerItemList;
    private Realm realm;
    private VehicleListFragment vehicleListFragment;
    /**
     * Every MapView created for a details holder, in creation order; entries are added in
     * mapViewOnCreate and never removed here, so the lifecycle methods below reach all of them.
     */
    private List<MapView> mapViewList;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Data for the details card; null, or a Realm object that is no longer valid, makes the card
     * show placeholders and a progress bar.
     */
    private VehicleDetails vehicleDetails;
    /**
     * Adapter position shown as the details card; NO_POSITION (-1) matches no position, so every
     * row is compact.
     */
    private int currentDetailsPosition = RecyclerView.NO_POSITION;

    public VehicleHeaderListAdapter(VehicleDetails vehicleDetails, RealmResults<Vehicle> recyclerItemList,
                                    Realm realm, VehicleListFragment vehicleListFragment) {
        this.vehicleDetails = vehicleDetails;
        this.recyclerItemList = recyclerItemList;
        this.realm = realm;
        this.vehicleListFragment = vehicleListFragment;
        mapViewList = new ArrayList<>();
    }

    public int getCurrentDetailsPosition() {
        return currentDetailsPosition;
    }

    /**
     * Does not notify the adapter; the affected rows change type only once the caller triggers a
     * rebind, for example with notifyItemChanged for the old and new positions.
     */
    public void setCurrentDetailsPosition(int currentDetailsPosition) {
        this.currentDetailsPosition = currentDetailsPosition;
    }

    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }

    /**
     * Does not rebind the card; the new details appear the next time the header position is bound.
     */
    public void setVehicleDetails(VehicleDetails vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }

    /**
     * Holder for the compact row layout item_vehicle, used for every position except the details
     * one.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleNo, vehicleType, dateTime, speed;
        public ImageView motion;
        public RelativeLayout progressLayoutRL;
        public LinearLayout contentView;

        public MyViewHolder(View itemView) {
            super(itemView);
            vehicleNo = (TextView) itemView.findViewById(R.id.vehicleNoTxt);
            vehicleType = (TextView) itemView.findViewById(R.id.vehicleTypeTxt);
            motion = (ImageView) itemView.findViewById(R.id.motionImg);
            progressLayoutRL = (RelativeLayout) itemView.findViewById(R.id.progressBarLL);
            dateTime = (TextView) itemView.findViewById(R.id.dateTimeTxt);
            speed = (TextView) itemView.findViewById(R.id.speedTxt);
            contentView = (LinearLayout) itemView.findViewById(R.id.contentView);
        }
    }

    /**
     * Holder for the details card layout item_vehicle_details; it owns its MapView and keeps the
     * GoogleMap once delivered so onViewRecycled can clear it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleNo, vehicleType, dateTxt, timeTxt, driverName, driverMobile,
                location, speed, mileage;
        public View viewMapArc;
        public ImageView power, panic, notification, ac, door, engine, close;
        public Button registerComplaint;
        public FrameLayout frameLayout;
        private MapView mapView;
        public RelativeLayout registerComplaintRL;
        public LinearLayout extraAlertsRL;
        public LinearLayout panicLL;
        public ProgressBar progressBar;
        private GoogleMap googleMap;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            vehicleNo = (TextView) itemView.findViewById(R.id.vehicleNoTxt);
            vehicleType = (TextView) itemView.findViewById(R.id.vehicleTypeTxt);
            dateTxt = (TextView) itemView.findViewById(R.id.dateTxt);
            timeTxt = (TextView) itemView.findViewById(R.id.timeTxt);
            driverName = (TextView) itemView.findViewById(R.id.driverNameTxt);
            driverMobile = (TextView) itemView.findViewById(R.id.driverMobileTxt);
            location = (TextView) itemView.findViewById(R.id.locationTxt);
            speed = (TextView) itemView.findViewById(R.id.speedTxt);
            mileage = (TextView) itemView.findViewById(R.id.dayMileageTxt);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.mapContainer);
            power = (ImageView) itemView.findViewById(R.id.powerImg);
            panic = (ImageView) itemView.findViewById(R.id.panicImg);
            notification = (ImageView) itemView.findViewById(R.id.notificationImg);
            ac = (ImageView) itemView.findViewById(R.id.acImg);
            door = (ImageView) itemView.findViewById(R.id.doorImg);
            engine = (ImageView) itemView.findViewById(R.id.engineImg);
            registerComplaint = (Button) itemView.findViewById(R.id.registerComplaintButton);
            registerComplaintRL = (RelativeLayout) itemView.findViewById(R.id.vehicleDetailsRL6);
            extraAlertsRL = (LinearLayout) itemView.findViewById(R.id.vehicleDetailsRL4);
            panicLL = (LinearLayout) itemView.findViewById(R.id.panicLL);
            close = (ImageView) itemView.findViewById(R.id.closeImg);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            viewMapArc = itemView.findViewById(R.id.viewMapView);
            mapView = (MapView) itemView.findViewById(R.id.mapView);
        }

        /**
         * MapView requires onCreate before it can show a map, and registering the view here lets
         * the adapter's lifecycle methods reach it later. Does nothing if the layout has no
         * mapView.
         */
        public void mapViewOnCreate(Bundle savedInstanceState) {
            if (mapView != null) {
                mapView.onCreate(savedInstanceState);
                mapViewList.add(mapView);
            }
        }

        public void mapViewOnResume() {
            if (mapView != null) {
                mapView.onResume();
            }
        }

        /**
         * The map arrives asynchronously. Clearing first removes the marker of whatever vehicle
         * the holder showed before, and setting MAP_TYPE_NORMAL undoes the MAP_TYPE_NONE applied
         * when the holder was recycled. The position argument is not used in the callback.
         */
        public void mapViewOnMapReady(final int position, final LatLng latLng) {
            if (mapView != null) {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        HeaderViewHolder.this.googleMap = googleMap;
                        HeaderViewHolder.this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                        HeaderViewHolder.this.googleMap.clear();
                        HeaderViewHolder.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        HeaderViewHolder.this.googleMap.addMarker(new MarkerOptions().position(latLng));
                        HeaderViewHolder.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.DEFAULT_ZOOM_LEVEL));
                        HeaderViewHolder.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // Returning false keeps the Maps default marker behaviour of
                                // centring on the marker and showing its info window.
                                return false;
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_HEADER or TYPE_ITEM, so these two branches cover every
        // type the adapter produces.
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_details, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(itemView);
            // A null bundle starts the map with no saved state; this is the only place a MapView
            // is created and registered.
            vh.mapViewOnCreate(null);
            return vh;
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
            return new MyViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Placeholder state: hides the map and action areas, shows the progress bar, fills
            // labels with generic strings and greys every status icon. No click listeners are set
            // in this branch, so any set by an earlier bind on this holder stay in place.
            if (vehicleDetails == null || !vehicleDetails.isValid()) {
                headerViewHolder.frameLayout.setVisibility(View.GONE);
                headerViewHolder.progressBar.setVisibility(View.VISIBLE);
                headerViewHolder.registerComplaintRL.setVisibility(View.GONE);
                headerViewHolder.extraAlertsRL.setVisibility(View.GONE);
                headerViewHolder.vehicleNo.setText(vehicleListFragment.getString(R.string.vehicleno));
                headerViewHolder.vehicleType.setText(vehicleListFragment.getString(R.string.vehicletype));
                headerViewHolder.driverName.setText(vehicleListFragment.getString(R.string.driver));
                headerViewHolder.driverMobile.setText(vehicleListFragment.getString(R.string.mobile_no));
                headerViewHolder.location.setText(vehicleListFragment.getString(R.string.location));
                headerViewHolder.speed.setText(vehicleListFragment.getString(R.string.na));
                headerViewHolder.mileage.setText(vehicleListFragment.getString(R.string.na));
                headerViewHolder.dateTxt.setText(vehicleListFragment.getString(R.string.date));
                headerViewHolder.timeTxt.setText(vehicleListFragment.getString(R.string.time));
                headerViewHolder.engine.setImageResource(R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.power.setImageResource(R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.panic.setImageResource(R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.ac.setImageResource(R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.door.setImageResource(R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.notification.setImageResource(R.drawable.ic_notifications_dark_grey_24dp);
            } else {
                headerViewHolder.vehicleNo.setText(vehicleDetails.getVehicleNo());
                headerViewHolder.vehicleType.setText(vehicleDetails.getVehicleType());
                headerViewHolder.driverName.setText(vehicleDetails.getDriverName());
                headerViewHolder.driverMobile.setText(vehicleDetails.getDriverMobile());
                headerViewHolder.location.setText(vehicleDetails.getLocation());
                // Speed and mileage are truncated, not rounded: a speed of 45.8 shows as 45.
                headerViewHolder.speed.setText(String.valueOf((int) vehicleDetails.getSpeed()));
                headerViewHolder.mileage.setText(String.valueOf((int) vehicleDetails.getDayMileage()));
                headerViewHolder.dateTxt.setText(Utils.getFormattedDate(vehicleDetails.getDateTime(), "dd MMM EEE"));
                headerViewHolder.timeTxt.setText(Utils.getFormattedDate(vehicleDetails.getDateTime(), "hh:mm a"));
                // Flags read 1 as on. Motion, power and panic are green at 1 and red otherwise, AC
                // is green or grey, and door is inverted so that 1 shows red. Notifications turn
                // green at one or more.
                headerViewHolder.engine.setImageResource(vehicleDetails.getMotion() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_red_24dp);
                headerViewHolder.power.setImageResource(vehicleDetails.getPower() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_red_24dp);
                headerViewHolder.panic.setImageResource(vehicleDetails.getPanic() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_red_24dp);
                headerViewHolder.ac.setImageResource(vehicleDetails.getAc() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_dark_grey_24dp);
                headerViewHolder.door.setImageResource(vehicleDetails.getDoor() == 1 ? R.drawable.ic_solid_circle_red_24dp : R.drawable.ic_solid_circle_green_24dp);
                headerViewHolder.notification.setImageResource(vehicleDetails.getNotifications() >= 1 ? R.drawable.ic_notifications_green_24dp : R.drawable.ic_notifications_dark_grey_24dp);
                headerViewHolder.frameLayout.setVisibility(View.VISIBLE);
                headerViewHolder.progressBar.setVisibility(View.GONE);
                // Both extra sections stay hidden in the filled state too; only the map is
                // revealed.
                headerViewHolder.extraAlertsRL.setVisibility(View.GONE);
                headerViewHolder.registerComplaintRL.setVisibility(View.GONE);
                headerViewHolder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resetting to NO_POSITION and rebinding the same position makes
                        // getItemViewType return TYPE_ITEM there, so the card collapses back into
                        // a compact row.
                        currentDetailsPosition = RecyclerView.NO_POSITION;
                        notifyItemChanged(position);
                    }
                });
                headerViewHolder.viewMapArc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vehicleListFragment.openMapForVehicle(vehicleDetails, position);
                    }
                });
                headerViewHolder.notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vehicleListFragment.openNotifications(vehicleDetails, position);
                    }
                });
                headerViewHolder.registerComplaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vehicleListFragment.registerComplaint(vehicleDetails, position);
                    }
                });
                // The MapView is resumed before the map is requested so it is running when it
                // draws; this is in addition to the adapter-wide onResume.
                LatLng latLng = new LatLng(vehicleDetails.getLatitude(), vehicleDetails.getLongitude());
                headerViewHolder.mapViewOnResume();
                headerViewHolder.mapViewOnMapReady(position, latLng);
            }
        } else if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Compact rows read straight from the Realm results, so the adapter position indexes
            // the results list directly.
            final Vehicle vehicle = recyclerItemList.get(position);
            viewHolder.vehicleNo.setText(vehicle.getVehicleNo());
            viewHolder.vehicleType.setText(vehicle.getVehicleType());
            viewHolder.motion.setImageResource(vehicle.getMotion() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_red_24dp);
            viewHolder.progressLayoutRL.setVisibility(View.GONE);
            // An empty timestamp hides the field, but the text is still set below from the
            // formatted result.
            if (TextUtils.isEmpty(vehicle.getDateTime())) {
                viewHolder.dateTime.setVisibility(View.GONE);
            } else {
                viewHolder.dateTime.setVisibility(View.VISIBLE);
            }
            viewHolder.dateTime.setText(Utils.getFormattedDate(vehicle.getDateTime(), "dd MMM hh:mm a"));
            int color = vehicle.getMotion() == 1 ? R.color.green : R.color.red;
            int speed = 0;
            // Speed arrives as a string. A value that does not parse leaves speed at 0, and a
            // decimal is truncated, so "42.7" becomes 42.
            try {
                speed = (int) Double.parseDouble(vehicle.getSpeed());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Moving but reporting no speed is shown as idle
            if (speed == 0 && vehicle.getMotion() == 1)
                color = R.color.orange;
            // The Resources.getColor overload that takes a theme exists from API 23; older
            // versions use the single-argument one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                viewHolder.speed.setBackgroundColor(vehicleListFragment.getResources().getColor(color, null));
            } else {
                viewHolder.speed.setBackgroundColor(vehicleListFragment.getResources().getColor(color));
            }

            // These calls read the text just set, so they must follow the setText calls above.
            Utils.setLastWordOnNewLine(viewHolder.vehicleNo, viewHolder.vehicleNo.getText().toString(), true, false, 0);
            Utils.setLastWordOnNewLine(viewHolder.dateTime, viewHolder.dateTime.getText().toString(), false, false, 0);

            // Only moving vehicles show a speed, as the number followed by the kmph string;
            // stopped ones show empty text over the red background.
            if (vehicle.getMotion() == 1) {
                viewHolder.speed.setText(speed + " " + vehicleListFragment.getString(R.string.kmph));
                Utils.setLastWordOnNewLine(viewHolder.speed, viewHolder.speed.getText().toString(), true, true, 1.5f);
            } else
                viewHolder.speed.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The details card does not add a row, so the count equals the results size.
        return recyclerItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == currentDetailsPosition;
    }

    /**
     * Map callback that draws one vehicle's marker through drawMap, using the position and
     * coordinates it was built with.
     */
    private class MyMapReady implements OnMapReadyCallback {
        int position;
        LatLng latLng;

        MyMapReady(int position, LatLng latLng) {
            this.position = position;
            this.latLng = latLng;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            drawMap(googleMap, position, latLng);
        }
    }

    /**
     * Adds a marker and zooms to it. Unlike the holder's callback, it neither clears the map nor
     * sets the map type, so earlier markers remain.
     */
    private void drawMap(GoogleMap googleMap, int position, LatLng latLng) {
        googleMap.addMarker(new MarkerOptions().position(latLng));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.DEFAULT_ZOOM_LEVEL));
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    /**
     * Forwards pause to every registered MapView; the counter only feeds the log line.
     */
    public void onPause() {
        Log.v("VehicleAdapter", "onPause called");
        int i = 0;
        for (MapView mapView : mapViewList) {
            mapView.onPause();
            i++;
        }
        Log.v("VehicleAdapter", "onPause DONE stop maps=" + i);
    }

    public void onResume() {
        Log.v("VehicleAdapter", "onResume called");
        int i = 0;
        for (MapView mapView : mapViewList) {
            mapView.onResume();
            i++;
        }
        Log.v("VehicleAdapter", "onResume DONE stop maps=" + i);
    }

    /**
     * Each map's child views are removed before it is destroyed. A NullPointerException from one
     * MapView.onDestroy is logged and skipped, so the remaining maps are still destroyed.
     */
    public void onDestroy() {
        Log.v("VehicleAdapter", "onDestroy called");
        int i = 0;
        for (MapView mapView : mapViewList) {
            mapView.removeAllViews();
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {
                Log.e("VehicleAdapter", "Error while attempting MapView.onDestroy(), ignoring exception", e);
            }
            i++;
        }
        Log.v("VehicleAdapter", "onDestroy DONE destroyed maps=" + i);
    }

    /**
     * Passes the low-memory signal to every registered MapView so each can release its resources.
     */
    public void onLowMemory() {
        Log.v("VehicleAdapter", "onLowMemory called");
        int i = 0;
        for (MapView mapView : mapViewList) {
            mapView.onLowMemory();
            i++;
        }
        Log.v("VehicleAdapter", "onLowMemory DONE maps=" + i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled card keeps its GoogleMap. Clearing it and switching to MAP_TYPE_NONE stops it
        // drawing the old vehicle's map until the next bind restores MAP_TYPE_NORMAL.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (headerViewHolder.googleMap != null) {
                headerViewHolder.googleMap.clear();
                headerViewHolder.googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                Log.d("VehicleAdapter", "onViewRecycled: HeaderViewHolder: " + headerViewHolder.googleMap);
            }
        }
    }
}
