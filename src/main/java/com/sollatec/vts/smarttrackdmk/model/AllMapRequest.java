/*
 * Carries only the user name, which Gson writes under the JsonTags.USER_NAME key when
 * RestAPIHelper.allMap sends it.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Body of the all vehicles map request.
 */
public class AllMapRequest {

    @SerializedName(JsonTags.USER_NAME)
    private String username;

    public AllMapRequest(String username) {
        this.username = username;
    }
}
