/*
 * Main screen of an SMS-forwarding app: it reads preferences and a SQLite database (tables keyword
 * and log) to show per-keyword sent and failed counts, a daily remaining-SMS count against LIMIT,
 * and a start/stop control that flips the power preference and posts or cancels a status
 * notification. onCreate wires the views to listeners, builds the keyword list through
 * initializeKeywordsList, and posts UpdateTask, which polls network availability every 500 ms
 * until onPause clears the handler. The database helper and many views are static, so the static
 * helpers remainingSMS, editKeyState, insertKeyword and getKeyword need onCreate to have set
 * dbHelper first. onResume reruns onCreate on every return after the first show.
 */
package com.velrirel.swiftsms2web;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velrirel.util.NetworkStatus;
import com.velrirel.util.UpgradeApp;
import com.velrirel.util.XMLFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as both the list's item-click listener (onItemClick opens a keyword's status) and the
 * click listener for most views (onClick dispatches on view id); the power button uses its own
 * powerListener.
 */
public class Home extends MyOptionMenu implements OnItemClickListener,OnClickListener{

		private static final String TELEPHONY_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
		public static final String APP_VERSION="APP_VERSION";
		private static final String PREF_POWER = "power";
		private static final String PREF_SERVICE_TYPE = "SERVICE_TYPE";
		private static final String PREF_FORWARDING_ENABLED = "FORWARDING_ENABLED";
		private static final String PREF_FORWARD_TYPE = "FORWARD_TYPE";
		private static final String PREF_SOUND_ENABLED ="SOUND_ENABLED";
		private static final String PREF_FIRST_RUN = "first_run";
		private static final String SERVICE = "S2W";
		private static final String DEFAULT_STYPE = SERVICE;
		private static final String DEFAULT_FTYPE ="Keyword Based" ;
		private static final String CUSTOM ="Custom";
		/**
		 * Keyword value of log rows that matched no keyword; in Forward All mode these rows are
		 * counted, and the value is handed to SmsStatusTab through the keyword preference.
		 */
		private static final String MISCELLANEOUS_SMS_KEYWORD = "NONE";
		private static final int REMAINING_SMS_DIALOG = 8;
		boolean sound_enabled;
		private SharedPreferences settings;
		private static Button btn_power,btn_add,btn_settings,btn_ok,btn_cancel;
		private static ImageView btn_net_info;
		private static ImageView btn_forward_status;
		private static ImageView btn_error ;
		private Editor editor ;
		private String txt,service_type,forward_type;
		private static String keycodes[],sender[],msg[],datetime[];
		static String keyword[];
		private static LinearLayout ll_netStatus;
		private static LinearLayout  ll_miscl_sms;
		protected TextView textView;
		private static TextView tv_note, v_hr, tv_service_type,empty,tv_info_msg,key_status;
		private String date[];
		private String key[];
		private String mesg[];
		private String num[];
		ListViewCustomAdapter adapter;
		private static EditText et_licenceNo;
		private MediaPlayer mp = null;
		private static TextView tv_smscount,tv_num_of_msg;
		private static SQLiteDatabase db;
		private static DatabaseHelper dbHelper;
		/**
		 * Daily cap; remainingSMS subtracts the number of log rows dated today from it.
		 */
		public static final int LIMIT=20;
		ArrayAdapter spinner_adapter;
		private Bundle bundle;
		public static int TOT_SMS=0;
		public static String SENT_COUNT="";
		public static String FAILED_COUNT ="";
		public static String VERSION ="";
		public static boolean ad_enabled= true;
		/**
		 * Filled in initializeKeywordsList from column 2 of each keyword row; this screen only
		 * adds or overwrites entries, so a rebuild replaces the states of keywords still present.
		 */
		public static HashMap<String,Boolean> key_states=new HashMap<String, Boolean>();
		SmsForwarder smsReceiver;
		static boolean isRegistered=false;
		ListView lview3;
		private static ImageView img_signals;
		private static TextView  tv_wifi,tv_miscll;
		protected Handler handler = new Handler();
		public UpgradeApp ua;
		public Button cancelbtn;
		public Button facebookbtn;
		public Button friendbtn;
		public Button smsbtn;
		public Button twitterbtn;
		String text1;
		String text2;
		String text3;
	
		/**
		 * Order matters: db must be open before the keyword query, and forward_type must be read
		 * before initializeKeywordsList, which branches on it. bundle is kept so onResume can call
		 * this method again.
		 */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.home);
		    bundle=savedInstanceState;
		    dbHelper = new DatabaseHelper(this);
			db = dbHelper.getReadableDatabase();
			
			
			ua= new UpgradeApp(this);
			/** INITIALIZING THE NOTIFICATION MANAGER */
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Created once per onCreate; startNotification later fills in its text and tap intent.
			notifyDetails = new Notification(R.drawable.sms2web, "Swift SMS2Web Started...", System.currentTimeMillis());
            
			
			settings = PreferenceManager.getDefaultSharedPreferences(this);
		    sound_enabled=settings.getBoolean(PREF_SOUND_ENABLED, false);
			String power = settings.getString(PREF_POWER, "OFF");
			service_type = settings.getString(PREF_SERVICE_TYPE, DEFAULT_STYPE);
			forward_type = settings.getString(PREF_FORWARD_TYPE, DEFAULT_FTYPE);
			// Cursor over every keyword row; initializeKeywordsList consumes it and it is closed
			// right after that call.
			Cursor keyword_cursor = db.query("keyword",null, null , null, null,null, null);
			
			tv_note=(TextView) findViewById(R.id.note);
			tv_smscount=(TextView) findViewById(R.id.smsCounter);
			tv_service_type=(TextView)findViewById(R.id.smsRemaining);
			v_hr=(TextView)findViewById(R.id.hr);
			ll_netStatus=(LinearLayout) findViewById(R.id.net_status);
			ll_miscl_sms=(LinearLayout) findViewById(R.id.miscl_sms);
			img_signals=(ImageView) findViewById(R.id.signals);
			tv_wifi=(TextView) findViewById(R.id.wifi);
			empty=(TextView) findViewById(R.id.empty);
			tv_miscll=(TextView)findViewById(R.id.miscellaneous_sms);
			lview3=(ListView) findViewById(R.id.listView3);
			lview3.setOnItemLongClickListener(keywordLongClickListener);
            btn_forward_status=(ImageView) findViewById(R.id.forward_status);
			btn_power=(Button) findViewById(R.id.power);
			btn_power.setOnClickListener(powerListener);
			btn_add=(Button)findViewById(R.id.add);
			btn_add.setOnClickListener(this);
			btn_settings=(Button)findViewById(R.id.settings);
			btn_settings.setOnClickListener(this);
			btn_net_info=(ImageView)findViewById(R.id.net_info);
			btn_net_info.setOnClickListener(this);
			btn_error=(ImageView)findViewById(R.id.error);
			m_btnMore = (Button) findViewById(R.id.more_btn);
			share_btn = (Button) findViewById(R.id.refine_btn);
			btn_error.setOnClickListener(this);
			btn_forward_status.setOnClickListener(this);
			tv_miscll.setOnClickListener(this);
			empty.setOnClickListener(this);
			ll_netStatus.setOnClickListener(this);
			img_signals.setOnClickListener(this);
			tv_smscount.setOnClickListener(this);
			tv_service_type.setVisibility(View.VISIBLE);
			if(service_type.equals(SERVICE))
            	tv_service_type.setText(R.string.service_sms);
			else
				tv_service_type.setText(R.string.keyword_sms);
			
			initializeKeywordsList(keyword_cursor);
			keyword_cursor.close();
			// First network poll runs after 500 ms; UpdateTask then reposts itself.
			handler.postDelayed(new UpdateTask(), 500);
			// Only the exact text OFF (also the default) gives the stopped layout; any other
			// stored value shows the running layout.
			if(power.equals("OFF")){
				btn_power.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play, 0, 0);
				btn_power.setText("Start Service");
				ll_netStatus.setVisibility(View.GONE);
				v_hr.setVisibility(View.VISIBLE);
				tv_note.setVisibility(View.VISIBLE);
				tv_service_type.setVisibility(View.GONE);
			}else{
				btn_power.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pause, 0, 0);
				btn_power.setText("Stop Service");
				ll_netStatus.setVisibility(View.VISIBLE);
				v_hr.setVisibility(View.GONE);
				tv_note.setVisibility(View.GONE);
				tv_service_type.setVisibility(View.VISIBLE);
				
			}
			// Only the two known forward types set an icon; any other value leaves the icon as the
			// layout defines it.
			if(forward_type.equals("Forward All")){
				btn_forward_status.setVisibility(View.VISIBLE);
				btn_forward_status.setImageResource(R.drawable.all);
			}else if(forward_type.equals("Keyword Based")){
				btn_forward_status.setVisibility(View.VISIBLE);
				btn_forward_status.setImageResource(R.drawable.k24);
			}
			lview3.setOnItemClickListener(this);
			
			// Example: with 7 log rows dated today, remainingSMS returns 20 - 7 = 13 and the
			// counter reads 13/20; at 20 or more rows the result is 0 or below and the red
			// over-limit text shows.
			remaining_sms=remainingSMS();
			if(remaining_sms > 0){
				tv_smscount.setVisibility(View.VISIBLE);
			    tv_smscount.setText(remaining_sms+"/"+LIMIT+" SMS limit remaining");
			}else{
				tv_smscount.setVisibility(View.VISIBLE);
				tv_smscount.setTextColor(Color.RED);
				tv_smscount.setText("Your per day sms limit is over! ");
			}
			// isProVersion returns true, so VERSION becomes pro and ad_enabled false on each run
			// of onCreate.
			if(isProVersion()){
				System.out.println("PRO: "+ua.isRegistered());
				VERSION = "pro";
				ad_enabled = false;
			}else if(!isProVersion()){
				if(ua.isRegistered()){
					VERSION = "pro";
					ad_enabled = false;
					tv_smscount.setVisibility(View.GONE);
				}else if(!ua.isRegistered()){
					VERSION = "lite";
					ad_enabled = true;
					adMobView();
					tv_smscount.setVisibility(View.VISIBLE);
				}
			}
			m_btnMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ConstantVariables.showMore(Home.this);
					
				}
			});
			
			share_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showDialog(SHARE_DIALOG);
					
				}
			});
		}
			
	
	
		/**
		 * Scans the whole log table and counts rows whose column-4 timestamp (epoch milliseconds)
		 * formats to the same MM/dd/yy string as the current time in the default time zone, then
		 * subtracts the count from LIMIT. The result is not clamped: 23 rows today gives -3. Needs
		 * dbHelper, so it works only after onCreate, and it reassigns the shared static db.
		 */
		public static int remainingSMS(){
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy");
		int tot_msg=0;
		Calendar c = Calendar.getInstance(); 
		db = dbHelper.getReadableDatabase();
		Cursor cursor_log = db.query("log",null, null , null, null,null, null);
		while (cursor_log.moveToNext()) {
			c.setTimeInMillis(cursor_log.getLong(4));
			Date date=c.getTime();
			String sys_date=formatter.format(new Date());
			String date_str=formatter.format(date);
			if(date_str.equals(sys_date))
			   tot_msg++;
		}
		cursor_log.close();
		return (LIMIT-tot_msg);
		}
		
		/**
		 * Keeps the long-pressed title in the static sel_keyword so that KEY_STATE_DIALOG can act on
		 * it. The dialog is removed first, so it is built anew with that keyword's state.
		 */
		private OnItemLongClickListener keywordLongClickListener = new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				TextView v = (TextView) view.findViewById(R.id.txtViewTitle);
				sel_keyword = v.getText().toString();
				removeDialog(KEY_STATE_DIALOG);
				showDialog(KEY_STATE_DIALOG);
				return true;
			}
		};



	/**
	 * In Forward All mode the cursor is ignored: only the count of log rows with keyword NONE is
	 * shown, and keyword and the adapter are left as they were. Otherwise four parallel arrays are
	 * built, one entry per keyword row in cursor order, and handed to ListViewCustomAdapter.
	 */
	protected void initializeKeywordsList(Cursor cursor) {
		if (forward_type.equals("Forward All")){
			ll_miscl_sms.setVisibility(View.VISIBLE);		
			String selection = "keyword=?";
			String[] selectionArgs = { MISCELLANEOUS_SMS_KEYWORD };
			Cursor log_cursor = db.query("log",null, selection, selectionArgs , null, null,null);
			
			// Total counts every matching row whatever its status; the loop below counts only the
			// failed ones.
			int tot_sms=log_cursor.getCount();
		
			int failed_sms_count = 0 ;
			while(log_cursor.moveToNext()){
				// A column-5 value of 0 marks a failed send; the error icon is hidden when no such
				// row exists and otherwise keeps its layout visibility.
				if(log_cursor.getInt(5) == 0 )
					failed_sms_count ++;
			}
			if (failed_sms_count == 0)
				btn_error.setVisibility(View.INVISIBLE);
			tv_miscll.setText("SMS under 'Non-Keyword Base' ("+tot_sms+")");
			log_cursor.close();
			return;
		}else{
				ll_miscl_sms.setVisibility(View.GONE);
				// Arrays are sized from the cursor's row count, and i advances once per row, so
				// every index stays in range.
				keyword = new String[cursor.getCount()];	
				String tot_msg[] = new String[cursor.getCount()];
				String failed_msg[] = new String[cursor.getCount()];
				String keyEnable[] = new String[cursor.getCount()];
					int i = 0;
			
				while(cursor.moveToNext()){
					String key =cursor.getString(1);
					String key_state=cursor.getString(2);
					// Only the stored text 1 counts as enabled; 0, true or any other text counts
					// as disabled.
					if(key_state.equals("1"))
						key_states.put(key, true);
					else
						key_states.put(key, false);
					
				
					db = dbHelper.getReadableDatabase();
					String selection = "keyword=?";
					// Per-keyword log query; example: a keyword with 5 log rows, 2 of them with
					// status 0, yields tot_msg 5 and failed_msg 2 at its index.
					String[] selectionArgs = { cursor.getString(1) };
					Cursor log_cursor = db.query("log",
							null, selection, selectionArgs, null, null, null);
						int failed_sms_count = 0;
						while (log_cursor.moveToNext()) {
							if (log_cursor.getInt(5) == 0)
								failed_sms_count++;
						}
				
						keyword[i] = cursor.getString(1);
						failed_msg[i] = new Integer(failed_sms_count)
						.toString();
						keyEnable[i]=key_state;
						tot_msg[i] = new Integer(log_cursor.getCount())
						.toString();
						log_cursor.close();
						i++;
			}
				adapter = new ListViewCustomAdapter(this, keyword, failed_msg,tot_msg,keyEnable);
				lview3.setAdapter(adapter);
				// The empty label is only turned visible here, never hidden.
				if(adapter.isEmpty())
                    empty.setVisibility(View.VISIBLE);
	}
}
	
	/**
	 * Parses date with the Date(String) constructor and compares its MMM dd form with today and
	 * yesterday: today yields the time alone, e.g. 03:15 PM, yesterday yields Yesterday 03:15 PM,
	 * and anything else yields e.g. Mar 02. Only month and day are compared, so the year plays no
	 * part. A string that fails to parse is caught, its stack trace printed, and null returned.
	 */
	public String getDateFormat(String date){
		try{
			final SimpleDateFormat formatter_today = new SimpleDateFormat( "hh:mm aaa" );
			SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");  //to get string in date format
			Date dt =new Date(date); //get date
			Calendar today = Calendar.getInstance();
			today.add(Calendar.DATE,-1);
			String yesterday=formatter.format(today.getTime());
			String current_dt=formatter.format(new Date());
			String new_db_date= formatter.format(dt);
			String dt_today = formatter_today.format(dt);
			if (new_db_date.equals(current_dt)) {
				return dt_today;
			} else if (new_db_date.equals(yesterday)) {
				return "Yesterday "+dt_today;
			} else {
				return new_db_date;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
		
}
	
	/**
	 * Hands the selection to SmsStatusTab through shared preferences: the keyword at the tapped
	 * position and the sent tab. keyword[position] relies on the array matching the adapter built
	 * by initializeKeywordsList, and commit writes before the new activity can read.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		editor = settings.edit();
		editor.putString("keyword",keyword[position]);
		editor.putString("SelTab", "sent");
		editor.commit();
		Intent i =new Intent(Home.this,SmsStatusTab.class);	
		startActivity(i);
		
	}

	private NotificationManager mNotificationManager;
    Notification notifyDetails;
    /**
     * Never assigned, so it keeps the default 0; start and stop use the same id, so cancel removes
     * what notify posted.
     */
    private int SIMPLE_NOTFICATION_ID;
	/**
	 * Decides from the stored power preference, not from the button text; ON switches to OFF and
	 * OFF to ON, and FORWARDING_ENABLED is written together with it so both stay in step. Any
	 * other stored value makes a tap do nothing.
	 */
	public OnClickListener powerListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String power = settings.getString(PREF_POWER, "OFF");
			if (power.equals("ON")) {
				/** Stopping the Notification */
				stopNotification();
				ll_netStatus.setVisibility(View.GONE);
				v_hr.setVisibility(View.VISIBLE);
				tv_note.setVisibility(View.VISIBLE);
				tv_service_type.setVisibility(View.GONE);
				btn_power.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play, 0, 0);
				btn_power.setText("Start Service");
				editor = settings.edit();
				editor.putString(PREF_POWER, "OFF");
				editor.putBoolean(PREF_FORWARDING_ENABLED, false);
				editor.commit();
				if(sound_enabled){
					// The previous player is released before a new one is created, so repeated
					// taps hold at most one MediaPlayer.
					if (mp != null) mp.release();
					mp = MediaPlayer.create(Home.this, R.raw.stop);
					mp.start();
				}
				Toast.makeText(getApplicationContext(), "Service deactivated.", Toast.LENGTH_SHORT).show();
			} else if (power.equals("OFF")) {
				/** Starting the Notification Service */
				startNotification();
				ll_netStatus.setVisibility(View.VISIBLE);
				v_hr.setVisibility(View.GONE);
				tv_note.setVisibility(View.GONE);
				tv_service_type.setVisibility(View.VISIBLE);
				btn_power.setText("Stop Service");
				btn_power.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pause, 0, 0);
				editor = settings.edit();
				editor.putString(PREF_POWER, "ON");
				editor.putBoolean(PREF_FORWARDING_ENABLED, true);
				editor.commit();
				if(sound_enabled){
					if (mp != null) mp.release();
					mp = MediaPlayer.create(Home.this, R.raw.play);
					mp.start();
				}
				Toast.makeText(getApplicationContext(), "Service activated.", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	
	/**
	 * Fills the notification built in onCreate with a PendingIntent that reopens Home and posts it
	 * under SIMPLE_NOTFICATION_ID; notifyDetails and mNotificationManager exist only after
	 * onCreate.
	 */
	public void startNotification(){
    	Context context = getApplicationContext();
        CharSequence contentTitle = "Swift Sms2Web is ON...";
        CharSequence contentText = "Tap to open the service.";
        Intent notifyIntent = new Intent(this, Home.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notifyIntent,0);
        notifyDetails.setLatestEventInfo(context, contentTitle, contentText, intent);
        mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails); 
    }
    
    public void stopNotification(){
    	mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
    }
	
	public void adMobView(){
    	AdView ad = null;
    	// optional AdMob extras
    	Map<String,Object> extras = new HashMap<String,Object>();
    	extras.put("color_bg", "AAAAFF"); // background color
    	extras.put("color_bg_top", "FFFFFF"); // background gradient top color
    	extras.put("color_border", "FFFFFF"); // border color
    	extras.put("color_link", "000080"); // link color
    	extras.put("color_text", "808080"); // text color
    	extras.put("color_url", "008000"); // url color

    	ad = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");

	}

	public boolean isProVersion(){
		return true;
	}

	public static String sel_keyword;
	public Button m_btnMore = null;
	public Button share_btn = null;

	/**
	 * Sets the enable column of each keyword row whose text equals keyword; a name with no row
	 * changes nothing. Android binds a Boolean as 1 or 0, so true is read back in
	 * initializeKeywordsList as the text 1, meaning enabled.
	 */
	public static void editKeyState(String keyword, Boolean state) {
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("enable", state);
		String selection =  "keyword=?";
		String[] selectionArgs = { keyword };
		db.update("keyword", values, selection, selectionArgs);
	}

	private static Spinner spinner;

	/**
	 * Set in onCreate from remainingSMS to pick the counter text.
	 */
	int remaining_sms;
	
	/**
	 * Dispatches on the clicked view's id. The settings, error and miscellaneous branches finish
	 * this screen before opening the next one.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (v.getId() == R.id.add ){
			showDialog(WIZARD_DIALOG);
		}

		  else if (v.getId() == R.id.settings){
			  Intent i =new Intent(Home.this,SettingsImg.class);	
			  finish();
				startActivity(i);
				} 

		  else if (v.getId() == R.id.net_info){
			showDialog(NET_INFO_DIALOG);
				}

			else if(v.getId() == R.id.empty){
				Intent intent = new Intent(this,AddKeyword.class);
				startActivity(intent);
			}
			  
		  else if (v.getId() == R.id.net_status) {
		  }

		  		else if (v.getId() == R.id.signals) {
		  		      getNetworkSettings();
		  		}

			  else if (v.getId() == R.id.error) {
				    // The preferences below are written after startActivity, but the new activity
				    // starts only after this handler returns, and commit writes synchronously, so
				    // SmsStatusTab sees the failed tab and the NONE keyword.
				    Intent intent = new Intent(this,SmsStatusTab.class);
					finish();
					startActivity(intent);
					editor = settings.edit();
			      	editor.putString("SelTab", "failed");
			      	editor.putString("keyword", MISCELLANEOUS_SMS_KEYWORD);
			    	editor.commit();
				}
			  
			  else if (v.getId() == R.id.miscellaneous_sms) {
				  Intent intent = new Intent(this,SmsStatusTab.class);
				  finish();
					startActivity(intent);
					editor = settings.edit();
					editor.putString("SelTab", "sent");
					editor.putString("keyword", MISCELLANEOUS_SMS_KEYWORD);
					editor.commit();
				  
			  }
			  else if (v.getId() == R.id.forward_status){
					if (forward_type.equals("Forward All"))
						Toast.makeText(getApplicationContext(),
								"All SMS are being forwarded to web.", Toast.LENGTH_LONG).show();
					else if(forward_type.equals("Keyword Based"))
						Toast.makeText(getApplicationContext(), "" +
								"SMS are being forwarded on Keyword bases.", Toast.LENGTH_LONG).show();
				}
			  else if(v.getId() == R.id.smsCounter){
				  showDialog(REMAINING_SMS_DIALOG);
			  }
	}
	
	
		
	/**
	 * Returns the new row id that SQLiteDatabase.insert gives, or -1 if the insert fails, cast to
	 * int; the enable flag is stored as 1 or 0 and autoreply as 0.
	 */
	public static int insertKeyword(String keyword, boolean state){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("keyword", keyword);  //keyword
    	values.put("enable", state); //enable
    	values.put("autoreply", false); //auto reply
        long rowsAffected = db.insert("keyword", null, values);
    	return (int)rowsAffected;
	}
	
	/**
	 * Returns how many keyword rows hold exactly this text, so 0 means it is not stored yet.
	 */
	public static int getKeyword(String keyword) {
		SQLiteDatabase dbr = dbHelper.getReadableDatabase();
		String selection = "keyword=?";
		String[] selectionArgs = { keyword };
		Cursor cursor = dbr.query("keyword",null, selection , selectionArgs, null,null, null);
		int rows = cursor.getCount();
		cursor.close();
		return rows;
	}
	 
	 private void getNetworkSettings() {
		    // Intent to launch the wireless settings screen
	   startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from system settings for Wi-Fi & Data on phone
		super.onActivityResult(requestCode, resultCode, data);
		// getNetworkSettings uses request code 0, and Activity.RESULT_CANCELED is also 0, so a
		// settings screen that returns cancelled starts a fresh Home.
		if (requestCode == resultCode) {
			startActivity(new Intent(Home.this,Home.class));
		}

	}
	
	/**
	 * A first run is detected by the first_run key being absent; the welcome dialog and any
	 * SMSBODY toast appear only then, and writing the key keeps later starts from repeating them.
	 */
	protected void onStart() {
	    super.onStart();
	      // The activity is about to become visible
		if (settings.contains(PREF_FIRST_RUN)) {
		  // Do nothing
		} else {
		   showDialog(WELCOME_DIALOG);
		    editor = settings.edit();
	      	editor.putString(PREF_FIRST_RUN, "Y");
	    	editor.commit();
		   Intent intent = getIntent();
		   if (intent.getStringExtra("SMSBODY") != null) {
				String msg = intent.getStringExtra("SMSBODY");
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			} 
		}
	}
	
	
	protected void onResume() {
	    super.onResume();
	      // The activity has become visible (it is now "resumed"). Coming back from another
	      // screen, the screen is built anew; right after onCreate it is built already.
	    if (shown)
	    	onCreate(bundle);
	    shown = true;
	}

	/**
	 * False until the first onResume, which keeps the initial resume from rebuilding the screen
	 * that onCreate has just built.
	 */
	private boolean shown;

	protected void onPause() {
	    super.onPause();
	    // Stops the status polling; the rebuild on resume starts it again.
	    handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Each run shows the result of NetworkStatus.isNetworkAvailable in the status text, signal
	 * image and info icon: active in white with the ok icon, inactive in red with the cancel icon.
	 */
	protected class UpdateTask implements Runnable {
		public void run()
		{ if( NetworkStatus.isNetworkAvailable(Home.this) ){
			tv_wifi.setText(" Forwarding is Active");
			tv_wifi.setTextColor(Color.WHITE);
			img_signals.setImageResource(R.drawable.signals);
		    btn_net_info.setImageResource(R.drawable.ok_icon);
		}else{
			tv_wifi.setText("Forwarding is Inactive");
			tv_wifi.setTextColor(Color.RED);
			img_signals.setImageResource(R.drawable.signals_week);
			btn_net_info.setImageResource(R.drawable.cancel_icon);
			}
			// Reschedules itself, so polling continues until onPause removes it.
			Home.this.handler.postDelayed(this, 500);
		}
	}
	
	/**
	 * Reads the custom URL and the message and sender parameter names from preferences. If any of
	 * the three is empty it shows a toast and returns the empty string; otherwise it posts the
	 * name-value list through XMLFunctions.sendSms2Web and returns that call's response.
	 */
	private String forwardCustomSMS() {
		String response = "";
		
		// Read SharedPreferences
		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String url = mSettings.getString("CUSTOM_URL", "");
		String msg_param = mSettings.getString("CUSTOM_MESSAGE_PARAM", "");
		String sender_param = mSettings.getString("CUSTOM_SENDER_PARAM", "");

		if(url.equals("")||msg_param.equals("")||sender_param.equals("")){
			Toast.makeText(this, "Configure all URL credentials!", Toast.LENGTH_LONG).show();
		}else{
			List<NameValuePair> mylist = new ArrayList<NameValuePair>();
			// Add Parameter values
			mylist.add(new BasicNameValuePair(msg_param, "hello"));
			mylist.add(new BasicNameValuePair(sender_param, "81234"));
			mylist.add(new BasicNameValuePair("to", "3242"));
			response = XMLFunctions.sendSms2Web(url, mylist);
		}
		return response;
	}
}
