/*
 * Fixed messages shown to the user for connection failures, a bad price or mobile number, unfilled
 * selection fields, a failed dealer login and empty lookup lists.
 */
package com.torvirel.constants;

public interface ErrorConstants {
    
    
    /**
     * Fields of an interface are implicitly public, static and final, so each message is a
     * compile-time constant that any class can read without an instance.
     */
    final static String COULD_NOT_CONNECT_TO_SERVER = "Unable to connect server";
    final static String INTERNET = "Internet is unavailable";

	final static String ENTER_CORRECT_PRICE = "Enter Correct Onroad Price";
	final static String ENTER_ONROAD = "Enter On Road Price";
	
	final static String SEL_YEAR = "Select Year";
    final static String SEL_MONTH = "Select Month";
    final static String SEL_OWNER = "Select Ownership";
    final static String CITY = "Select City";
    final static String SEL_KILOMETER = "Enter Kilometer";
    final static String  SEL_COLOUR= "Select Colour";
    
    final static String SEL_LOCATION = "Select Location";
    final static String SEL_MAKE = "Select Make";
    final static String SEL_MODEL = "Select Model";
    final static String SEL_VARIANT = "Select Variant";
    
    /**
     * VARIANT holds the same text as SEL_VARIANT, so either one gives the same prompt for an
     * unselected variant.
     */
    final static String VARIANT = "Select Variant";
    final static String FUEL_TYPE = "Select Fuel Type";
    final static String NEW_CAR_MOD = "Select New Car Model";
    
    final static String ENTER_MOB = "Please Enter Your Mobile No";
    final static String ENTER_VALID_MOB = "Please Enter a Valid Mobile Number";
    
    final static String WRONG = "Enter correct Dealer Code and Password";
    
    /**
     * Each empty-list message names the earlier choice to redo. Location and make point back to
     * the year, model points to the make, and variant points to the model.
     */
    final static String LOCATION_EMPTY = "Location list is empty.Please reselect the Year and try again.";
    final static String MAKE_EMPTY = "Make list is empty.Please reselect the Year and try again.";
    final static String MODEL_EMPTY = "Model list is empty.Please reselect the Make and try again.";
    final static String VARIANT_EMPTY = "Variant list is empty.Please reselect the Model and try again.";
    

}
