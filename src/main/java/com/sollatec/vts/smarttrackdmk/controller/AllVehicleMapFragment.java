/*
 * Shows every vehicle of the signed-in user as a marker on a Google map, with a spinner to pick
 * "All" or one vehicle; a "spadmin" user sees the selected client's vehicles instead.
 * onViewCreated wires the buttons and spinner, adds the map child fragment and starts the first
 * fetch. Each answer replaces mAllVehicleMaps, rebuilds the spinner through setVehicleNoList, and
 * then either redraws every marker with loadMarkers or moves the existing ones with
 * refreshMarkers. The map and the first answer can arrive in either order, so both onMapReady and
 * the response call loadMarkers, which draws only once both exist. Every finished fetch calls
 * refreshData, which keeps polling while the fragment is resumed, and a GIF indicator plays during
 * each fetch.
 */
package com.sollatec.vts.smarttrackdmk.controller;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;
import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.common.CustomInfoWindowAdapter;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.event.ClientChangedEvent;
import com.sollatec.vts.smarttrackdmk.helper.BusProvider;
import com.sollatec.vts.smarttrackdmk.helper.ClientListHelper;
import com.sollatec.vts.smarttrackdmk.helper.RestAPIHelper;
import com.sollatec.vts.smarttrackdmk.helper.UserPreferenceHelper;
import com.sollatec.vts.smarttrackdmk.model.AllMapRequest;
import com.sollatec.vts.smarttrackdmk.model.AllMapResponseModel;
import com.sollatec.vts.smarttrackdmk.model.AllVehicleMap;
import com.sollatec.vts.smarttrackdmk.model.Client;
import com.sollatec.vts.smarttrackdmk.model.User;
import com.sollatec.vts.smarttrackdmk.utils.DialogUtility;
import com.sollatec.vts.smarttrackdmk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllVehicleMapFragment extends Fragment implements OnMapReadyCallback {

    private Button mSatelliteButton, mTrafficButton;
    private Spinner mVehicleNoSpinner;
    private GoogleMap mMap;
    /**
     * isVisibleToUser mirrors setUserVisibleHint and decides whether dialogs appear and whether
     * the poll fetches. newStart stays true until onResume, so a visibility hint that comes before
     * the first resume does not start a second load next to the one onViewCreated starts.
     */
    private boolean isVisibleToUser = false, newStart = true;
    private ArrayAdapter mVehicleAdapter;
    /**
     * Latest vehicle list from the server, null until the first answer. Vehicle i sits at spinner
     * position i + 1.
     */
    private List<AllVehicleMap> mAllVehicleMaps;
    /**
     * Spinner entries: "All" at index 0, then the vehicle numbers. The marker click listener also
     * uses these indices to map a marker title to a spinner position.
     */
    private List<String> mAllVehicleNos;
    /**
     * Markers now on the map, one per vehicle with non-empty coordinates. They are matched to
     * vehicles by title, not by index.
     */
    private List<Marker> mMarkerList;
    private GifImageView mGifImageView;
    /**
     * These flags change only through the setters below, which ignore calls while the map is not
     * ready.
     */
    private boolean satelliteOn = false, trafficOn = false;
    /**
     * Built with no looper argument, so it posts to the thread that constructs the fragment. Both
     * refresh runnables run through it.
     */
    private Handler handler = new Handler();
    /**
     * While the page is visible it fetches quietly (isFirstLoad false), and that answer schedules
     * the next run. While hidden it only schedules itself again, so the loop keeps going without
     * network calls.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            if (isVisibleToUser) {
                loadVehicleMap(false);
            } else {
                refreshData();
            }
        }
    };

    public static AllVehicleMapFragment newInstance() {
        return new AllVehicleMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_vehicle_map, container, false);
    }

    /**
     * The order matters: views and listeners first, then the map request, then the first fetch.
     * The map and the fetch finish asynchronously, in either order.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVehicleNoSpinner = (Spinner) getView().findViewById(R.id.vehicleSpinner);
        mSatelliteButton = (Button) getView().findViewById(R.id.satelliteButton);
        mTrafficButton = (Button) getView().findViewById(R.id.trafficButton);
        mGifImageView = (GifImageView) getView().findViewById(R.id.gifImageView);
        // The GIF plays as the loading indicator from the start; the first fetch's hide step stops
        // it.
        mGifImageView.setBytes(Utils.getBytesFromAssets(getActivity(), "images/flip_flop.gif"));
        mGifImageView.startAnimation();
        // These apply the kept flags only if mMap is already set. When the fragment is first
        // created it is not, because getMapAsync is only requested below.
        setTrafficOn(trafficOn);
        setSatelliteOn(satelliteOn);
        mSatelliteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSatelliteOn(!satelliteOn);
            }
        });
        mTrafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrafficOn(!trafficOn);
            }
        });

        // Created before any fetch, so setVehicleNoList and the marker click listener always have
        // a list.
        mAllVehicleNos = new ArrayList<>();

        mVehicleNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selections made before the map is ready are ignored.
                if (mMap != null) {
                    if (position == 0) {
                        hideInfoWindow();
                        fitAllMarkers();
                    } else {
                        // Keeps the user's zoom unless it is wider than 6. For example, zoom 4
                        // becomes DEFAULT_ZOOM_LEVEL, while zoom 12 stays 12.
                        float zoom = mMap.getCameraPosition().zoom;
                        if (zoom < 6) zoom = Constants.DEFAULT_ZOOM_LEVEL;
                        // Position 0 is the "All" entry, so the vehicle sits at position minus
                        // one. A vehicle with an empty latitude or longitude has no marker, so the
                        // marker list can be shorter and the marker is found by its title.
                        if (mMarkerList != null && mAllVehicleMaps.size() >= position
                                && !TextUtils.isEmpty(mAllVehicleMaps.get(position - 1).getLatitude())
                                && !TextUtils.isEmpty(mAllVehicleMaps.get(position - 1).getLongitude())) {
                            AllVehicleMap selectedVehicle = mAllVehicleMaps.get(position - 1);
                            double latitude = Double.parseDouble(selectedVehicle.getLatitude());
                            double longitude = Double.parseDouble(selectedVehicle.getLongitude());
                            LatLng latlng = new LatLng(latitude, longitude);
                            // The move centres the camera at once; the animation then applies the
                            // chosen zoom.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
                            // Opens the info window of each marker whose title matches the vehicle
                            // number, ignoring case.
                            for (Marker marker : mMarkerList)
                                if (marker.getTitle().equalsIgnoreCase(selectedVehicle.getVehicleNo()))
                                    marker.showInfoWindow();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Loading Map
        FragmentManager fm = getChildFragmentManager();
        // Finds an existing map fragment by tag, so a recreated view does not add a second map.
        // executePendingTransactions carries out the add immediately instead of on a later pass of
        // the main loop.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            ft.commit();
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);

        // This first fetch shows the progress dialog only if the page is already visible.
        loadVehicleMap(true);

        newStart = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Taps on markers drive the spinner, and the spinner listener then centres the camera and
     * opens the info window. Returning true consumes the tap, so the map's own default handling
     * does not run. A marker with no matching entry returns false and gets the default behaviour.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i = 0; i < mAllVehicleNos.size(); i++) {
                    if (marker.getTitle().equalsIgnoreCase(mAllVehicleNos.get(i))) {
                        mVehicleNoSpinner.setSelection(i);
                        return true;
                    }
                }
                return false;
            }
        });
        // Draws the markers of an answer that came before the map was ready.
        loadMarkers();
    }

    /**
     * Rebuilds the spinner entries as "All" followed by the vehicle numbers in response order. A
     * refresh restores the previous index, not the previous vehicle, so if the order changes, that
     * index can point at a different vehicle. An index past the new list's end leaves "All".
     */
    private void setVehicleNoList(List<AllVehicleMap> allVehicleMaps, boolean isFirstLoad) {

        // A new adapter starts at index 0, so the old selection is read before the list is
        // replaced.
        int pos = 0;
        if (!isFirstLoad)
            pos = mVehicleNoSpinner.getSelectedItemPosition();
        mAllVehicleNos.clear();
        mAllVehicleNos.add(getString(R.string.all));
        for (int i = 0; i < allVehicleMaps.size(); i++) {
            // Inserting at i + 1 is the same as appending, since the list already holds i + 1
            // items. Three vehicles A, B, C give ["All", A, B, C].
            mAllVehicleNos.add(i + 1, allVehicleMaps.get(i).getVehicleNo());
        }

        mVehicleAdapter = new ArrayAdapter(getActivity(), R.layout.custom_simple_spinner_dropdown_item, mAllVehicleNos);
        mVehicleNoSpinner.setAdapter(mVehicleAdapter);
        // If the old index was 3 and the new list is ["All", A, B], then 3 < 3 fails and the
        // spinner stays on "All".
        if(!isFirstLoad && pos < mAllVehicleNos.size())
            mVehicleNoSpinner.setSelection(pos);
    }

    /**
     * Fetches the vehicle list and updates the spinner and markers. On every path that reaches a
     * result, failure or missing connection, it schedules the next poll and hides the indicator.
     * isFirstLoad true comes from view creation and client changes: it shows the progress dialog,
     * and it resets the spinner and redraws all markers.
     */
    private void loadVehicleMap(final boolean isFirstLoad) {

        // getActivity and getString need an attached activity.
        if(!isAdded()) return;
        if (Utils.isInternetAvailable(getActivity())) {

            // Only the first load of a visible page shows the blocking dialog. Periodic refreshes
            // show only the GIF.
            if(isVisibleToUser && isFirstLoad)
                DialogUtility.showLoadingProgress(getActivity(), null, null, true);
            showHideRefreshing(true);

            User user = UserPreferenceHelper.getInstance().getUser(getActivity());
            if(user == null) return;
            String username = user.getUsername();
            // A "spadmin" user asks for the selected client's vehicles and falls back to its own
            // user name when no client is selected.
            if(user.getUserType().equalsIgnoreCase("spadmin")){
                Client selectedClient = ClientListHelper.getInstance().getSelectedClient();
                if(selectedClient != null)
                    username = selectedClient.getUserName();
            }

            // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
            // these callbacks on the main thread, where map and view calls are allowed.
            RestAPIHelper.getInstance().allMap(new AllMapRequest(username)).enqueue(new Callback<AllMapResponseModel>() {
                @Override
                public void onResponse(Call<AllMapResponseModel> call, Response<AllMapResponseModel> response) {

                    // The answer can arrive after the fragment is detached. In that case nothing
                    // is drawn and no poll is scheduled, and onResume starts polling again.
                    if(!isAdded()){
                        return;
                    }
                    if (response != null && response.isSuccessful()) {

                        List<AllVehicleMap> vehicleMaps = response.body().getAllVehicleMaps();
                        if (vehicleMaps != null && vehicleMaps.size() > 0) {

                            // True only while no answer has been stored yet. The first non-empty
                            // answer then redraws and fits all markers, and later ones update
                            // markers in place. An empty answer stores an empty list rather than
                            // null, so the next non-empty answer goes through refreshMarkers.
                            boolean isFitMarkers = (mAllVehicleMaps == null);
                            mAllVehicleMaps = vehicleMaps;
                            setVehicleNoList(mAllVehicleMaps, isFirstLoad);
                            if (isFirstLoad || isFitMarkers) {
                                loadMarkers();
                            } else {
                                refreshMarkers();
                            }
                            DialogUtility.dismissProgressDialog();

                        } else {
                            // The fleet shown so far is not in this answer, so its entries and
                            // markers go.
                            mAllVehicleMaps = new ArrayList<>();
                            // Passing true resets the spinner to "All", now the only entry.
                            // loadMarkers then removes the old markers and returns, because it has
                            // nothing to fit.
                            setVehicleNoList(mAllVehicleMaps, true);
                            loadMarkers();
                            DialogUtility.dismissProgressDialog();
                            if (isVisibleToUser) {
                                DialogUtility.showCustomAlertDialog(getActivity(), null, getString(R.string.no_vehicle_records_desc), false, false, true);
                            }
                        }
                    } else {
                        DialogUtility.dismissProgressDialog();
                        if (isVisibleToUser) {
                            String errMsg = getString(R.string.connection_issue_desc);
                            if (response != null) {
                                // The HTTP status message from the raw response replaces the
                                // generic text.
                                errMsg = response.raw().message();
                            }
                            // Only the first load reports server errors, so failing polls stay
                            // silent.
                            if(isFirstLoad)
                                DialogUtility.showCustomAlertDialog(getActivity(), getString(R.string.connection_issue_title), errMsg, false, false, true);
                        }
                    }

                    // Every answer, good or bad, schedules the next poll and starts the delayed
                    // hide of the indicator.
                    refreshData();
                    showHideRefreshing(false);
                }

                @Override
                public void onFailure(Call<AllMapResponseModel> call, Throwable t) {
                    // Network failures, unlike HTTP errors, are reported whenever the page is
                    // visible, on polls as well.
                    if(!isAdded()){
                        return;
                    }
                    DialogUtility.dismissProgressDialog();
                    if (isVisibleToUser) {
                        DialogUtility.showCustomAlertDialog(getActivity(), getString(R.string.error_title), getString(R.string.connection_issue_desc) + ": " + t.getLocalizedMessage(), false, false, true);
                    }
                    refreshData();
                    showHideRefreshing(false);
                }
            });
        } else {
            // No request is made without a connection, but the poll is still rescheduled, so it
            // retries after the interval.
            if(!isAdded()) return;
            DialogUtility.dismissProgressDialog();
            if(isVisibleToUser)
                DialogUtility.showCustomAlertDialog(getActivity(), getString(R.string.no_internet_title), getString(R.string.no_internet_desc), false, false, true);
            refreshData();
            showHideRefreshing(false);
        }

    }

    /**
     * Does a full redraw: it removes every marker, adds one per vehicle with coordinates and moves
     * the camera to fit them all. It does nothing until both the map and the data exist.
     */
    private void loadMarkers() {

        if (mMap != null && mAllVehicleMaps != null) {

            // A null or empty list is replaced by a new one. Otherwise the old markers are removed
            // from the map before the list is cleared.
            if (mMarkerList != null && mMarkerList.size() > 0) {
                for (int i = 0; i < mMarkerList.size(); i++) {
                    mMarkerList.get(i).remove();
                }
                mMarkerList.clear();
            } else {
                mMarkerList = new ArrayList<>();
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < mAllVehicleMaps.size(); i++) {

                if (!TextUtils.isEmpty(mAllVehicleMaps.get(i).getLatitude()) && !TextUtils.isEmpty(mAllVehicleMaps.get(i).getLongitude())) {

                    AllVehicleMap selectedVehicle = mAllVehicleMaps.get(i);

                    double latitude = Double.parseDouble(selectedVehicle.getLatitude());
                    double longitude = Double.parseDouble(selectedVehicle.getLongitude());
                    LatLng latlng = new LatLng(latitude, longitude);
                    // Red unless motion is "True" (any case). A moving vehicle is orange when its
                    // speed parses to 0 and green otherwise. For example, "0.0" gives orange, "35"
                    // gives green, and "" keeps -1 and gives green.
                    int icon = R.drawable.car_red_icon;

                    if(selectedVehicle.getMotion().equalsIgnoreCase("True")){
                        float speed = -1f;
                        try{speed = Float.parseFloat(selectedVehicle.getSpeed());}catch (Exception e){e.printStackTrace();}
                        icon = speed==0 ? R.drawable.car_orange_icon : R.drawable.car_green_icon;
                    }
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(latlng)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(icon))
                            .title(selectedVehicle.getVehicleNo())
                            .snippet(selectedVehicle.getLocation());
                    // The Marker returned by addMarker is kept so that refreshMarkers and
                    // hideInfoWindow can change it later.
                    mMarkerList.add(mMap.addMarker(markerOption));
                    builder.include(latlng);
                }
            }

            // With no marker the builder is empty and has no bounds to build.
            if (mMarkerList.isEmpty()) return;
            try {
                // The padded two-argument form throws if the map has not been laid out yet. The
                // fallback gives the screen's size instead.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Constants.DEFAULT_MAP_PADDING));
            } catch (Exception e) {
                e.printStackTrace();
                // The screen's full width and height stand in for the map's size, with zero
                // padding.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0));
            }
        }

    }

    /**
     * Updates markers without a full redraw. A marker whose title matches a vehicle gets the new
     * position and snippet but keeps its icon. Vehicles with no marker get a new one. A marker
     * whose vehicle is missing from the answer stays where it was.
     */
    private void refreshMarkers(){
        if (mMap != null && mAllVehicleMaps != null) {

            if (mMarkerList == null) {
                mMarkerList = new ArrayList<>();
            }

            boolean markerAvailable;
            // The size is taken before the loop, so markers added in this pass are not searched
            // for later vehicles. If two vehicles in one answer share a number, each gets its own
            // marker.
            int markerSize = mMarkerList.size();

            for (int i = 0; i < mAllVehicleMaps.size(); i++) {

                markerAvailable = false;
                for (int j = 0; j < markerSize; j++) {
                    if (mMarkerList.get(j).getTitle().equalsIgnoreCase(mAllVehicleMaps.get(i).getVehicleNo())) {
                        markerAvailable = true;
                        // A vehicle with empty coordinates keeps its marker at the last known
                        // position.
                        if (!TextUtils.isEmpty(mAllVehicleMaps.get(i).getLatitude()) && !TextUtils.isEmpty(mAllVehicleMaps.get(i).getLongitude())) {

                            AllVehicleMap selectedVehicle = mAllVehicleMaps.get(i);
                            double latitude = Double.parseDouble(selectedVehicle.getLatitude());
                            double longitude = Double.parseDouble(selectedVehicle.getLongitude());
                            LatLng latlng = new LatLng(latitude, longitude);

                            mMarkerList.get(j).setPosition(latlng);
                            mMarkerList.get(j).setSnippet(selectedVehicle.getLocation());
                        }
                    }
                }
                if (!markerAvailable && !TextUtils.isEmpty(mAllVehicleMaps.get(i).getLatitude()) && !TextUtils.isEmpty(mAllVehicleMaps.get(i).getLongitude())) {

                    AllVehicleMap selectedVehicle = mAllVehicleMaps.get(i);
                    double latitude = Double.parseDouble(selectedVehicle.getLatitude());
                    double longitude = Double.parseDouble(selectedVehicle.getLongitude());
                    LatLng latlng = new LatLng(latitude, longitude);
                    int icon = R.drawable.car_red_icon;

                    if(selectedVehicle.getMotion().equalsIgnoreCase("True")){
                        float speed = -1f;
                        try{speed = Float.parseFloat(selectedVehicle.getSpeed());}catch (Exception e){e.printStackTrace();}
                        icon = speed==0 ? R.drawable.car_orange_icon : R.drawable.car_green_icon;
                    }
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(latlng)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(icon))
                            .title(selectedVehicle.getVehicleNo())
                            .snippet(selectedVehicle.getLocation());
                    mMarkerList.add(mMap.addMarker(markerOption));
                }
            }

            // The camera is refitted only while "All" is selected, so the view of a picked vehicle
            // is left alone.
            if(mVehicleNoSpinner.getSelectedItemPosition() == 0) fitAllMarkers();
        }
    }

    /**
     * Builds its bounds from the vehicle data, not from the marker list, and animates, unlike
     * loadMarkers' instant move. Both callers reach it only with the map and the vehicle list set.
     */
    private void fitAllMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasPoints = false;

        for (int i = 0; i < mAllVehicleMaps.size(); i++) {
            if (!TextUtils.isEmpty(mAllVehicleMaps.get(i).getLatitude()) && !TextUtils.isEmpty(mAllVehicleMaps.get(i).getLongitude())) {

                AllVehicleMap selectedVehicle = mAllVehicleMaps.get(i);
                double latitude = Double.parseDouble(selectedVehicle.getLatitude());
                double longitude = Double.parseDouble(selectedVehicle.getLongitude());
                LatLng latlng = new LatLng(latitude, longitude);
                builder.include(latlng);
                hasPoints = true;
            }
        }

        // With no vehicle placed the builder is empty and has no bounds to build.
        if (!hasPoints) return;
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Constants.DEFAULT_MAP_PADDING));
        } catch (Exception e) {
            e.printStackTrace();
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0));
        }
    }

    /**
     * Google Maps shows at most one info window at a time, so the loop stops at the first shown
     * one.
     */
    private void hideInfoWindow() {
        if (mMarkerList != null && mMarkerList.size() > 0)
            for (int i = 0; i < mMarkerList.size(); i++) {
                if (mMarkerList.get(i).isInfoWindowShown()) {
                    mMarkerList.get(i).hideInfoWindow();
                    break;
                }
            }

    }

    /**
     * Unregistering here, paired with registering in onResume, means client-change events reach
     * the fragment only while it is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGifImageView != null)
            mGifImageView.stopAnimation();
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Once the first resume has happened, later visibility changes reload at once.
        newStart = false;
        if (mGifImageView != null && mGifImageView.getVisibility() == View.VISIBLE)
            mGifImageView.startAnimation();
        BusProvider.getInstance().register(this);
        // Restarts the poll that onStop removed.
        refreshData();

    }

    /**
     * Can be called before the view exists. Becoming visible after the first resume starts a quiet
     * reload. Becoming hidden only updates the flag that refreshRunnable and the dialogs check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && !newStart) {
            loadVehicleMap(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing both runnables stops polling and any pending hide of the indicator; onResume
        // starts the poll again.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(delayHideRunnable);
        if(mGifImageView != null && mGifImageView.isAnimating()) {
            mGifImageView.stopAnimation();
        }
    }

    private void refreshData() {
        // Removing first keeps at most one poll pending, even when responses and the hidden-page
        // loop both schedule one. An answer that comes after onPause schedules none; onResume
        // starts the poll again.
        handler.removeCallbacks(refreshRunnable);
        if (isResumed())
            handler.postDelayed(refreshRunnable, Constants.DEFAULT_REFRESH_INTERVAL);
    }

    /**
     * Calls made before the map is ready are ignored, so the flag and the map type stay in step.
     * The button's selected state mirrors the flag.
     */
    private void setSatelliteOn(boolean isSatellite) {
        if(mMap != null) {
            this.satelliteOn = isSatellite;
            if (satelliteOn) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mSatelliteButton.setSelected(true);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mSatelliteButton.setSelected(false);
            }
        }
    }

    /**
     * Like setSatelliteOn, this does nothing until the map is ready.
     */
    private void setTrafficOn(boolean isTraffic) {
        if(mMap != null){
            this.trafficOn = isTraffic;
            mMap.setTrafficEnabled(trafficOn);
            mTrafficButton.setSelected(trafficOn);
        }
    }

    /**
     * Otto delivers this while the fragment is registered, between onResume and onPause. The
     * reload counts as a first load, so the spinner resets to "All" and all markers are redrawn
     * for the new client.
     */
    @Subscribe
    public void onClientChangedEvent(ClientChangedEvent clientChangedEvent){

        Log.i("AllMapFragment", "onClientChangedEvent: " + clientChangedEvent.getData());
        loadVehicleMap(true);
    }

    /**
     * Hides and stops the indicator only while the page is visible; when hidden, the indicator is
     * left as it is.
     */
    final Runnable delayHideRunnable = new Runnable() {
        @Override
        public void run() {
            // The running post is already off the queue, so this clears any other pending hide
            // posts.
            handler.removeCallbacks(delayHideRunnable);
            if(isVisibleToUser) {
                if (mGifImageView != null) {
                    mGifImageView.setVisibility(View.INVISIBLE);
                    mGifImageView.stopAnimation();
                }
            }
        }
    };

    /**
     * Showing starts at once. Hiding is posted with MIN_REFRESH_PLAYING_DURATION, so the indicator
     * stays that long after the fetch ends before delayHideRunnable hides it.
     */
    private void showHideRefreshing(boolean show){
        if(show) {
            mGifImageView.setVisibility(View.VISIBLE);
            mGifImageView.startAnimation();
        } else {
            handler.postDelayed(delayHideRunnable, Constants.MIN_REFRESH_PLAYING_DURATION);
        }
    }

}
