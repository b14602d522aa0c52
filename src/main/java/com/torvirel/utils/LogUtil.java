/*
 * Gate and router for app logging. log returns at once unless DEBUG_ENABLED is true and skips null
 * or empty messages. It prefixes the caller's simple class name and sends the text to the Android
 * log under one tag at the given level. The object passed must not be null.
 */
package com.torvirel.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	/**
	 * Set Value false to disable debug mode!
	 */
	public static boolean DEBUG_ENABLED = false;
	
	public static final String TAG = "TAPP";
	
	private static final int VERBOSE = 0;
	private static final int INFO = 1;
	private static final int WARNING = 2;
	private static final int ERROR = 3;
	
	public static void log(final Object object,final String msg, final int level)
	{
		if( !DEBUG_ENABLED )
			return;
		if( !TextUtils.isEmpty(msg) )
		{
			String tmp = object.getClass().getSimpleName() + "::" + msg;
			// Levels 0 to 3 match Constants VERBOSE through ERROR. Any other value, such as
			// Constants.DEBUG (4), goes to debug output. For example, level 2 from a
			// PreferencesManager logs the warning "PreferencesManager::" plus the message.
			switch (level) {
			case VERBOSE:
				logVerbose(tmp);
				break;
			case INFO:
				logInfo(tmp);
				break;
			case WARNING:
				logWarning(tmp);
				break;
			case ERROR:
				logError(tmp);
				break;
			default :
				d(tmp);
				break;
			}
		}
	}
	
	private static void logError(final String message) {
		Log.e(TAG, message);
	}
	
	private static void logInfo(final String message) {
		Log.i(TAG, message);
	}
	
	private static void logWarning(final String message) {
		Log.w(TAG, message);
	}
	
	private static void logVerbose(final String message) {
		Log.v(TAG, message);
	}
	
	public static void d(String message){
		Log.d(TAG, message);
	}
}
