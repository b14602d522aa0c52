/*
 * Key names under which values are written to and read from shared preferences. They are grouped
 * by use: step markers, ex-showroom and valuation prices for individual and dealer sales, new-car
 * loan inputs, city, dealer code and EMI ranges.
 */
package com.torvirel.constants;

public interface PreferenceKeyConstants {

	public final static String STEP_ONE = "step_one";
	public final static String STEP_TWO = "step_two";
	
	public final static String EXPRICE = "ExPrice";
	public final static String PRICE = "Price";
	
	/**
	 * Keys are case-sensitive. The three individual-price keys equal the XMLKeyConstants INDI_*
	 * tag names character for character.
	 */
	public final static String IND_EXCELLENT_PRICE = "individualexcellentprice";
	public final static String IND_GOOD_PRICE = "individualgoodPrice";
	public final static String IND_FAIR_PRICE = "individualfairprice";
	public final static String DEAL_EXCELLENT_PRICE = "dealerexcellentprice";
	public final static String DEAL_GOOD_PRICE = "dealergoodprice";
	public final static String DEAL_FAIR_PRICE = "dealerfairprice";
	
	public final static String NEWCARMODEL = "newcarmodel";
	public final static String ENTERED_DOWN_PAYMENT = "eDownpay";
	public final static String RATE_OF_INTEREST = "eRate";
	public final static String TENURE = "eTenure";
	    
	/**
	 * The city is stored under "location", the same string as XMLKeyConstants.LOCATION_STATUS.
	 */
	public static final String CITY = "location";
	public static final String DEALERCODE = "dealercode";
    public static final String EMI = "EmiResult";
    public static final String FromEMI = "fromEmi";
    public static final String ToEMI = "toEmi";
    public static final String FromOEMI = "fromOldEmi";
    public static final String ToOEMI = "toOldEmi";
}
