/*
 * Holds one city's id and name text, filled by Cityxmlparsing.
 */
package com.torvirel.xmlmodels;

public class cityinfo {

	public String kcityId;
	public String kcityName;
	
	
	
}
