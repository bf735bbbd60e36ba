/*
 * Gson fills the single text field from the answer, and it stays null when the key is absent.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

/**
 * Answer of the register complaint request.
 */
public class ComplaintResponse {

    @SerializedName(JsonTags.TEXT)
    private String text;

    public String getText() {
        return text;
    }
}
