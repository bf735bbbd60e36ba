/*
 * Keeps one vehicle notification as a Realm object keyed by its int id; the full constructor fills
 * all five fields, the empty one leaves them for Realm to fill, and every field except id has a
 * getter.
 */
package com.sollatec.vts.smarttrackdmk.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A push notification about a vehicle, stored in Realm.
 */
public class Notification extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * Utils.getNotificationCountForVehicle filters on this field by the literal name "vehicleNo",
     * so renaming it means changing that query too.
     */
    private String vehicleNo;
    private String type;
    private String message;
    private String dateTime;

    public Notification() {
    }

    public Notification(int id, String vehicleNo, String type, String message, String dateTime) {
        this.id = id;
        this.vehicleNo = vehicleNo;
        this.type = type;
        this.message = message;
        this.dateTime = dateTime;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getDateTime() {
        return dateTime;
    }
}
