/*
 * Carries the user name, device ID, vehicle number and profile name of a complaint, each
 * serialized by Gson under its JsonTags key. The constructor takes them in that order, with the
 * device ID second.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Body of the register complaint request.
 */
public class ComplaintRequest {

    @SerializedName(JsonTags.USER_NAME)
    private String username;
    @SerializedName(JsonTags.DID)
    private String deviceId;
    @SerializedName(JsonTags.VEHICLE_NO)
    private String vehicleNo;
    @SerializedName(JsonTags.PROFILE_NAME)
    private String profileName;

    public ComplaintRequest(String username, String deviceId, String vehicleNo, String profileName) {
        this.username = username;
        this.deviceId = deviceId;
        this.vehicleNo = vehicleNo;
        this.profileName = profileName;
    }
}
