package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * A client of the login answer, with the credentials an spadmin user logs in with for it.
 */
public class Client {

    @SerializedName(JsonTags.CLIENT_NAME)
    private String clientName;
    @SerializedName(JsonTags.USER_NAME)
    private String userName;
    @SerializedName(JsonTags.USER_PASS)
    private String userPassword;
    @SerializedName(JsonTags.COMP_ID)
    private String compID;

    public String getClientName() {
        return clientName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getCompID() {
        return compID;
    }
}
