/*
 * Wraps one private SharedPreferences file, named by Constants.APP_PREFERENCE_KEY, with typed
 * calls to store and read values. Every write opens an editor, puts its changes and calls commit,
 * which writes to disk on the calling thread before it returns. The bulk methods put a whole map
 * in a single commit. Reads return fixed defaults for absent keys: null, 0 or false.
 */
package com.torvirel.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torvirel.constants.Constants;
import com.torvirel.utils.LogUtil;

import java.util.HashMap;

public class PreferencesManager {

	private SharedPreferences appPreferences;
	private final Context context;

	public PreferencesManager(final Context context) {
		this.context = context;
		// MODE_PRIVATE limits the file to this app. Within a process the same name yields the same
		// preferences object, so separate instances see each other's writes.
		appPreferences = this.context.getSharedPreferences(
				Constants.APP_PREFERENCE_KEY, Context.MODE_PRIVATE);
		LogUtil.log(this, "Init App Preference", Constants.DEBUG);
	}

	
	public void storeString(final String key, final String value) {
		Editor editor = appPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * All entries land in one commit, so readers see either none of them or all of them. A null
	 * value stores null for that key, which SharedPreferences treats as removing it.
	 */
	public void storeAllString(final HashMap<String, String> hashmap) {
		if (appPreferences == null) {
			return;
		}
		Editor editor = appPreferences.edit();
		for (String string : hashmap.keySet()) {
			editor.putString(string, hashmap.get(string));
		}
		editor.commit();
	}

	
	public void storeBoolean(final String key, final boolean value) {
		Editor editor = appPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * putBoolean unboxes each value, so a null Boolean in the map throws NullPointerException
	 * before commit and nothing is written. The Long and Integer variants below behave the same
	 * way.
	 */
	public void storeAllBoolean(final HashMap<String, Boolean> hashmap) {
		if (appPreferences == null) {
			return;
		}
		Editor editor = appPreferences.edit();
		for (String string : hashmap.keySet()) {
			editor.putBoolean(string, hashmap.get(string));
		}
		editor.commit();
	}

	
	public void storeLong(final String key, final long value) {
		Editor editor = appPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void storeAllLong(final HashMap<String, Long> hashmap) {
		if (appPreferences == null) {
			return;
		}
		Editor editor = appPreferences.edit();
		for (String string : hashmap.keySet()) {
			editor.putLong(string, hashmap.get(string));
		}
		editor.commit();
	}

	
	public void storeInteger(final String key, final int value) {
		Editor editor = appPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void storeAllInteger(final HashMap<String, Integer> hashmap) {
		if (appPreferences == null) {
			return;
		}
		Editor editor = appPreferences.edit();
		for (String string : hashmap.keySet()) {
			editor.putInt(string, hashmap.get(string));
		}
		editor.commit();
	}

	/*
	 * Getter
	 */
	public String getString(final String key) {
		return appPreferences.getString(key, null);
	}

	public long getLong(final String key) {
		// A stored 0 and a missing key both read back as 0. getInteger and getBoolean likewise
		// cannot tell a stored default from an absent key.
		return appPreferences.getLong(key, 0);
	}

	public int getInteger(final String key) {
		return appPreferences.getInt(key, 0);
	}

	public boolean getBoolean(final String key) {
		return appPreferences.getBoolean(key, false);
	}

	/**
	 * Removing a key that is absent still commits, leaving the file unchanged.
	 */
	public void remove(final String key) {
		Editor editor = appPreferences.edit();
		editor.remove(key);
		editor.commit();
	}


	/**
	 * Empties the whole file in one commit, including keys written by every other screen.
	 */
	public void clearAllPreferenceValue() {
		Editor edit = appPreferences.edit();
		edit.clear();
		edit.commit();
	}

}
