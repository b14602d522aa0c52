/*
 * Holds one city status string, which CityXML fills while parsing.
 */
package com.torvirel.xmlmodels;

public class CityModels {

	private String cityStatus;

	public void setCityStatus(String cityStatus) {
		this.cityStatus = cityStatus; 
	}

	public String getCityStatus() {
		return cityStatus;
	}

}
