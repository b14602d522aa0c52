/*
 * Endpoint method names that a Util setter joins to a base address, with an extension such as
 * ".php" or ".jsp", to form a request URL.
 */
package com.torvirel.constants;

public interface URLConstants {
    public final static String LOGIN = "mobile_login_api";
    public final static String STAFF_TRACKING = "mobile_access_track";
    public final static String CITY = "GetActiveCities";
    public final static String IBB_EXPRICE="ibbexprice";
    public final static String IBB_LOCATION="cpllocation";
    public final static String IBB_MAKE = "cplmake";
    public final static String IBB_MODEL = "cplmodel";
    public final static String IBB_VARIANT = "cplvariant";
}
