/*
 * Handles licence registration for the app. The constructors load the stored key and the last
 * check date from preferences and read the device ID. isRegistered checks the local subscription
 * table and marks expired keys inactive. doRegister calls the licence server and copies fields
 * from its XML reply into status, valid_till and msg, which register, saveRegDetails and
 * updateRegDetails then store. dbHelper and db are static, so every instance shares them and each
 * constructor replaces them.
 */
package com.velrirel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.velrirel.swiftsms2web.DatabaseHelper;
import com.velrirel.swiftsms2web.Home;
import com.velrirel.swiftsms2web.MyOptionMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeApp {	
	public String msg = ""; 
	public String valid_till = "";
	/**
	 * Fixed when the object is built, so a long-lived instance keeps comparing against that day.
	 */
	public String currentDt = DateUtils.now("yyyy-MM-dd");
	public String lastUpgradeDt = "0000-00-00";
	private SharedPrefUtils spu; 
	public String regKey = "";
	Context ctx;
	public String imei = "";
	public SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");
     
	/**
	 * All four constructors run the same steps; the typed overloads just match those argument
	 * types.
	 */
	public UpgradeApp(Context context) { 
		ctx = context;
		dbHelper = new DatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		spu = new SharedPrefUtils(ctx);
		regKey = spu.getPref(SharedPrefUtils.REGISTERED_KEY);
		lastUpgradeDt = spu.getPref(SharedPrefUtils.LAST_UPGRADE_ON);
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
	}
	
	public UpgradeApp(Home context) {
		ctx = context;
		dbHelper = new DatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		spu = new SharedPrefUtils(ctx);
		regKey = spu.getPref(SharedPrefUtils.REGISTERED_KEY);
		lastUpgradeDt = spu.getPref(SharedPrefUtils.LAST_UPGRADE_ON);
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
	}
	public UpgradeApp(MyOptionMenu context) {
		ctx = context;
		dbHelper = new DatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		spu = new SharedPrefUtils(ctx);
		regKey = spu.getPref(SharedPrefUtils.REGISTERED_KEY);
		lastUpgradeDt = spu.getPref(SharedPrefUtils.LAST_UPGRADE_ON);
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
	}
	public UpgradeApp(LicenceUpdateService context) {
		ctx = context;
		dbHelper = new DatabaseHelper(ctx);
		db = dbHelper.getReadableDatabase();
		spu = new SharedPrefUtils(ctx);
		regKey = spu.getPref(SharedPrefUtils.REGISTERED_KEY);
		lastUpgradeDt = spu.getPref(SharedPrefUtils.LAST_UPGRADE_ON);
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
	}
	
	/**
	 * Reads columns 2 and 3 of the rows for regKey as status and expiry; if there are several
	 * rows, the last one read wins. Status "1" gives true only if compareDates(today, expiry) is
	 * negative. A non-negative result deactivates the key and returns false, and so does a missing
	 * row or any other status.
	 */
	public boolean isRegistered() {
		boolean isReg = false;
		String validTill = "";
		String status = "0";//Inactive by default
		
		db = dbHelper.getReadableDatabase();// Open database
		String selection = "reg_key=?";
		String[] selectionArgs = { regKey };
		
		Cursor cursor = db.query("subscription", null, selection, selectionArgs, null, null,
				null);
		
		if(cursor.getCount() <= 0) {
			isReg = false;
		} else if(cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				status = cursor.getString(2);
				validTill = cursor.getString(3);
			}
			if(status.equals("0")) {
				isReg = false;
			} else if(status.equals("1")) {
				try {
					Date d1 = sdf.parse(currentDt);
					Date d2 = sdf.parse(validTill);
					if(DateUtils.compareDates(d1, d2)>=0) {
						deactivateRegKey(regKey); //d1>=d2: licence has expired
						isReg = false;
					} else {
						isReg = true;
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				isReg = false;
			}
		}
		
		return isReg;
	}
	
	/**
	 * Setting status to "0" makes later isRegistered calls return false without looking at the
	 * date.
	 */
	private void deactivateRegKey(String regKey) {
		db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("status", "0");

		// Which row to update, based on the regKey
		String selection = "reg_key=?";
		String[] selectionArgs = { regKey };

		long count = db.update("subscription", values, selection, selectionArgs);
	} 
	
	/**
	 * Returns column 1 of the last row in the subscription table, or "" if the table is empty.
	 */
	public String getRegKey() {
		String key = "";
		Cursor cursor = db.query("subscription", null,null, null, null, null, null);
		while (cursor.moveToNext()) {
			key = cursor.getString(1);
		}
		return key;
	}
	
	/**
	 * Returns a message for the user: the server's msg when status is "0", "Invalid API" when
	 * nothing usable came back, and "" for any status other than "", "0" or "1". The server is
	 * called before the network is checked.
	 */
	public String register(String key) {
		String res = "";
		
		String url = "http://lic.licensing.example/index.php?imei=" + imei + "&lkey=" + key + "&a=register&p=SwiftSMS2Web";
		String status = doRegister(url);
		if (NetworkStatus.isNetworkAvailable(ctx)) {
			if(status.equals("")) { 
				res = "Invalid API";
			} else if (status.equals("0")) {
				res = msg; 
			} else if(status.equals("1")) {
				saveRegDetails(key,status,  valid_till);
				res = "Registered successfuly!";
			}
		} else {
			res = "No Data Connection!";
		}
		return res;
	}
	
	/**
	 * Fetches the XML reply and scans only the direct children of its root element. Names are
	 * matched case-insensitively, "activated" gives the returned status and "valid" and "msg" set
	 * fields, so a later match overwrites an earlier one. An empty or unparseable reply returns
	 * "".
	 */
	public String doRegister(String url) { 
		String status = "";
		//PING API
		String xml = XMLFunctions.sendUID(url).trim();
		System.out.println("XML: " + xml + "\n" + regKey + "\n" + url);
		// equalsIgnoreCase(null) is always false, so only the empty-string test decides this
		// branch.
		if (!xml.equalsIgnoreCase(null) && !xml.equalsIgnoreCase("")) { // Just checking if not empty
			// CREATE XML DOM
			Document doc = XMLFunctions.XMLfromString(xml);

			if (doc == null) {
				status = "";
			} else {
				// Get the child nodes of the root element
				Node root = doc.getDocumentElement();
				NodeList nodes = root.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {

					Node node = nodes.item(i);
					String key = node.getNodeName();
					String val = node.getNodeValue();

					if (key.equalsIgnoreCase("activated")) {
						status = node.getFirstChild().getNodeValue();
					}
					if (key.equalsIgnoreCase("valid")) {
						valid_till = node.getFirstChild().getNodeValue();
					}
					if (key.equalsIgnoreCase("msg")) {
						msg = node.getFirstChild().getNodeValue();
					}
				}
			}
		} else {
			status = "";
		}
		return status;
	}
	

	/**
	 * Inserts a new row instead of updating one, saves the key in preferences for the next
	 * instance to read, and then sends a broadcast to AlarmReceiver right away, which starts
	 * LicenceUpdateService.
	 */
	private void saveRegDetails(String key, String status, String valid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues(); 
		values.put("reg_key", key);
		values.put("status", status);
		values.put("valid_till", valid);
		values.put("upgraded_on", currentDt);

		db.insert(
		          "subscription",
		          null,
		          values);
		
		spu.setPref(SharedPrefUtils.REGISTERED_KEY, key);
		
		Intent i = new Intent(ctx, AlarmReceiver.class);
		
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, i, 0);
		try {
			pi.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		} 
				
		 
	}
	
	private static final int HELLO_ID = 1;
	/**
	 * Static, so these point at whichever helper and database the most recent constructor opened.
	 */
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;
	
	
	protected Handler handler = new Handler();
	
	/**
	 * Once posted, this task runs again every 1000 ms whatever happens in it. The sync only runs
	 * when the licence is valid, the network is up and currentDt differs from lastUpgradeDt.
	 */
	protected class UpdateTask implements Runnable {

		@Override 
		public void run() {
			if (isRegistered()) {
				if (NetworkStatus.isNetworkAvailable(ctx)) {
					if (!currentDt.equals(lastUpgradeDt)) {
						spu.setPref(SharedPrefUtils.LAST_UPGRADE_ON,currentDt);
						synchUpLicenceData();
					}
				}
			}
			handler.postDelayed(this, 1000);
		}

		
	}
	public void synchUpLicenceData() {
		 
		String res = doRegister(regKey); 	 
		updateRegDetails(regKey, res, valid_till);	  
	} 
	 
	/**
	 * Updates status and valid_till on every row for regKey; if no row matches, nothing changes.
	 */
	public void updateRegDetails(String regKey, String status, String valid_till) {
		db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("valid_till", valid_till);

		// Which row to update, based on the regKey
		String selection = "reg_key=?";
		String[] selectionArgs = { regKey };

		long count = db.update("subscription", values, selection, selectionArgs);
	}
	
	/**
	 * Sends a broadcast to AlarmReceiver now and then every 60 * 500 = 30,000 ms (30 seconds),
	 * waking the device each time.
	 */
	private void setRecurringAlarm(Context context) { 
		  Toast.makeText(context, "Going to alarm set", Toast.LENGTH_LONG).show();
		    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		    Intent i = new Intent(context, AlarmReceiver.class);
		    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		    mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
		    60 * 500, pi);
		  
		  }

	
	    
}
