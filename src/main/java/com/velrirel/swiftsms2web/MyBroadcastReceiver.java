/*
 * Reacts to system time broadcasts (time set, time zone change, date change and minute tick) with
 * toasts and verbose log lines. A time-set event increments a counter kept in default preferences.
 * It then shows that counter, the last tick's time stamp, the current time and the name of the
 * first Google account found. Static fields hold the tick time stamp and the time-zone count
 * between broadcasts while the process lives.
 */
package com.velrirel.swiftsms2web;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

public class MyBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private static int time_change_count=0;
	private static int timezone_change_count=0;
	private static String prev_date= null;
    private static final boolean DEBUG = true;



	@Override
	public void onReceive(Context context, Intent intent) {
			Account [] a_list;
			AccountManager accountManager = AccountManager.get(context);
	
		 	// The account list is read on every broadcast; only the time-changed branch uses it.
		 	a_list = accountManager.getAccounts();
		 	
		 	settings= PreferenceManager.getDefaultSharedPreferences(context);

			 if((intent.getAction()).equals(android.content.Intent.ACTION_TIME_CHANGED))			 
			 {
				 // Read, increment, write back: a stored 2 becomes 3.
				 time_change_count= settings.getInt("time_changed",0);
				 time_change_count++;
				 
				 editor= settings.edit();
				 editor.putInt("time_changed", time_change_count);
				 editor.commit();

				 String curr_date = DateFormat.getDateTimeInstance().format(new Date());
				 Toast.makeText(context, "TIME_CHANGED "+time_change_count, Toast.LENGTH_LONG).show();
				 // prev_date is null until the first tick in this process, so the toast then
				 // begins with "null".
				 Toast.makeText(context, prev_date+" "+curr_date, Toast.LENGTH_LONG).show();

				 for(Account a:a_list) {
			    	 // Stops at the first account whose type is "com.google", with case ignored.
			    	 if (a.type.equalsIgnoreCase("com.google")) {// Google account
			    		 String gmail= a.name;
			    		 Toast.makeText(context, gmail, Toast.LENGTH_LONG).show();
			    	break;
			    	}
			    }

				 Log.v(TAG, "onReceive: ACTION_TIME_CHANGED received");
			 }
			else if((intent.getAction()).equals(android.content.Intent.ACTION_TIMEZONE_CHANGED))			 
			 {
				 // Adds the stored "timezone_changed" value to the in-memory count and then one
				 // more. Nothing is written back, so with a stored 0 the successive changes in one
				 // process show 1, 2, 3.
				 timezone_change_count+= settings.getInt("timezone_changed",0);
				 timezone_change_count++;

				 Toast.makeText(context, "TIME_ZONE_CHANGED "+timezone_change_count, Toast.LENGTH_LONG).show();
				 Log.v(TAG, "onReceive: ACTION_TIMEZONE_CHANGED received");
			 }
			else if((intent.getAction()).equals(android.content.Intent.ACTION_DATE_CHANGED))			 
			 {
				 Toast.makeText(context, "DATE_CHANGED ", Toast.LENGTH_LONG).show();
				 Log.v(TAG, "onReceive: ACTION_DATE_CHANGED received");
			 }
			else if((intent.getAction()).equals(android.content.Intent.ACTION_TIME_TICK))			 
			 {
				 // The time-changed branch later shows this time stamp beside the current one.
				 prev_date = DateFormat.getDateTimeInstance().format(new Date());

				 Toast.makeText(context, "TIME_TICKED ", Toast.LENGTH_LONG).show();
				 Log.v(TAG, "onReceive: ACTION_TIME_TICK received");
			 }
	}
}
