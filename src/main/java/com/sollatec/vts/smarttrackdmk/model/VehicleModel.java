/*
 * Gson reads one vehicle entry of the login answer into this class, using keys it shares with
 * VehicleDetailsModel through JsonTags. All values are strings, matching the text fields of
 * Vehicle except motion.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * One vehicle of the login answer. Motion is "True" or "False".
 */
public class VehicleModel {

    @SerializedName(JsonTags.VEHICLE_NO)
    private String vehicleNo;
    @SerializedName(JsonTags.VEHICLE_TYPE)
    private String vehicleType;
    /**
     * "True" or "False" here; Vehicle stores it as 1, 0 or -1 instead.
     */
    @SerializedName(JsonTags.MOTION)
    private String motion;
    @SerializedName(JsonTags.DATE_TIME)
    private String dateTime;
    @SerializedName(JsonTags.SPEED)
    private String speed;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getMotion() {
        return motion;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getSpeed() {
        return speed;
    }
}
