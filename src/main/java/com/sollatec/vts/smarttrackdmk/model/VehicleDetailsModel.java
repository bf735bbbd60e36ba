/*
 * Gson reads the vehicle details answer into this class. It fills the private fields by reflection
 * from the keys named in JsonTags, so the class needs no setters or constructor. Every value stays
 * a string until it is converted into the typed fields of VehicleDetails.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Answer of the vehicle details request. Every value is a string; the flags are "True" or "False".
 */
public class VehicleDetailsModel {

    @SerializedName(JsonTags.VEHICLE_NO)
    private String vehicleNo;
    @SerializedName(JsonTags.VEHICLE_TYPE)
    private String vehicleType;
    @SerializedName(JsonTags.DNAME)
    private String driverName;
    @SerializedName(JsonTags.DMOB)
    private String driverMobile;
    @SerializedName(JsonTags.LOCATION)
    private String location;
    /**
     * Text such as "19.0760" becomes 19.076 through Utils.parseDoubleFromString, while null, ""
     * and "abc" all become 0.
     */
    @SerializedName(JsonTags.LATITUDE)
    private String latitude;
    @SerializedName(JsonTags.LONGITUDE)
    private String longitude;
    @SerializedName(JsonTags.DATE_TIME)
    private String dateTime;
    @SerializedName(JsonTags.SPEED)
    private String speed;
    /**
     * Bound to the JsonTags.DISTANCE key, although the field is named dayMileage.
     */
    @SerializedName(JsonTags.DISTANCE)
    private String dayMileage;
    /**
     * Arrives as "True" or "False". Utils.getIntValueOfBooleanString compares only with lower-case
     * text, so "True" gives 1 after toLowerCase and -1 without it. The same holds for panic,
     * power, ac and door.
     */
    @SerializedName(JsonTags.MOTION)
    private String motion;
    @SerializedName(JsonTags.PANIC)
    private String panic;
    @SerializedName(JsonTags.POWER)
    private String power;
    @SerializedName(JsonTags.AC)
    private String ac;
    @SerializedName(JsonTags.DOOR)
    private String door;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDayMileage() {
        return dayMileage;
    }

    public String getMotion() {
        return motion;
    }

    public String getPanic() {
        return panic;
    }

    public String getPower() {
        return power;
    }

    public String getAc() {
        return ac;
    }

    public String getDoor() {
        return door;
    }
}
