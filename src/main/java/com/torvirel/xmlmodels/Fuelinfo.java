/*
 * Holds one fuel type's id and name text, filled by Fuelxmlparsing.
 */
package com.torvirel.xmlmodels;

public class Fuelinfo {

	public String kfuelTypeId;
	public String kfuelTypeName;
	
	

}
