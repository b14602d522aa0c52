/*
 * Process-wide holder that creates one PreferencesManager and one NavigationManager on first use
 * and hands them out. getInstance uses double-checked locking, and the getters are synchronized,
 * so two threads cannot each create a manager. The no-argument getters pass on the stored
 * application context, so setApplicationContext must run before their first use or null is passed.
 */
package com.torvirel.managers;

import android.content.Context;

import com.torvirel.constants.Constants;
import com.torvirel.utils.LogUtil;

public class RController {
	
	private RController() {
	}
	
	private static RController instance;
	
	public static RController getInstance() {
		if (instance == null) {
			synchronized (RController.class) {
				if (instance == null) {
					instance = new RController();
				}
			}
		}
		return instance;
	}
	
	private Context applicationContext;
	private PreferencesManager preferencesManager;
	private NavigationManager navigationManager;
	
	
	/**
	 * Only the first call's context is used; later calls return the existing manager and ignore
	 * their argument. The manager keeps that context for the life of the process.
	 */
	public synchronized PreferencesManager getPreferencesManager(Context context) {
		if (preferencesManager == null) {
			LogUtil.log(this, "getPreferencesManager::preferences manager wasn't init yet. init.", Constants.VERBOSE);
			preferencesManager = new PreferencesManager(context);
		}
		return preferencesManager;
	}
	
	public synchronized PreferencesManager getPreferencesManager() {
		return getPreferencesManager(applicationContext);
	}
	
	public synchronized NavigationManager getNavigationManager() {
	    return getNavigationManager(applicationContext);
	}
	
	/**
	 * The context argument is never read.
	 */
	public synchronized NavigationManager getNavigationManager(Context context) 
	{
	    if(navigationManager == null)
	    {
	        LogUtil.log(this, "navigationManager wasn't init yet. init.", Constants.VERBOSE);
	        navigationManager = new NavigationManager();
	    }
        return navigationManager;
	}
	
	public void setApplicationContext(final Context applicationContext) {
		this.applicationContext = applicationContext;
	}
	

	public Context getApplicationContext() {
		return applicationContext;
	}
}
