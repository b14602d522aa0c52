/*
 * Holds the metallic and non-metallic price text that Exshowroomxmlparsing reads for each element.
 */
package com.torvirel.xmlmodels;

public class Exshowroominfo {

	public String kmettalicPrice;
	public String knonMettalicPrice;
	
	
}
