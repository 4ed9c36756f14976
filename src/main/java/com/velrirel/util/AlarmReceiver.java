/*
 * Starts LicenceUpdateService on every broadcast it receives, and that service then checks the
 * licence and sets its own alarms. Any exception thrown while starting it is logged rather than
 * passed out of onReceive.
 */
package com.velrirel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
	  
	private static final String TAG = "MyReceiver";
	private static final String DEBUG_TAG = null;
    private SharedPrefUtils spu;        
    private static int time_change_count = 0;
    private static int timezone_change_count = 0;
    private static String prev_date = null;
    private UpgradeApp ua;
    SharedPreferences.Editor editor;
    private static final boolean DEBUG = true;
    @Override
    public void onReceive(Context context, Intent intent) {
      try {                
        context.startService(new Intent(context, LicenceUpdateService.class));
        Log.i(TAG, "Starting Service ConnectivityListener");                
      } catch (Exception e) {
        Log.e(TAG, e.toString());        
      }
    }
    private void verifyLicence() {
		spu.setPref(SharedPrefUtils.LAST_UPGRADE_ON,ua.currentDt);
		
		String url = "http://lic.licensing.example/index.php?imei=" + ua.imei + "&lkey=" + ua.regKey + "&a=verify&p=SwiftSMS2Web";
		String status = ua.doRegister(url);
		if(!status.equals(""))
			ua.updateRegDetails(ua.regKey, status, ua.valid_till);
	}
           
}
