/*
 * Declares realmGet$/realmSet$ accessor pairs for six fields of a smaller vehicle record.
 */
package io.realm;

public interface VehicleRealmProxyInterface {
    public String realmGet$vehicleNo();
    public void realmSet$vehicleNo(String value);
    /**
     * speed is a String here, unlike the double speed in VehicleDetailsRealmProxyInterface.
     */
    public String realmGet$speed();
    public void realmSet$speed(String value);
    public String realmGet$dateTime();
    public void realmSet$dateTime(String value);
    public int realmGet$motion();
    public void realmSet$motion(int value);
    public String realmGet$vehicleType();
    public void realmSet$vehicleType(String value);
    public boolean realmGet$isShown();
    public void realmSet$isShown(boolean value);
}
