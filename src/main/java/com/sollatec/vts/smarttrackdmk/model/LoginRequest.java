/*
 * Gson serializes the seven fields under their JsonTags keys. The constructor takes the device ID
 * second and the password third, while the fields declare the password first. Callers must
 * therefore follow the parameter order, not the field order. MainActivity passes an empty string
 * as company ID.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Body of the login request, whose answer also carries the vehicle list.
 */
public class LoginRequest {

    @SerializedName(JsonTags.USER_NAME)
    private String username;
    @SerializedName(JsonTags.USER_PASS)
    private String password;
    @SerializedName(JsonTags.DID)
    private String deviceId;
    @SerializedName(JsonTags.SENDER_TO_KEY)
    private String fcmToken;
    @SerializedName(JsonTags.PROFILE_NAME)
    private String profileName;
    @SerializedName(JsonTags.COMP_ID)
    private String companyId;
    @SerializedName(JsonTags.USER_TYPE)
    private String userType;

    public LoginRequest(String username, String deviceId, String password, String fcmToken,
                        String profileName, String companyId, String userType) {
        this.username = username;
        this.deviceId = deviceId;
        this.password = password;
        this.fcmToken = fcmToken;
        this.profileName = profileName;
        this.companyId = companyId;
        this.userType = userType;
    }
}
