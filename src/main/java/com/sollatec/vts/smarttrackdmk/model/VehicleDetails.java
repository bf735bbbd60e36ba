/*
 * Stores the full detail record of one vehicle in Realm under its vehicle number, together with
 * the time it was fetched. As in Vehicle, the constructor and getters use the realmGet$/realmSet$
 * accessors of VehicleDetailsRealmProxyInterface, through which a managed Realm object serves its
 * values. Coordinates, speed and mileage are doubles and the on/off states are ints, where
 * VehicleDetailsModel carries all of them as strings.
 */
package com.sollatec.vts.smarttrackdmk.model;

import io.realm.RealmObject;
import io.realm.VehicleDetailsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Details of one vehicle, stored in Realm. The int flags are 1 for on, 0 for off, -1 for unknown;
 * lastDataLoaded is the time in milliseconds when the details were fetched.
 */
public class VehicleDetails extends RealmObject implements VehicleDetailsRealmProxyInterface {

    @PrimaryKey
    private String vehicleNo;
    /**
     * A coordinate parsed with Utils.parseDoubleFromString is 0 for a null, empty or non-numeric
     * value, so a stored 0 cannot be told apart from a missing coordinate.
     */
    private double latitude;
    private double longitude;
    private String location;
    private String dateTime;
    private String vehicleType;
    /**
     * Compared by Utils.isDataOlder: the record counts as old once the current time minus this
     * value reaches Constants.DEFAULT_DATA_LOAD_TIME; if this is left at 0, the difference is the
     * whole current epoch time in milliseconds.
     */
    private long lastDataLoaded;
    private int motion;
    /**
     * Numeric here, while Vehicle keeps speed as a string.
     */
    private double speed;
    private String driverName;
    private String driverMobile;
    /**
     * door, ac, power and panic use the same 1/0/-1 encoding as motion; -1 keeps an unreadable
     * flag apart from a real off.
     */
    private int door;
    private int ac;
    /**
     * VehicleDetailsModel reads its counterpart from the JsonTags.DISTANCE key, not from a key
     * named after mileage.
     */
    private double dayMileage;
    private int power;
    /**
     * VehicleDetailsModel has no value for this field, so a server answer alone cannot fill it.
     */
    private int notifications;
    private int panic;

    public VehicleDetails() {
    }

    /**
     * Parameter order differs from field order and holds runs of same-typed values: four doubles
     * (latitude, longitude, speed, dayMileage) and six ints (motion, panic, power, ac, door,
     * notifications). Swapping two values within a run still compiles, so callers must follow this
     * exact order.
     */
    public VehicleDetails(String vehicleNo, String vehicleType, String driverName, String driverMobile,
                          String location, double latitude, double longitude, String dateTime,
                          double speed, double dayMileage, int motion, int panic, int power, int ac,
                          int door, int notifications, long lastDataLoaded) {
        realmSet$vehicleNo(vehicleNo);
        realmSet$vehicleType(vehicleType);
        realmSet$driverName(driverName);
        realmSet$driverMobile(driverMobile);
        realmSet$location(location);
        realmSet$latitude(latitude);
        realmSet$longitude(longitude);
        realmSet$dateTime(dateTime);
        realmSet$speed(speed);
        realmSet$dayMileage(dayMileage);
        realmSet$motion(motion);
        realmSet$panic(panic);
        realmSet$power(power);
        realmSet$ac(ac);
        realmSet$door(door);
        realmSet$notifications(notifications);
        realmSet$lastDataLoaded(lastDataLoaded);
    }

    /**
     * Getters read through realmGet$ rather than the field, so that a managed object returns its
     * stored value.
     */
    public String getVehicleNo() {
        return realmGet$vehicleNo();
    }

    public String getVehicleType() {
        return realmGet$vehicleType();
    }

    public String getDriverName() {
        return realmGet$driverName();
    }

    public String getDriverMobile() {
        return realmGet$driverMobile();
    }

    public String getLocation() {
        return realmGet$location();
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public String getDateTime() {
        return realmGet$dateTime();
    }

    public double getSpeed() {
        return realmGet$speed();
    }

    public double getDayMileage() {
        return realmGet$dayMileage();
    }

    public int getMotion() {
        return realmGet$motion();
    }

    public int getPanic() {
        return realmGet$panic();
    }

    public int getPower() {
        return realmGet$power();
    }

    public int getAc() {
        return realmGet$ac();
    }

    public int getDoor() {
        return realmGet$door();
    }

    public int getNotifications() {
        return realmGet$notifications();
    }

    public long getLastDataLoaded() {
        return realmGet$lastDataLoaded();
    }

    /**
     * Plain field accessors required by VehicleDetailsRealmProxyInterface; the constructor writes
     * through the setters and the public getters read through these.
     */
    @Override
    public String realmGet$vehicleNo() {
        return vehicleNo;
    }

    @Override
    public void realmSet$vehicleNo(String value) {
        vehicleNo = value;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double value) {
        latitude = value;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double value) {
        longitude = value;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(String value) {
        location = value;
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
    public String realmGet$vehicleType() {
        return vehicleType;
    }

    @Override
    public void realmSet$vehicleType(String value) {
        vehicleType = value;
    }

    @Override
    public long realmGet$lastDataLoaded() {
        return lastDataLoaded;
    }

    @Override
    public void realmSet$lastDataLoaded(long value) {
        lastDataLoaded = value;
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
    public double realmGet$speed() {
        return speed;
    }

    @Override
    public void realmSet$speed(double value) {
        speed = value;
    }

    @Override
    public String realmGet$driverName() {
        return driverName;
    }

    @Override
    public void realmSet$driverName(String value) {
        driverName = value;
    }

    @Override
    public String realmGet$driverMobile() {
        return driverMobile;
    }

    @Override
    public void realmSet$driverMobile(String value) {
        driverMobile = value;
    }

    @Override
    public int realmGet$door() {
        return door;
    }

    @Override
    public void realmSet$door(int value) {
        door = value;
    }

    @Override
    public int realmGet$ac() {
        return ac;
    }

    @Override
    public void realmSet$ac(int value) {
        ac = value;
    }

    @Override
    public double realmGet$dayMileage() {
        return dayMileage;
    }

    @Override
    public void realmSet$dayMileage(double value) {
        dayMileage = value;
    }

    @Override
    public int realmGet$power() {
        return power;
    }

    @Override
    public void realmSet$power(int value) {
        power = value;
    }

    @Override
    public int realmGet$notifications() {
        return notifications;
    }

    @Override
    public void realmSet$notifications(int value) {
        notifications = value;
    }

    @Override
    public int realmGet$panic() {
        return panic;
    }

    @Override
    public void realmSet$panic(int value) {
        panic = value;
    }
}
