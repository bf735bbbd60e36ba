/*
 * Holds one vehicle's position and state as Gson reads them from the all-map answer. Every field,
 * coordinates and speed included, stays a String. A reader must therefore parse latitude and
 * longitude to doubles, and handle the empty case, before building a map position. Any field
 * missing from the JSON is null.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * One vehicle on the all vehicles map. Latitude and longitude may be empty strings.
 */
public class AllVehicleMap {

    @SerializedName(JsonTags.VEHICLE_NO)
    private String vehicleNo;
    @SerializedName(JsonTags.LATITUDE)
    private String latitude;
    @SerializedName(JsonTags.LONGITUDE)
    private String longitude;
    @SerializedName(JsonTags.MOTION)
    private String motion;
    @SerializedName(JsonTags.SPEED)
    private String speed;
    @SerializedName(JsonTags.LOCATION)
    private String location;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMotion() {
        return motion;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLocation() {
        return location;
    }
}
