/*
 * Rechecks the licence each time it is started. If the network is up and UpgradeApp reports a
 * valid registration, it verifies the key with the licence server, writes the returned status and
 * expiry back to the subscription table, and sets an alarm for 12 hours later. With no network it
 * only sets an alarm for one hour later. Both alarms use the same request code 0 and
 * FLAG_UPDATE_CURRENT for an intent that targets this service, so a newer alarm replaces a pending
 * one.
 */
package com.velrirel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

public class LicenceUpdateService extends Service {
	private static final String TAG = "MyService";
	private final Handler handler = new Handler();
	private UpgradeApp ua;
	
	private SharedPrefUtils spu;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		// Built once per service instance, so the registration key, device ID and currentDt are
		// read when the service is created, not on each start.
		ua = new UpgradeApp(this);
		
		spu = new SharedPrefUtils(this);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "onStart");
		updateLicenceData();
	}

	/**
	 * Fetch latest data from web
	 */
	private void updateLicenceData() {
		// When the network is up but the licence is not valid, no alarm is set, and no further
		// checks happen until something starts the service again.
		if(NetworkStatus.isNetworkAvailable(this)) {
			if(ua.isRegistered())
			verifyLicence();
		} else{
			scheduleUpdate();
        }
	}
	
	/**
	 * Verify the licence with the web server and schedule the next check
	 */ 
	private void verifyLicence() {
		// The check date is recorded before the server call, so it is saved even when the call
		// returns nothing.
		spu.setPref(SharedPrefUtils.LAST_UPGRADE_ON,ua.currentDt);
		String url = "http://lic.licensing.example/index.php?imei=" + ua.imei + "&lkey=" + ua.regKey + "&a=verify&p=SwiftSMS2Web";
		String status = ua.doRegister(url);
		// An empty status means no usable reply, and the stored row is then left as it was.
		// valid_till is filled in by doRegister as a side effect.
		if(!status.equals(""))
			ua.updateRegDetails(ua.regKey, status, ua.valid_till);
		
		scheduleNextUpdate();
	}
	private void scheduleNextUpdate(){
		Log.d(TAG, "NET AVAIL");
		// Schedule the next update
		Intent intent = new Intent(this, this.getClass());
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 
													PendingIntent.FLAG_UPDATE_CURRENT);

		long currentTimeMillis = System.currentTimeMillis();
		// 12 * 60 * 60 * 1000 = 43,200,000 ms; the L suffix makes the product a long.
		long nextUpdateTimeMillis = currentTimeMillis + 12 * 60 * 60 * 1000L;
		Time nextUpdateTime = new Time();
		nextUpdateTime.set(nextUpdateTimeMillis);
	
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake the device, so the alarm fires at the first wake-up after that time.
		alarmManager.set(AlarmManager.RTC, nextUpdateTimeMillis, pendingIntent);
	}
	private void scheduleUpdate() {
		Log.d(TAG, "NET NOT AVAIL");
		

		Intent intent = new Intent(this, this.getClass());
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 
													PendingIntent.FLAG_UPDATE_CURRENT);

		long currentTimeMillis = System.currentTimeMillis();
		// 60 * 60 * 1000 = 3,600,000 ms, so a retry one hour later.
		long nextUpdateTimeMillis = currentTimeMillis + 60 * 60 * 1000L;
		Time nextUpdateTime = new Time();
		nextUpdateTime.set(nextUpdateTimeMillis);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		alarmManager.set(AlarmManager.RTC, nextUpdateTimeMillis, pendingIntent);
	}
	

	
}
