/*
 * Holds one model's id and name text, filled by Modelxmlparsing.
 */
package com.torvirel.xmlmodels;

public class Modelinfo {

	public String kmodelId;
	public String kmodelName;
	
	

}
