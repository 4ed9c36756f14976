/*
 * Wraps the app's default SharedPreferences. One editor is made in the constructor and reused by
 * every setPref call. Reads return "" or false when a key is missing.
 */
package com.velrirel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefUtils {
	public static final String REGISTERED_KEY = "reg_key";
	public static final String LAST_UPGRADE_ON = "last_upgrade_on";
	
	public SharedPreferences.Editor editor;
	public Context ctx;

	public SharedPreferences app_prefs;

	public SharedPrefUtils(Context context) {
		ctx = context;
		
		app_prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		editor = app_prefs.edit();
	}
	
	public void setPref(String name, String value) {
		editor.putString(name, value);
		// commit writes to storage before it returns, so a new instance sees the value at once.
		editor.commit();
	}

	public String getPref(String name) {
		return app_prefs.getString(name, "");
	}

	public boolean getBoolPref(String name) {
		return app_prefs.getBoolean(name, false);
	}
}
