/*
 * Stores one vehicle-list row in Realm under its vehicle number. The constructor and the public
 * getters go through the realmGet$/realmSet$ accessors of VehicleRealmProxyInterface rather than
 * the fields, since a managed Realm object serves its values through those accessors. No
 * constructor sets isShown, so a new Vehicle has it false until realmSet$isShown is called.
 */
package com.sollatec.vts.smarttrackdmk.model;

import io.realm.RealmObject;
import io.realm.VehicleRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * A row of the vehicle list, stored in Realm. Motion is 1 when moving, 0 when not, -1 when unknown.
 */
public class Vehicle extends RealmObject implements VehicleRealmProxyInterface {

    @PrimaryKey
    private String vehicleNo;
    /**
     * Kept as the server's string, unlike the double speed of VehicleDetails.
     */
    private String speed;
    private String dateTime;
    /**
     * Same encoding as Utils.getIntValueOfBooleanString: "true" gives 1, "false" 0, and anything
     * else, such as "True" that was not lower-cased, gives -1.
     */
    private int motion;
    private String vehicleType;
    private boolean isShown;

    public Vehicle() {
    }

    /**
     * Arguments come in a different order from the fields (type before motion, speed last), and
     * dateTime and speed are both strings, so swapping them still compiles.
     */
    public Vehicle(String vehicleNo, String vehicleType, int motion, String dateTime, String speed) {
        realmSet$vehicleNo(vehicleNo);
        realmSet$vehicleType(vehicleType);
        realmSet$motion(motion);
        realmSet$dateTime(dateTime);
        realmSet$speed(speed);
    }

    public String getVehicleNo() {
        return realmGet$vehicleNo();
    }

    public String getVehicleType() {
        return realmGet$vehicleType();
    }

    public int getMotion() {
        return realmGet$motion();
    }

    public String getDateTime() {
        return realmGet$dateTime();
    }

    public String getSpeed() {
        return realmGet$speed();
    }

    public boolean isShown() {
        return realmGet$isShown();
    }

    @Override
    public String realmGet$vehicleNo() {
        return vehicleNo;
    }

    @Override
    public void realmSet$vehicleNo(String value) {
        vehicleNo = value;
    }

    @Override
    public String realmGet$speed() {
        return speed;
    }

    @Override
    public void realmSet$speed(String value) {
        speed = value;
    }

    @Override
    public String realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public void realmSet$dateTime(String value) {
        dateTime = value;
    }

    @Override
    public int realmGet$motion() {
        return motion;
    }

    @Override
    public void realmSet$motion(int value) {
        motion = value;
    }

    @Override
    public String realmGet$vehicleType() {
        return vehicleType;
    }

    @Override
    public void realmSet$vehicleType(String value) {
        vehicleType = value;
    }

    @Override
    public boolean realmGet$isShown() {
        return isShown;
    }

    @Override
    public void realmSet$isShown(boolean value) {
        isShown = value;
    }
}
