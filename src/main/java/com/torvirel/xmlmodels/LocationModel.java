/*
 * Holds a single location status string behind a plain getter and setter.
 */
package com.torvirel.xmlmodels;

public class LocationModel {

	private String locationStatus;

	public void setLocationStatus(String locationStatus) {
		this.locationStatus = locationStatus;
	}

	public String getLocationStatus() {
		return locationStatus;
	}
}
