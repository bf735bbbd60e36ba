/*
 * Gson writes this as a body with the single key JsonTags.VEHICLE_NO; the field has no getter,
 * since only serialization reads it.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Body of the vehicle details request.
 */
public class VehicleRequest {

    @SerializedName(JsonTags.VEHICLE_NO)
    private String vehicleNo;

    public VehicleRequest(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
