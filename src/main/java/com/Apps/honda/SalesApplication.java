package com.Apps.honda;

import android.app.Application;

import com.torvirel.managers.RController;

/**
 * Gives RController the application context once per process, before any screen runs.
 */
public class SalesApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set after super.onCreate and before any activity or service of the process is created.
		RController.getInstance().setApplicationContext(getApplicationContext());
	}
}
