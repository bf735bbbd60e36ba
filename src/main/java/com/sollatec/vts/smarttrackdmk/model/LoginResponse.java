/*
 * Gson fills both lists from the answer, and either getter returns null when its key is missing.
 * MainActivity caches the client list as it arrives.
 */
package com.sollatec.vts.smarttrackdmk.model;

import com.google.gson.annotations.SerializedName;
import com.sollatec.vts.smarttrackdmk.constants.JsonTags;

import java.util.List;

/**
 * Answer of the login request: the user's vehicles and clients.
 */
public class LoginResponse {

    @SerializedName(JsonTags.VEHICLES)
    private List<VehicleModel> vehicles;
    @SerializedName(JsonTags.CLIENT)
    private List<Client> clients;

    public List<VehicleModel> getVehicles() {
        return vehicles;
    }

    public List<Client> getClients() {
        return clients;
    }
}
