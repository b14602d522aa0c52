/*
 * Holds a unique id and a variant type as public string fields.
 */
package com.torvirel.xmlmodels;

public class Variantinfo {
	public String kuniqueId;
	public String kVariantType;
	
	
}
