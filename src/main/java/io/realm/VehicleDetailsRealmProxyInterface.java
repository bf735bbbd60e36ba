/*
 * Declares a getter and setter pair, named realmGet$ or realmSet$ followed by the field name, for
 * each of seventeen vehicle fields covering identity, position, time, driver contact and several
 * numeric readings. Every setter takes the same type its getter returns.
 */
package io.realm;

public interface VehicleDetailsRealmProxyInterface {
    public String realmGet$vehicleNo();
    public void realmSet$vehicleNo(String value);
    /**
     * Coordinates are doubles, while dateTime is a String and lastDataLoaded a long, so time is
     * held in two separate forms.
     */
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$dateTime();
    public void realmSet$dateTime(String value);
    public String realmGet$vehicleType();
    public void realmSet$vehicleType(String value);
    public long realmGet$lastDataLoaded();
    public void realmSet$lastDataLoaded(long value);
    /**
     * motion, door, ac, power, notifications and panic are all int, not boolean.
     */
    public int realmGet$motion();
    public void realmSet$motion(int value);
    public double realmGet$speed();
    public void realmSet$speed(double value);
    public String realmGet$driverName();
    public void realmSet$driverName(String value);
    public String realmGet$driverMobile();
    public void realmSet$driverMobile(String value);
    public int realmGet$door();
    public void realmSet$door(int value);
    public int realmGet$ac();
    public void realmSet$ac(int value);
    public double realmGet$dayMileage();
    public void realmSet$dayMileage(double value);
    public int realmGet$power();
    public void realmSet$power(int value);
    public int realmGet$notifications();
    public void realmSet$notifications(int value);
    public int realmGet$panic();
    public void realmSet$panic(int value);
}
