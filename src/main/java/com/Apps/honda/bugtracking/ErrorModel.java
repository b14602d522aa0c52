/*
 * Holds one latitude and longitude pair in static fields, so every instance reads and writes the
 * same values, which default to "0.0".
 */
package com.Apps.honda.bugtracking;

public class ErrorModel {


	private static String strLat="0.0";	
	private static String strLong="0.0";

	
	public void setLat(String lat)
	{
		strLat=lat;
	}
	
	public void setLong(String lon)
	{
		strLong=lon;
	}

	
	public String getLat()
	{
		return strLat;
	}
	
	public String getLong()
	{
		return strLong;
	}

}
