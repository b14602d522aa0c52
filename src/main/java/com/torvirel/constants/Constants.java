/*
 * Shared constants: log levels 0 to 4 for LogUtil.log, the name of the preferences file that
 * PreferencesManager opens, and HTTP verb names.
 */
package com.torvirel.constants;

public interface Constants {

	public final int VERBOSE = 0;
	public final int INFO = 1;
	public final int WARNING = 2;
	public final int ERROR = 3;
	public final int DEBUG = 4;
	
	public final static String APP_PREFERENCE_KEY = "app_perference";
	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String PUT = "PUT";
	public static final String DELETE = "DELETE";
	
	
}
