/*
 * Collects the key strings used to read and write JSON fields, as public static final String
 * fields with no methods or state. Keys are matched by exact text, so case and spelling matter:
 * DATA is "data" while DATA_CAP is "Data", and USER_NAME ("user_name") and USERNAME ("username")
 * are different keys. Some fields share a value, so either name reaches the same key.
 */
package com.sollatec.vts.smarttrackdmk.constants;

public class JsonTags {

    public static final String COMP_ID = "comp_id";
    public static final String USER_TYPE = "user_type";
    public static final String USER_ID = "user_id";
    public static final String SUB_USER_ID = "sub_user_id";
    public static final String USER_NAME = "user_name";
    /**
     * USER_PASS ("user_pass") and PASS ("pass") are separate keys, just like USER_NAME and
     * USERNAME, so each field selects its own JSON key.
     */
    public static final String USER_PASS = "user_pass";
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String LOGO = "logo";
    public static final String TEXT = "text";
    /**
     * This differs from DATA only in its capital D. JSON key lookup is case-sensitive, so the two
     * name different fields.
     */
    public static final String DATA_CAP = "Data";
    public static final String USERNAME = "username";
    public static final String PASS = "pass";
    public static final String CLIENT = "client";
    public static final String DISTANCE_TRAVELLED = "travelled_distance";
    public static final String TIME_TRAVELLED = "travelled_time";
    public static final String TOTAL_CASES = "total_cases";
    public static final String TOTAL_DISTANCE = "total_distance";
    public static final String  SPEED_VIOLATION="speed_violation";
    public static final String  HARSH_DRIVING="harsh_driving";
    public static final String TITLE = "title";
    public static final String DATE_TIME = "date_time";
    public static final String IP_ADDRESS = "ipaddress";
    public static final String PLATFORM = "platform";
    public static final String OTP = "otp";
    public static final String EMAIL_ID = "email_id";
    public static final String MOBILE_NO = "mobile_no";
    public static final String PROFILE_NAME = "profile_name";
    public static final String DMOB = "dmob";

    public static final String NOTI_TYPE = "noti_type";
    public static final String NOTI_DATE_TIME = "noti_date_time";
    public static final String DID = "did";
    public static final String DNAME = "dname";
    /**
     * TRIP_START_LOCATION and START_LOCATION both hold "slocation". Changing the text of one
     * without the other would split what is now a single key into two.
     */
    public static final String TRIP_START_LOCATION = "slocation";
    public static final String STOP_LATITUDE = "stop_latitude";
    public static final String START_LATITUDE = "start_latitude";
    /**
     * END_ON ("eon") pairs with START_ON ("son"), and END_LOCATION ("elocation") with
     * START_LOCATION ("slocation").
     */
    public static final String END_ON = "eon";
    public static final String END_LOCATION = "elocation";
    public static final String START_ON = "son";
    public static final String START_LOCATION = "slocation";
    public static final String STOP_NO = "stop_no";
    public static final String STOP_LONGITUDE = "stop_longitude";
    public static final String START_LONGITUDE = "start_longitude";
    public static final String VIOLATION="violation";
    /**
     * STARTED_AT is "start" and STOPPED_AT is "stopat", which are different from the STOP field's
     * "stop" further down.
     */
    public static final String STARTED_AT = "start";
    public static final String STOPPED_AT = "stopat";
    public static final String STATUS = "status";
    public static final String CLIENT_NAME = "client_name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String NAME = "name";
    public static final String ACCELERATION = "acceleration";
    public static final String BRAKE = "brake";
    public static final String  DOOR="door";
        public static final String  PANIC="panic";
        public static final String  MOTION="motion";
    public static final String MAX_SPEED = "maxspeed";
    public static final String AVG_SPEED = "avgspeed";
    /**
     * STOP_LOCATION repeats END_LOCATION's value "elocation", so both fields read the same JSON
     * key.
     */
    public static final String STOP_LOCATION = "elocation";
    public static final String STOPPED_FOR = "stopped_for";
    public static final String POWER = "power";
    public static final String SPEED = "speed";
    public static final String AC = "ac";
    public static final String VEHICLE_NO = "vehicle_no";
    public static final String VEHICLE_TYPE = "vehicle_type";
    public static final String S_NO = "s_no";
    /**
     * DATE_TO and DATE_FROM use "date_to" and "date_from", while TO_DATE and F_DATE further down
     * use "todate" and "fdate". These are four distinct keys.
     */
    public static final String DATE_TO = "date_to";
    public static final String DATE_FROM = "date_from";
    public static final String SPEED_FROM = "speed_from";
    public static final String SPEED_TO = "speed_to";
    public static final String DESCRIPTION = "description";
    public static final String COMPLAINT_ID = "complaint_id";
    public static final String PERIOD = "period";
    /**
     * The FCM_ strings mix their case ("Door", "AC", "GeoFence", "SSPL"). FCM_POWER alone is lower
     * case and equals POWER's value "power", so those two fields name the same key.
     */
    public static final String FCM_DOOR = "Door";
    public static final String FCM_PANIC = "Panic";
    public static final String FCM_AC = "AC";
    public static final String FCM_SPEED = "Speed";
    public static final String FCM_IMM = "Imm";
    public static final String FCM_IDLE = "Idle";
    public static final String FCM_POWER = "power";
    public static final String FCM_MOTION = "Motion";
    public static final String FCM_GEOFENCE = "GeoFence";
    public static final String FCM_SSPL = "SSPL";
    public static final String VEHICLES = "vehicles";
    public static final String SENDER_TO_KEY = "sender_to_key";
    public static final String CDT = "cdt";
    public static final String NOTI_ID = "noti_id";
    public static final String TO_DATE = "todate";
    public static final String F_DATE = "fdate";
    /**
     * DATA_CHART ("data_chart") is a different key from DATA and DATA_CAP.
     */
    public static final String DATA_CHART = "data_chart";
    public static final String I_PORT="iport";
    public static final String A_PORT="aport";
    public static final String DISTANCE="distance";
    public static final String RUNNING_TIME="running_time";
    public static final String IDLE_TIME="idle_time";
    public static final String STOPPAGE="stopage";
    public static final String SERVICE_CHARGE = "service_charge";
    public static final String TERMS_CONDITIONS = "terms_conditions";
    public static final String STOP = "stop";
    /**
     * START_STOP ("start_stop") is a key of its own, separate from STOP and from the
     * START_ON/END_ON pair.
     */
    public static final String START_STOP="start_stop";
    public static final String LOCATION="location";

}
