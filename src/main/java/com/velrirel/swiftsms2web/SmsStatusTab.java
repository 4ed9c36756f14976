/*
 * Shows the SMS log for the keyword saved in preferences as two tabs, Sent for status "1" and
 * Failed for status "0", with each tab title carrying its row count. onCreate counts the rows with
 * getData, builds both tabs and opens the one named by the "SelTab" preference. The tab host and
 * both counts are static, so updateTabTitle can later move messages from the failed count to the
 * sent count. onCreate must run before updateTabTitle or switchTabSpecial, because it is the only
 * place mTabHost is set.
 */
package com.velrirel.swiftsms2web;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TextView;

public class SmsStatusTab extends TabActivity {
	public static TabHost mTabHost;
	
	public static TabHost.TabSpec spec;
	public static String keyword;
	
	/**
	 * Set in onCreate from the database and then changed only by updateTabTitle, so they can drift
	 * from the table until the activity is created again.
	 */
	public static int sent,failed;
	public static String sent_sms_count,failed_sms_count,selTab;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	Intent intent;
	
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.sms_status_tab);
	
	settings = PreferenceManager.getDefaultSharedPreferences(this);

	sent = getData("1");
	failed = getData("0");
	// The title strings come from a second run of the same two queries.
	sent_sms_count = (new Integer(getData("1"))).toString();
	failed_sms_count = (new Integer(getData("0"))).toString();
	
	mTabHost = getTabHost();  
	intent = new Intent().setClass(this, SentSms.class);  
	spec = mTabHost.newTabSpec("sent").setIndicator("Sent (" + sent_sms_count + ")",getResources().getDrawable(R.drawable.ic_tab_sent)).setContent(intent);
	mTabHost.addTab(spec);
	 
	intent = new Intent().setClass(this, FailedSms.class);  
	spec = mTabHost.newTabSpec("failed").setIndicator("Failed (" + failed_sms_count + ")",getResources().getDrawable(R.drawable.ic_tab_failed)).setContent(intent);  
	mTabHost.addTab(spec);
	
	// Any other value, including a missing key (read as ""), opens the Failed tab at index 1.
	if(settings.getString("SelTab", "").equals("sent")) {
		mTabHost.setCurrentTab(0);
	} else {
		mTabHost.setCurrentTab(1);
	}
	}

	/**
	 * Counts the rows in the log table whose keyword matches the stored preference and whose
	 * sms_status equals the argument. The sort order does not change the count. An empty keyword
	 * only matches rows stored with an empty keyword.
	 */
	public int getData(String status) {
		String keyword = settings.getString("keyword", "");
		DatabaseHelper dbHelper = new DatabaseHelper(SmsStatusTab.this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String selection = "keyword=? AND sms_status=?";
		String[] selectionArgs = { keyword, status };

			Cursor cursor = db.query("log", null, selection,
					selectionArgs, null, null, "date_time DESC");
			// The cursor is handed to the activity to manage, and the helper is closed only after
			// the count has been read.
			startManagingCursor(cursor);
			
			int count = cursor.getCount();
			dbHelper.close();
			return count;
	}
	/**
	 * Index 0 is Sent and 1 is Failed, in the order onCreate adds them.
	 */
	public void switchTabSpecial(int index)
    {
        mTabHost.setCurrentTab(index);
       
    }
	/**
	 * Moves count messages from failed to sent and rewrites both titles in place. For example,
	 * sent 5, failed 2 and count 3 give "Sent (8)" and a failed count of -1. The title views are
	 * found as android.R.id.title inside each tab indicator.
	 */
	public static void updateTabTitle(int count) {
		sent+=count;
		System.out.println(sent);
		TextView tb1title = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		tb1title.setText("Sent" +  " (" + sent + ")"); 
		
		failed-=count;
		System.out.println(failed);
		TextView tb2title = (TextView) mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
		// Only the displayed title is clamped at 0; failed itself keeps the negative value and
		// later calls build on it.
		if(failed<0) {
			tb2title.setText("Failed" +  " (" + 0 + ")");
		} else
			tb2title.setText("Failed" +  " (" + failed + ")");
	}
	@Override
	public void onBackPressed() {
		  // Finishes this activity first, so going back lands on Home and this screen is left off
		  // the back stack.
		  final Intent i = new Intent(this, Home.class);
		  finish();
		  startActivity(i);
	}
}
