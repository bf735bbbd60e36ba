/*
 * Gson fills the vehicle list from the JsonTags.DATA entry of the answer. The getter returns null
 * when the answer has no such key.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

import java.util.List;

/**
 * Answer of the all vehicles map request.
 */
public class AllMapResponseModel {

    @SerializedName(JsonTags.DATA)
    private List<AllVehicleMap> allVehicleMaps;

    public List<AllVehicleMap> getAllVehicleMaps() {
        return allVehicleMaps;
    }
}
