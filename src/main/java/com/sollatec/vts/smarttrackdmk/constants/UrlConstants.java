/*
 * Holds the server base address and the relative endpoint paths that are appended to it. Each path
 * starts without a slash because the base already ends with one, so the base plus LOGIN gives a
 * full address ending in sspl.svc/login_n15.
 */
package com.sollatec.vts.smarttrackdmk.constants;

public class UrlConstants {
    public static final String SERVER_BASE_URL = "https://www.tracking-server.example/";
    public static final String LOGIN = "sspl.svc/login_n15";
    public static final String ALL_TRIP = "sspl.svc/vtsalltrip";
    public static final String TRIP_START_STOP = "sspl.svc/vtstripss";
    public static final String TRIP_SPEED_VIOLATION = "sspl.svc/vtstripsv";
    public static final String TRIP_SUMMARY = "sspl.svc/vtstripsum";
    public static final String HISTORY = "sspl.svc/vtshistory";
    public static final String REGISTER_COMPLAINT = "sspl.svc/complaint";
    public static final String DEACTIVATE_PROFILE = "sspl.svc/deactivateprofile";
    public static final String FORGOT_PASSWORD = "sspl.svc/forgotpassword";
    public static final String START_STOP_MAP = "sspl.svc/vtsssmap";
    public static final String HARSH_BRAKE = "sspl.svc/vtsharshbrake";

    /**
     * Only GET_COMPANY_INFO ends in a slash, so anything appended after it when the address is
     * built lands in a new path segment.
     */
    public static final String GET_COMPANY_INFO = "sspl.svc/Company_Name/";
    public static final String VALIDATE_OTP = "sspl.svc/otp";
    public static final String USER_PROFILE = "sspl.svc/userprofile";
    public static final String TERMS_CONDITIONS = "sspl.svc/TermsConditions";
    public static final String FETCH_DATA = "sspl.svc/vtsfdata";
    public static final String VIOLATION_CHART = "sspl.svc/vtsviolationchart";
    public static final String ALL_MAP = "sspl.svc/vtsallmap";
    public static final String DISTANCE_CHART = "sspl.svc/vtsdistancechart";
    public static final String HEALTH_CHECK_CHART = "sspl.svc/vtshealthcheckchart";
    /**
     * Every endpoint sits under the same sspl.svc prefix, so changing the base affects all of them
     * at once.
     */
    public static final String LOGOUT = "sspl.svc/vtslogout";

}
