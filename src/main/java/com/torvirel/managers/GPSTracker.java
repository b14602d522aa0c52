package com.torvirel.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location, from the network provider or else from GPS.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// The network fix is tried first; GPS is read only when the network provider has none.
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			// Without the location permission there is no location to give.
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	/**
	 * Precondition: canGetLocation() is true. Otherwise this throws NullPointerException, and so
	 * does getLongitude.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
