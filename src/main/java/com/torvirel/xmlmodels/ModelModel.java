/*
 * Holds a single model status string behind a plain getter and setter.
 */
package com.torvirel.xmlmodels;

public class ModelModel {
	private String modelStatus;

	public void setModelStatus(String modelStatus) {
		this.modelStatus = modelStatus;
	}

	public String getModelStatus() {
		return modelStatus;
	}
}
