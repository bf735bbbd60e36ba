/*
 * Reads the request type and vehicle number from the intent, and for VEHICLE_DETAILS looks up that
 * vehicle's stored record in Realm. It then waits for the map. When the map is ready it places one
 * marker at the stored position, with the location as snippet, and moves the camera there at the
 * default zoom. For any other type, or when no record is found, the map stays empty. The Realm is
 * held until onDestroy because onMapReady still reads the record from it.
 */
package com.sollatec.vts.smarttrackdmk.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.constants.Constants;
import com.sollatec.vts.smarttrackdmk.model.VehicleDetails;

import io.realm.Realm;

/**
 * Full-screen map for one vehicle. Extras: "type" (Constants.MapReportRequestType) and
 * "vehicle_no". For VEHICLE_DETAILS the stored VehicleDetails of that vehicle is shown as one
 * marker titled with the vehicle number.
 */
public class VehicleDetailsMapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private Realm mRealm;
    private int mType;
    private String mVehicleNo;
    private VehicleDetails mVehicleDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_maps);

        mType = getIntent().getIntExtra("type", 0);
        mVehicleNo = getIntent().getStringExtra("vehicle_no");
        setTitle(mVehicleNo);

        mRealm = Realm.getDefaultInstance();
        // For any type other than VEHICLE_DETAILS, mVehicleDetails stays null and onMapReady adds
        // nothing.
        if (mType == Constants.MapReportRequestType.VEHICLE_DETAILS) {
            // findFirst returns null when no record has this vehicle number, and onMapReady treats
            // that as nothing to show.
            mVehicleDetails = mRealm.where(VehicleDetails.class).equalTo("vehicleNo", mVehicleNo).findFirst();
        }

        FragmentManager fm = getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        // The fragment is added only if the layout does not already hold one.
        // executePendingTransactions commits it at once, before getMapAsync is called on it.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            fm.beginTransaction().add(R.id.map, mapFragment).commit();
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (mVehicleDetails != null) {
            LatLng latLng = new LatLng(mVehicleDetails.getLatitude(), mVehicleDetails.getLongitude());
            googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(mVehicleDetails.getVehicleNo())
                    .snippet(mVehicleDetails.getLocation()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.DEFAULT_ZOOM_LEVEL));
        }
    }

    @Override
    protected void onDestroy() {
        // The Realm is closed last because the managed VehicleDetails can no longer be read once
        // its Realm is closed.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
