/*
 * Holds a single make status string behind a plain getter and setter.
 */
package com.torvirel.xmlmodels;

public class MakeModel {
	
	private String makeStatus;

	public void setMakeStatus(String makeStatus) {
		this.makeStatus = makeStatus; 
	}

	public String getMakeStatus() {
		return makeStatus;
	}

}
