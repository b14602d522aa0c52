/*
 * Element names looked for when parsing XML replies from the server. They cover the city list,
 * access and price records, and the status tags of the location, make, model and variant lookups.
 */
package com.torvirel.constants;

public class XMLKeyConstants {

    public static String ARRAY_CITIES = "ArrayOfCities ";
    public static String CITIES = "Cities";
    public static String CITY_NAME = "cityName";
    
    public static String MOBILE_ACCESS = "mobile_access";
    public static String EX_SHO_PRICE = "exshowroomprice";
    
    /**
     * Tag names for individual and dealer prices at fair, good and excellent condition;
     * PreferenceKeyConstants holds storage keys of the same kind.
     */
    public static String INDI_FAIR = "individualfairprice";
    public static String INDI_GOOD = "individualgoodPrice";
    public static String INDI_EXCELLENT = "individualexcellentprice";
    
    public static String DEAL_FAIR = "dealerfairprice";
    public static String DEAL_GOOD = "dealergoodPrice";
    public static String DEAL_EXCELLENT = "dealerexcellentprice";
    
    public static String MOBILE_DATA = "mobile_data";
    public static String RECORD = "record";
    public static String LOCATION_STATUS = "location";
    public static String MAKE_STATUS = "make";
    public static String MODEL_STATUS = "model";
    public static String VARIANT_STATUS = "variant";
}
