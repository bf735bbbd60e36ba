/*
 * Binds Realm vehicle results to one kind of compact row showing the vehicle number, type and a
 * motion indicator. Rows are read by position straight from the results, and each row's progress
 * area follows the vehicle's shown flag.
 */
package com.sollatec.vts.smarttrackdmk.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.sollatec.vts.smarttrackdmk.R;
import com.sollatec.vts.smarttrackdmk.model.Vehicle;

import io.realm.Realm;
import io.realm.RealmResults;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> {

    private RealmResults<Vehicle> recyclerItemList;
    private Realm realm;
    private FragmentManager fragmentManager;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleNo,vehicleType;
        public RelativeLayout progressLayoutRL;
        public ImageView motion;

        public MyViewHolder(View view) {
            super(view);
            vehicleNo = (TextView) view.findViewById(R.id.vehicleNoTxt);
            vehicleType = (TextView) view.findViewById(R.id.vehicleTypeTxt);
            motion = (ImageView) view.findViewById(R.id.motionImg);
            progressLayoutRL = (RelativeLayout) view.findViewById(R.id.progressBarLL);
        }
    }

    /**
     * Keeps a reference to the results rather than a copy, so rows reflect the results as they are
     * when bound.
     */
    public VehicleListAdapter(RealmResults<Vehicle> recyclerItemList, Realm realm, FragmentManager fragmentManager) {
        this.recyclerItemList = recyclerItemList;
        this.realm = realm;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vehicle, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Motion 1 gives the green icon and any other value gives red. The progress layout is
        // visible only while isShown() is true; otherwise it is GONE and takes no space.
        Vehicle vehicle = recyclerItemList.get(position);
        holder.vehicleNo.setText(vehicle.getVehicleNo());
        holder.vehicleType.setText(vehicle.getVehicleType());
        holder.motion.setImageResource(vehicle.getMotion() == 1 ? R.drawable.ic_solid_circle_green_24dp : R.drawable.ic_solid_circle_red_24dp);
        holder.progressLayoutRL.setVisibility(vehicle.isShown() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Every result gets exactly one row.
        return recyclerItemList.size();
    }

    /**
     * Map callback that keeps the position it was created with; its onMapReady leaves the map
     * unchanged.
     */
    public class MyMapReady implements OnMapReadyCallback {
        int position;

        MyMapReady(int position) {
            this.position = position;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
        }
    }
}
