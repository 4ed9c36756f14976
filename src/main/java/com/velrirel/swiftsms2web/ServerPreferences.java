/*
 * Shows the server settings screen from an XML preference resource and keeps it in step with the
 * stored values. The stored service type decides which of two setting groups, service or custom,
 * can be edited; onCreate applies that choice once, and the change listener applies it again
 * whenever the list preference changes. Text preferences show their current value as a summary,
 * set at creation by a recursive walk and afterwards for each changed key. The change listener is
 * attached only between onResume and onPause, and clicks on the tip and key entries open a browser
 * or a dialog.
 */
package com.velrirel.swiftsms2web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.Html;

/**
 * 
 * @ServerPreferences this class implements Preference Settings for the Service, API Key 
 * and both URL & Message Paramter Delimiter
 */

public class ServerPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{

	/**
	 * Stored value of the service type list that enables the service group; it is also the default
	 * when no type is stored yet.
	 */
	static final String SERVICE = "S2W";
	static final String CUSTOM = "Custom";
	Preference apiKeyPreference, apiTipPreference;
	EditTextPreference apiPreference, msgPreference, senderPreference, urlPreference;
	static final String PREF_CUSTOM_SETTINGS = "CUSTOM_SETTINGS_CAT";
	static final String PREF_SERVICE_SETTINGS = "SERVICE_SETTINGS_CAT";
	static final String PREF_SENDER_PARAM = "CUSTOM_SENDER_PARAM";
	static final String PREF_MESSAGE_PARAM = "CUSTOM_MESSAGE_PARAM";
	static final String PREF_URL = "CUSTOM_URL";
	static final String PREF_API_TIP = "API_TIP";
	static final String PREF_API_KEY = "API_KEY";
	static final String PREF_SERVICE_TYPE = "SERVICE_TYPE";
	PreferenceScreen preferenceScreen;
	PreferenceGroup customSettingsGroup, serviceSettingsGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preferncelayout);
		
		addPreferencesFromResource(R.xml.server_preferences);
		preferenceScreen = getPreferenceScreen();
		customSettingsGroup = (PreferenceGroup) findPreference(PREF_CUSTOM_SETTINGS);
		serviceSettingsGroup = (PreferenceGroup) findPreference(PREF_SERVICE_SETTINGS);
		apiTipPreference = findPreference(PREF_API_TIP);
		apiKeyPreference = findPreference(PREF_API_KEY);
		apiTipPreference.setSummary(Html.fromHtml("Get your API_KEY by registering on <font color=\"#00FFFF\"><a href=\"http://register.example/reg.php\">http://register.example/reg.php</a></font>"));
		
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		// With no stored type the default SERVICE is used, so a first visit starts with only the
		// service group enabled.
		String service_type = prefs.getString(PREF_SERVICE_TYPE, SERVICE);
		
		if (service_type.equals(CUSTOM)){
			serviceSettingsGroup.setEnabled(false);
		}else if (service_type.equals(SERVICE)){
			customSettingsGroup.setEnabled(false);
		}else{
			// A stored value that matches neither constant disables both groups until the list is
			// changed.
			serviceSettingsGroup.setEnabled(false);
			customSettingsGroup.setEnabled(false);
		}
		
		apiTipPreference.setOnPreferenceClickListener(this);
		apiKeyPreference.setOnPreferenceClickListener(this);
		 
		// updatePrefSummary goes into the groups too and changes only EditTextPreferences, so
		// the stored custom settings show as summaries and groups keep their XML summaries.
		for(int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++){
			Preference p = getPreferenceScreen().getPreference(i);
		    
			updatePrefSummary(p);
		 }
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
		// findPreference returns null for a key that is not on this screen, so both instanceof
		// checks fail and the change is ignored.
		Preference pref = findPreference(key);
		
		if (pref instanceof EditTextPreference) {
	        EditTextPreference etp = (EditTextPreference) pref;
	        pref.setSummary(etp.getText());
	    }
		
		if (pref instanceof ListPreference) {
	        ListPreference listPref = (ListPreference) pref;
	        pref.setSummary(listPref.getEntry());
	        String value = listPref.getValue();
	        
	        // Only the two known values toggle the groups, and they are set as a pair so that one
	        // stays enabled; any other value leaves both as they were.
	        if (value.equals(SERVICE)){
	        	customSettingsGroup.setEnabled(false);
	        	serviceSettingsGroup.setEnabled(true);
	        }else if (value.equals(CUSTOM)){
	        	customSettingsGroup.setEnabled(true);
	        	serviceSettingsGroup.setEnabled(false);
	        }
	    }
	}
	
	/**
	 * Walks the tree depth-first, descending into each group child by child; only
	 * EditTextPreferences get their text as the summary, so an unset text clears the summary.
	 */
	private void updatePrefSummary( Preference p )
    {
        if ( p instanceof PreferenceGroup ) {
            PreferenceGroup group = (PreferenceGroup) p;
            for ( int i = 0; i < group.getPreferenceCount(); i++ )
                updatePrefSummary(group.getPreference(i));
        }
        if ( p instanceof EditTextPreference ) {
        	EditTextPreference editTextPref = (EditTextPreference) p;
            p.setSummary(editTextPref.getText());
        }
    }
	
	/**
	 * Registering here and unregistering in onPause means summaries and group states follow
	 * changes only while this screen is in the foreground.
	 */
	@Override
    protected void onResume(){
        super.onResume();

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

	@Override
    protected void onPause() {
        super.onPause();

        // Unregister the listener while paused
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
	
	@Override
	   public void onBackPressed() {
	      super.onBackPressed();
	      // After the default back handling, SettingsImg is started, so leaving this screen by
	      // back opens that activity.
	      Intent i = new Intent(this,SettingsImg.class);
	      finish();
	      startActivity(i);
	   }

	@Override
	public boolean onPreferenceClick(Preference p) {
		
		// Keys are compared ignoring case; a preference whose key is neither one falls through and
		// is still reported as handled.
		if (p.getKey().equalsIgnoreCase(PREF_API_TIP)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("http://register.example/reg.php"));
	        startActivity(intent);
		}else if(p.getKey().equalsIgnoreCase(PREF_API_KEY)){
			CustomizeDialog cd = new CustomizeDialog(this,"activity");
			cd.show();
		}
		
		// Returning true tells the framework that the click has been handled here.
		return true;
	}
}
