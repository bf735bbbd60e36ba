/*
 * Holds the app's fixed values in one place: string keys, numeric request and result codes,
 * defaults, durations built by multiplying time units, and permission arrays built from Android's
 * Manifest.permission names. Nested classes group related codes, such as notification types and
 * periods, chart periods and user types, so callers read them as Constants.Group.NAME. No methods
 * are defined; every value is set when the class loads, and no call order is involved.
 */
package com.sollatec.vts.smarttrackdmk.constants;

import android.Manifest;

public class Constants {
    /**
     * These are plain string literals. Several, such as USER_ID, USER_TYPE and EMAIL_ID, repeat
     * the text of same-named JsonTags fields, but they are separate declarations, so editing one
     * leaves the other unchanged.
     */
    public static final String SERVICE_CHARGES = "SERVICE_CHARGES";
    public static final String APP_PREFS = "app_prefs";
    public static final String USER_PREFS = "user_prefs";
    public static final String PROFILE_NAME = "profile_name";
    public static final String EMAIL_ID = "email_id";
    public static final String USER_TYPE = "user_type";
    public static final String USER_ID = "user_id";
    public static final String SUB_USER_ID = "sub_user_id";
    public static final String USER_NAME = "user_name";
    public static final String MOBILE_NO = "mobile_no";
    public static final String DATA = "data";
    public static final String PLATFORM_VALUE = "1";
    public static final String MESSAGE = "message";
    public static final String NOTIFY_ID = "notify_id";
    public static final String JSON_DATA = "json_data";
    public static final String TERMS_CONDITIONS = "terms_conditions";
    public static final String PASSWORD = "password";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static final String TYPE = "type";
    public static final String NOTIFICATION_LOCAL_ID = "notification_id";
    public static final String DEVICE_ID = "did";


    public static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The trailing comma adds no element, so the array holds exactly two permissions.
     */
    public static String[] PERMISSIONS_SMS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,};
    /**
     * 2 * 60 * 1000 = 120,000. The product is computed in int and then widened to long.
     */
    public static final long MAX_SESSION_TIME = 2 * 60 * 1000;
    public static final String DEFAULT_CITY = "Mumbai";
    public static final String DEFAULT_COUNTRY = "India";
    public static final int MIN_PHONE_LENGTH = 10;
    public static final int OTP_MIN_LENGTH = 6;
    public static final boolean SHOW_BAD_REQUEST = false;
    public static final String OTP_SMS_PREFIX = "Your OTP is SS-";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final int REQUEST_PERMISSION_LOCATION = 100;
    public static final int REQUEST_ENABLE_MAP_LOCATION = 101;
    public static final int REQUEST_POINT_MARKER_TO_CURRENT_LOCATION = 102;
    public static final int REQUEST_GET_LOCATION = 103;
    public static final int REQUEST_SMS_READ = 104;
    public static final int REQUEST_CODE_NOTIFICATION = 99;
    public static final String DEFAULT_COUNTRY_CODE = "IN";
    /**
     * 30 * 1000 = 30,000, the same value as DEFAULT_REFRESH_INTERVAL below, though one is an int
     * and the other a long.
     */
    public static final int DEFAULT_DATA_LOAD_TIME = 30 * 1000;
    public static final String DEFAULT_SERVICE_CHARGES = "Rs. 200";
    public static final int DEFAULT_ZOOM_LEVEL = 13;
    public static final int DEFAULT_MAP_PADDING = 200;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, one day in milliseconds. It is computed in int but stays
     * below Integer.MAX_VALUE (2,147,483,647), so widening to long loses nothing.
     */
    public static final long DEFAULT_TIME_DIFFERENCE_FOR_COMPLAINT = 24 * 60 * 60 * 1000;

    public static final long BACK_PRESS_DELAY = 2000;
    public static final long SPLASH_DELAY = 2000;

    public static final long DEFAULT_REFRESH_INTERVAL = 30 * 1000;
    public static final int MIN_REFRESH_PLAYING_DURATION = 1000;

    /**
     * 30 * 24 * 60 * 60 = 2,592,000 seconds, which is thirty days.
     */
    public static final int NOTIFICATION_EXPIRY_TIME_SEC = 30 * 24 * 60 * 60;

    public static class ERROR_CODE {
        public static int COMPANY_ID_NOT_MATCH = 107;
        public static int CREATE_PROFILE = 108;
    }

    public static class REQUEST_TYPE {
        public static int GET = 0;
        public static int POST = 1;
    }

    public static class ResponseStatus {
        public static int SUCCESS = 1;
        public static int FAIL = 0;
        public static String OK = "Ok";
    }

    /**
     * Although this is an inner class, its fields are compile-time constants, so they are read as
     * Constants.MapReportRequestType.NAME without any instance. The same holds for the nested
     * classes below.
     */
    public class MapReportRequestType {
        public static final int VEHICLE_DETAILS = 1;
        public static final int RASH_DRIVING = 2;
        public static final int START_STOP = 3;
        public static final int SPEED_VIOLATION = 4;
    }

    public class ResultType {
        public static final String YES = "Yes";
        public static final String NO = "No";

        public static final String TRUE = "True";
        public static final String FALSE = "False";
    }

    public class ReportInterval {
        /**
         * 7 * 24 * 60 * 60 * 1000 = 604,800,000, which still fits in int before widening. The
         * three intervals are written out separately, so changing one leaves the other two at
         * seven days.
         */
        public static final long START_STOP_INTERVAL = 7 * 24 * 60 * 60 * 1000;
        public static final long SPEED_VIOLATION_INTERVAL = 7 * 24 * 60 * 60 * 1000;
        public static final long RASH_DRIVING_INTERVAL = 7 * 24 * 60 * 60 * 1000;
    }

    public class UserType {
        public static final String SUPER_ADMIN = "spadmin";
        public static final String CLIENT_ADMIN = "cladmin";
        public static final String SUB_USER = "subuser";
    }

    /**
     * The codes run from 1 to 10 with no gaps. JsonTags holds string FCM_ fields with the same
     * suffixes, but nothing here links a number to its string.
     */
    public class NotificationType {
        public static final int FCM_PANIC = 1;
        public static final int FCM_AC = 2;
        public static final int FCM_SPEED = 3;
        public static final int FCM_DOOR = 4;
        public static final int FCM_IMM = 5;
        public static final int FCM_IDLE = 6;
        public static final int FCM_POWER = 7;
        public static final int FCM_MOTION = 8;
        public static final int FCM_GEOFENCE = 9;
        public static final int FCM_SSPL = 10;
    }

    /**
     * Codes run from 1 to 8, ordered from the shortest window to ALL.
     */
    public class NotificationPeriod {
        public static final int LAST_HOUR = 1;
        public static final int LAST_3_HOURS = 2;
        public static final int LAST_6_HOURS = 3;
        public static final int LAST_12_HOURS = 4;
        public static final int TODAY = 5;
        public static final int THIS_WEEK = 6;
        public static final int THIS_MONTH = 7;
        public static final int ALL = 8;
    }

    /**
     * The int and string forms pair up by position: 0 with "day", 1 with "week" and 2 with
     * "month".
     */
    public class ChartPeriod {
        public static final int DAY_VALUE = 0;
        public static final int WEEK_VALUE = 1;
        public static final int MONTH_VALUE = 2;
        public static final String DAY = "day";
        public static final String WEEK = "week";
        public static final String MONTH = "month";
    }

    public class NotificationSubTypes {
        /**
         * The values contain a space and upper-case ON/OFF. String.equals is case-sensitive, so a
         * comparison against them matches only that exact text.
         */
        public static final String MOTION_IGNITION_ON = "Ignition ON";
        public static final String MOTION_IGNITION_OFF = "Ignition OFF";
    }
}
