/*
 * Shows a three-row settings list for auto reply, sound and auto retry, and opens a dialog when a
 * row is tapped. onCreate turns saved preferences into status strings through
 * initializeScreenValues and puts them in static title/status/detail arrays. It wraps each index
 * in a RowData and hands the vector to CustomAdapter, which fills recycled row views through a
 * ViewHolder. Ticking or clearing the auto-reply or sound checkbox commits the boolean preference,
 * then finishes and restarts this activity so onCreate rebuilds the rows from the new value. The
 * help, welcome, example and demo dialogs open one another through showDialog, and the example
 * dialog passes the chosen forward and service types to the demo dialog through public static
 * fields.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Registered as the list's click listener in onCreate, so row taps arrive in onItemClick.
 */
public class OtherSettings extends Activity implements AdapterView.OnItemClickListener {
	Bundle bundle;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog; they must
	 * stay distinct because the managed-dialog cache is keyed by them.
	 */
	private static final int MENU_ABOUTUS_DIALOG = 1;
	private static final int MENU_HELP_DIALOG = 2;
	private static final int WELCOME_DIALOG = 3;
	private static final int EXAMPLE_DIALOG = 4;
	private static final int SOUND_DIALOG = 5;
	private static final int SMS_DIALOG = 6;
	private static final int SMS_FORWARD_DIALOG = 7;
	private static final int SERVICE_DIALOG = 8;
	private static final int S2W_DIALOG = 9;
	private static final int CUSTOM_SERVICE_DIALOG = 10;
	private static final int AUTOREPLY_DIALOG = 11;
	private static final int DEMO_DIALOG = 12;
	/**
	 * Icon shown on the about, help, welcome, example and demo dialogs.
	 */
	private static final int LOGO = R.drawable.sms2web;
	int sms_rem;
	int count;
	int count1;
	private boolean isAR;
	private boolean isSoundE;
	private String sound_st;
	private String ar_st;
	/**
	 * Status of the third row is fixed here; tapping that row only shows the upgrade prompt.
	 */
	private String retry_status = "Disabled";
	private String sType;
	private String fType;
	private String auto_reply_txt;
	private LayoutInflater mInflater;
	/**
	 * Rows in list order, so a row's position equals its mId, which also indexes imgid.
	 */
	private Vector<RowData> data;
	RowData rd;
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;
	SharedPreferences settings;
	ListView lv;
	SharedPreferences.Editor editor;
	/**
	 * Reassigned in every onCreate; entry i of each array together makes row i.
	 */
	static String[] title = null;
	static String[] status = null;
	static String[] detail = null;
	/**
	 * Order must match the title order, because getView picks the icon with imgid[mId].
	 */
	private Integer[] imgid = { R.drawable.auto_reply, R.drawable.sound, R.drawable.retry_all};
	/**
	 * Written by the example dialog's demo button and read by the demo dialog code. Their starting
	 * values equal none of FORWARD_ALL, KEYWORD_BASED, S2W or CUSTOM, so the demo text is chosen
	 * only after the button has assigned them.
	 */
	public static String RADIO_FORWARD_TYPE = "radio_forward_type";
	public static String RADIO_SERVICE_TYPE = "radio_service_type";
	public static String FORWARD_ALL = "all";
	public static String KEYWORD_BASED = "keyword_based";
	
	public static String S2W = "s2w";
	public static String CUSTOM = "custom";
	
	/**
	 * Preference keys read in initializeScreenValues and getView and written by the two checkbox
	 * dialogs.
	 */
	private static String PREF_SOUND_ENABLED = "SOUND_ENABLED";
	private static String PREF_IS_AUTOREPLY = "IS_AUTOREPLY";
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must contain list1 and linearLayout, which later lookups cast without
		// checking.
		setContentView(R.layout.settings_list);
		bundle = savedInstanceState;
		
		
		// Must be set before initializeScreenValues, which reads from it.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		initializeScreenValues();
		lv = (ListView)findViewById(R.id.list1);
		lv.setOnItemClickListener(this);
		
		
		// Row order fixes the dialog mapping in onItemClick: 0 opens auto reply, 1 opens sound, 2
		// opens the retry prompt.
		title = new String[] { "Auto Reply","Sound", "Auto Retry"};
		status = new String[]{ar_st,sound_st,retry_status};
		detail = new String[]{auto_reply_txt,"Enable Application Start/Stop notification","Auto Retry failed SMS"};
		
		
		if(Home.ad_enabled){
			adMobView();
		}
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data = new Vector<RowData>();
		// Each row gets its index as id, so row 1 ("Sound") uses imgid[1].
		for(int i=0;i<title.length;i++){
			try{
				rd = new RowData(i,title[i],status[i],detail[i]);
			}catch (ParseException e) {
				e.printStackTrace();
			}
			data.add(rd);
		}
		// getView inflates its own rows, so the layout and text view ids given here only serve the
		// base class.
		CustomAdapter adapter = new CustomAdapter(this,R.layout.settings_list_items,R.id.title,data);
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
      
	}	
	
	/**
	 * Reads the four preferences with defaults "Keyword Based", "S2W", false and false when keys
	 * are missing. Only an exact "Custom" service type gives the custom label; any other value,
	 * including the default, gives the cloud label.
	 */
	private void initializeScreenValues(){
		
			fType = settings.getString("FORWARD_TYPE", "Keyword Based");
			sType = settings.getString("SERVICE_TYPE", "S2W");
			isAR = settings.getBoolean(PREF_IS_AUTOREPLY, false);
			isSoundE = settings.getBoolean(PREF_SOUND_ENABLED, false);
		
		
		if (sType.equals("Custom")) {
			sType = "Custom Service.";
		} else {
			sType = "Swift SMS2Web Cloud Service.";
		}
		
			// The auto-reply detail line changes with the flag: a plan-usage notice when on, a
			// prompt when off.
			if(isAR){
				auto_reply_txt = "Please note that sending auto-reply uses your regular mobile service plan.";
				ar_st = "Enabled";
			}
			else{
				auto_reply_txt = "Enable Auto-reply ?";
				ar_st = "Disabled";
			}
			if(isSoundE){
				sound_st = "Enabled";
			}
			else{
				sound_st = "Disabled";
			}
			
		}
		 /**
		  * Maps positions to the same dialogs as onItemClick.
		  */
		 public void onListItemClick(ListView parent,View v,int position,long id){
	        	
	    	switch (position) {
			case 0:
				showDialog(AUTOREPLY_DIALOG);
				break;
			case 1:
				showDialog(SOUND_DIALOG);
				break;
			case 2:
				showDialog(SMS_DIALOG);
				break;
		
			}
	    	
	    }
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			if (item.getItemId() == R.id.aboutus) {
				showDialog(MENU_ABOUTUS_DIALOG);
			}
			else if (item.getItemId() == R.id.help) {
				showDialog(MENU_HELP_DIALOG);
			}
			return true;
		}

		/**
		 * Builds each dialog the first time its id is shown and returns null for ids with no case
		 * (7 to 10). Later showDialog calls reuse the cached dialog, so per-show changes belong in
		 * onPrepareDialog.
		 */
		protected Dialog onCreateDialog(int id){
			Dialog dialog;
			switch(id){
			case MENU_ABOUTUS_DIALOG:
				LayoutInflater factory = LayoutInflater.from(this);
				// The shared "example" layout supplies the text view; its button is only made
				// visible by the help and welcome cases.
				final View alertDialogView = factory.inflate(R.layout.example, null);
				TextView tv = (TextView)alertDialogView.findViewById(R.id.text);
				tv.setText(R.string.about_us);
				
				dialog = new AlertDialog.Builder(this).setIcon(LOGO)
				.setTitle("About Us")
				.setView(alertDialogView)
				.setPositiveButton("<< Back", new DialogInterface.OnClickListener(){
                	// Empty handler: the button's click dismisses the dialog by itself.
                	public void onClick(DialogInterface dialog,int whichButton){
                		
                	}
                }).create();
			
				break;
			case MENU_HELP_DIALOG:
				LayoutInflater factory_help = LayoutInflater.from(this);
				final View alertDialogView_help = factory_help.inflate(R.layout.example, null);
				TextView tv_help = (TextView)alertDialogView_help.findViewById(R.id.text);
				Button btn_ex = (Button)alertDialogView_help.findViewById(R.id.example_help);
				tv_help.setText(R.string.help);
				// Shown so the help dialog can lead to the example dialog.
				btn_ex.setVisibility(View.VISIBLE);
				btn_ex.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0){
						
						showDialog(EXAMPLE_DIALOG);
						// Shows the example dialog first, then dismisses this one through its id
						// (MENU_HELP_DIALOG), which keeps it in the managed cache for reuse.
						dismissDialog(id);
					}
				});
				
				dialog = new AlertDialog.Builder(this).setIcon(LOGO)
				.setTitle("Help")
				.setView(alertDialogView_help)
				.setPositiveButton("Welcome!", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int whichButton){
						
						// Opens the welcome dialog, then closes help through the dialog reference.
						showDialog(WELCOME_DIALOG);
						dialog.dismiss();
						
					}
				})
				.setNegativeButton("<< Back", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int whichButton){
						
						
					}
				})
				.create();
				break;
			case WELCOME_DIALOG:
				LayoutInflater factory_welcome = LayoutInflater.from(this);
				final View alertDialogView_welcome = factory_welcome.inflate(R.layout.example, null);
				TextView tv_welcome = (TextView)alertDialogView_welcome.findViewById(R.id.text);
				Button btn_help = (Button)alertDialogView_welcome.findViewById(R.id.example_help);
				// Reuses the example layout, with its button relabelled to lead back to help.
				btn_help.setText("Need help?  Click here");
				tv_welcome.setText(R.string.welcome);
				btn_help.setVisibility(View.VISIBLE);
				btn_help.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0){
						
						showDialog(MENU_HELP_DIALOG);
						// Here id is WELCOME_DIALOG, so the welcome dialog closes after help
						// opens.
						dismissDialog(id);
					}
				});
				dialog = new AlertDialog.Builder(this).setIcon(LOGO)
				.setTitle("WELCOME!")
				.setView(alertDialogView_welcome)
				
				.setNegativeButton("<< Back", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int whichButton){
						
						
					}
				})
				.create();
				break;
			case AUTOREPLY_DIALOG:
				// The single checkbox starts checked exactly when the stored flag is true.
				boolean autoreply_enabled = settings.getBoolean(PREF_IS_AUTOREPLY, false);
				String[] ar_item = new String[]{"Auto Reply"};
				boolean[] is_auto_reply = new boolean[1];
				if (autoreply_enabled) {
					is_auto_reply[0] = autoreply_enabled;
				} else {
					is_auto_reply[0] = autoreply_enabled;
				}
				dialog = new AlertDialog.Builder(this)
						.setTitle("AUTO REPLY")
						.setMultiChoiceItems(ar_item, is_auto_reply, new DialogInterface.OnMultiChoiceClickListener() {

							// commit writes the flag synchronously before the restart, so the new
							// instance's onCreate reads the updated value and the row's status and
							// detail change. Finishing and restarting is what refreshes the list,
							// because the rows are built only in onCreate.
							public void onClick(DialogInterface dialog,int whichButton,boolean isChecked) {

								if (isChecked) {
									
									editor = settings.edit();
									editor.putBoolean(PREF_IS_AUTOREPLY,isChecked);
									editor.commit();
									dialog.dismiss();
									Toast.makeText(getApplicationContext(),"Auto Reply text will be: 'Thanks for your sms.'",Toast.LENGTH_LONG).show();
									Intent i = new Intent(OtherSettings.this,OtherSettings.class);
									finish();
									startActivity(i);
								} else {
									
									editor = settings.edit();
									editor.putBoolean(PREF_IS_AUTOREPLY,isChecked);
									editor.commit();
									dialog.dismiss();
									Toast.makeText(getApplicationContext(),"Auto Reply Disabled",Toast.LENGTH_SHORT).show();
									Intent i = new Intent(OtherSettings.this,OtherSettings.class);
									finish();
									startActivity(i);
								}

							}
						}).create();
				break;

			
				
			case SOUND_DIALOG:

				// Same pattern as auto reply, for the sound-notification flag.
				boolean sound_enabled = settings.getBoolean(PREF_SOUND_ENABLED,false);
				String[] sound_items = new String[]{"Sound Enable"};
				boolean[] bool_values = new boolean[1];
				if (sound_enabled) {
					bool_values[0] = sound_enabled;
				} else {
					bool_values[0] = sound_enabled;
				}
				dialog = new AlertDialog.Builder(this)
						.setTitle("SOUND")
						.setMultiChoiceItems(sound_items, bool_values,new DialogInterface.OnMultiChoiceClickListener() {

									// Each branch stores isChecked, toasts, and restarts this
									// activity to redraw the Sound row.
									public void onClick(DialogInterface dialog,int whichButton,boolean isChecked) {

										if (isChecked) {
											editor = settings.edit();
											editor.putBoolean(PREF_SOUND_ENABLED,isChecked);
											editor.commit();
											dialog.dismiss();
											Toast.makeText(getApplicationContext(),"Sound Enabled",Toast.LENGTH_SHORT).show();
											Intent i = new Intent(OtherSettings.this,OtherSettings.class);
											finish();
											startActivity(i);
										} else {
											editor = settings.edit();
											editor.putBoolean(PREF_SOUND_ENABLED,isChecked);
											editor.commit();
											dialog.dismiss();
											Toast.makeText(getApplicationContext(),"Sound Disabled",Toast.LENGTH_SHORT).show();
											Intent i = new Intent(OtherSettings.this,OtherSettings.class);
											finish();
											startActivity(i);

										}
									}
								}).create();

				break;
			case SMS_DIALOG:
				
				// Prompt for the Auto Retry row; the positive button opens a store listing URI
				// with ACTION_VIEW.
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage("To use AutoRetry feature\nplease upgrade to pro version.")
						.setNegativeButton(" Cancel ",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
					
								
							}
						}).setPositiveButton(" Upgrate to pro ", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								Intent my_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velrirel.swiftsms2webpro"));
								startActivity(my_intent);
								
							}
						}).create();
				break;
			case EXAMPLE_DIALOG:
				// Two radio groups select the forward and service types; the demo button turns the
				// selection into the static fields that DEMO_DIALOG reads.
				final LayoutInflater exampleDialogInflater = LayoutInflater.from(this);
				final View example_view = exampleDialogInflater.inflate(R.layout.example_dialog, null);
				 final RadioGroup rgft = (RadioGroup)example_view.findViewById(R.id.radioGroupFT);
				 final RadioGroup rgst = (RadioGroup)example_view.findViewById(R.id.radioGroupST);
				Button btn_demo = (Button)example_view.findViewById(R.id.demo);
				btn_demo.setOnClickListener(new View.OnClickListener(){

					public void onClick(View arg0) {
						 
						 // getCheckedRadioButtonId returns -1 when nothing in the group is
						 // checked, which matches none of the cases below.
						 int checkedRB1 = rgft.getCheckedRadioButtonId();
						 int checkedRB2 = rgst.getCheckedRadioButtonId();
	                   
	                    editor = settings.edit();
	                   
						
						// Example: "all" with the service radio_S2W sets "all" and "s2w" and opens
						// DEMO_DIALOG, which shows demo_text11. If a forward type is chosen
						// without a service type, only the forward field changes and no dialog or
						// toast appears.
						if(checkedRB1 == R.id.radio_all)
						{
							RADIO_FORWARD_TYPE = FORWARD_ALL;
							
							if(checkedRB2 == R.id.radio_S2W){
								RADIO_SERVICE_TYPE = S2W;
								showDialog(DEMO_DIALOG);
							}
							else if(checkedRB2 == R.id.radio_custom){
								RADIO_SERVICE_TYPE = CUSTOM;
								showDialog(DEMO_DIALOG);
							}
						}
						
						else if(checkedRB1 == R.id.radio_onKeyword)
						{
							RADIO_FORWARD_TYPE = KEYWORD_BASED;
							
						if(checkedRB2 == R.id.radio_S2W){
							RADIO_SERVICE_TYPE = S2W;
							showDialog(DEMO_DIALOG);
							}
						else if(checkedRB2 == R.id.radio_custom){
							RADIO_SERVICE_TYPE = CUSTOM;
							showDialog(DEMO_DIALOG);
							}
						}
						else{
							// Reached only when no forward type is checked.
							Toast.makeText(getBaseContext(), "Select a 'Forward Type' and a corresponding 'Service Type'!", Toast.LENGTH_LONG).show();
							}
						
						
					}
	                	
	                });
				
				
				dialog = new AlertDialog.Builder(this)
					.setIcon(LOGO)
					.setTitle(R.string.app_name)
					.setTitle("Example")
					.setView(example_view)
					.setNegativeButton("<<Back", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							
							
						}
					}).create();
				break;
				
				// Sets the text when the demo dialog is first built; on later shows the cached
				// dialog is reused and onPrepareDialog sets the text again.
				case DEMO_DIALOG:
				
					String radio_forward_type = RADIO_FORWARD_TYPE;
					String radio_service_type = RADIO_SERVICE_TYPE;
					LayoutInflater demoDialogInflater = LayoutInflater.from(this);
					final View demo_view = demoDialogInflater.inflate(R.layout.example, null);
					TextView tv_demo = (TextView)demo_view.findViewById(R.id.text);
					tv_demo.setVisibility(View.VISIBLE);
					// Text choice: all+s2w gives demo_text11, all+custom gives demo_text12,
					// keyword_based+s2w gives demo_text21, keyword_based+custom gives demo_text22.
					if((radio_forward_type.equals(FORWARD_ALL)))
					{
						if(radio_service_type.equals(S2W)){
							tv_demo.setText(R.string.demo_text11);
						}
						else if(radio_service_type.equals(CUSTOM)){
							tv_demo.setText(R.string.demo_text12);
						}
					}
					
					else if(radio_forward_type.equals(KEYWORD_BASED))
					{
						if(radio_service_type.equals(S2W)){
							tv_demo.setText(R.string.demo_text21);
						}
						else if(radio_service_type.equals(CUSTOM)){
							tv_demo.setText(R.string.demo_text22);
						}
					}
					
					dialog = new AlertDialog.Builder(this)
					.setIcon(LOGO)
					.setTitle(" DEMO ")
					.setView(demo_view)
					.setNegativeButton("<< Back", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							
							
						}
					}).create();
				break;
						
				
				default:
					dialog = null;
			}
			return dialog;	
			
			
		}
		@Override
		protected void onPrepareDialog(int id, Dialog dialog){
			String radio_forward_type = RADIO_FORWARD_TYPE;
			String radio_service_type = RADIO_SERVICE_TYPE;
			TextView tv_demo;
			switch(id){
			case DEMO_DIALOG:
				if((radio_forward_type.equals(FORWARD_ALL)))
				{
					if(radio_service_type.equals(S2W)){
						// Looks up the text view inside the view given to the dialog builder.
						tv_demo = (TextView)dialog.findViewById(R.id.text);
						tv_demo.setText(R.string.demo_text11);
					
					}
					else if(radio_service_type.equals(CUSTOM)){
						tv_demo = (TextView)dialog.findViewById(R.id.text);
						tv_demo.setText(R.string.demo_text12);
					
					}
				}
				
				else if(radio_forward_type.equals(KEYWORD_BASED))
				{
					if(radio_service_type.equals(S2W)){
						tv_demo = (TextView)dialog.findViewById(R.id.text);
						tv_demo.setText(R.string.demo_text21);
					}
					else if(radio_service_type.equals(CUSTOM)){
						tv_demo = (TextView)dialog.findViewById(R.id.text);
						tv_demo.setText(R.string.demo_text22);
					}
				}
				
				break;
		}
			
		}
		/**
		 * This counts today's "log" rows, reading column 4 as epoch milliseconds and comparing
		 * local MM/dd/yy strings, then subtracts the count from Home.LIMIT. For example, 5 rows
		 * dated today gives 15. With more rows than that, the result goes negative.
		 */
		public int remainingSMS() {
			int tot_msg = 0;
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy");
			Calendar c = Calendar.getInstance();
			// Opens a fresh helper and readable database on each call and closes both the cursor
			// and the database before returning.
			dbHelper = new DatabaseHelper (this);
			db = dbHelper.getReadableDatabase();
			Cursor cursor_log = db.query("log", null, null,null, null, null, null);
			while (cursor_log.moveToNext()) {
				// The cursor columns come back in table order, since the query passes a null
				// column list.
				c.setTimeInMillis(cursor_log.getLong(4));
				Date date = c.getTime();
				String sys_date = formatter.format(new Date());
				String date_str = formatter.format(date);
				// Both dates are formatted in the default time zone, so rows count as "today" by
				// the device's local calendar day.
				if ((date_str).equals(sys_date)) {
					tot_msg++;
				}
			}
			cursor_log.close();
			db.close();
			return (Home.LIMIT - tot_msg);	
		}
		/**
		 * Builds a banner with colour extras (hex RGB strings without '#'), adds it to
		 * linearLayout and requests an ad. It is called from onCreate only when Home.ad_enabled is
		 * set.
		 */
		public void adMobView() {

        	Map<String, Object> extras = new HashMap<String, Object>();
        	extras.put("color_bg", "AAAAFF");
        	extras.put("color_bg_top", "FFFFFF");
        	extras.put("color_border", "FFFFFF");
        	extras.put("color_link", "000080");
        	extras.put("color_text", "808080");
        	extras.put("color_url", "008000");
        	LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        	AdView adView = new AdView(this, AdSize.BANNER,"a14f5efce57d580");
        // Add the adView to it
        	layout.addView(adView);
        	// Ask for an ad with the colours above
        	AdRequest req = new AdRequest();
        	req.setExtras(extras);
        	adView.loadAd(req);
        }
		
		/**
		 * Instead of returning to the previous screen, this starts SettingsImg after the activity
		 * finishes.
		 */
		@Override
		public void onBackPressed() {
			
			super.onBackPressed();
			Intent i = new Intent(this,SettingsImg.class);
			finish();
			startActivity(i);
		}
		/**
		 * Fills rows through a ViewHolder kept in each row view's tag, so recycled rows skip
		 * repeated findViewById calls.
		 */
		private class CustomAdapter extends ArrayAdapter<RowData>{

			public CustomAdapter(Context context, int layout, int rowViewId, List<RowData> objects) {
				super(context, layout, rowViewId, objects);
			}

			@Override
			public boolean areAllItemsEnabled() {
				
				return true;
			}

			@Override
			public boolean isEnabled(int position) {
				
				return true;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ViewHolder vh;
				RowData rowData = getItem(position);
				if(convertView == null){
					convertView = mInflater.inflate(R.layout.settings_list_items, null);
					vh = new ViewHolder(convertView);
					convertView.setTag(vh);
				}
				vh = (ViewHolder)convertView.getTag();
				TextView title = vh.gettitle();
				title.setText(rowData.mTitle);
				
				TextView status = vh.getStatus();
				status.setText(rowData.mStatus);
				
				TextView detail = vh.getdetail();
				detail.setText(rowData.mDetail);
				// Visibility is set in both branches, because a recycled view may still hold GONE
				// from an earlier position.
				if(position == 3 || position == 4){
					status.setVisibility(View.GONE);
					detail.setVisibility(View.GONE);
				}
				else{
					status.setVisibility(View.VISIBLE);
					detail.setVisibility(View.VISIBLE);
				}
				
				// Highlight the auto reply detail text in cyan while auto reply is enabled
				if(rowData.mTitle.startsWith("Auto Reply")){
					count++;
					boolean isAR = settings.getBoolean(PREF_IS_AUTOREPLY, false);
					  if(isAR){
						  	detail.setTextColor(Color.CYAN);
					  }
				}
				
				ImageView image = vh.getImage();
				// The row's id picks its icon; an id of 3 or more would index past imgid's three
				// entries.
				image.setImageResource(imgid[rowData.mId]);
				return convertView;
			}
			
			/**
			 * Looks up each child view on first access and caches it for later binds of the same
			 * row.
			 */
			private class ViewHolder{
			private View mRow;
			private TextView title =  null;
			private TextView status = null;
			private TextView detail = null;
			private ImageView image = null;
			
			public ViewHolder(View row ){
				mRow = row ;
			}
			
			public TextView gettitle(){
				if( null == title ){
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}
			public TextView getStatus(){
				if( null == status ){
					status = (TextView) mRow.findViewById(R.id.status);
				}
				return status;
			}
			public TextView getdetail(){
				if( null == detail ){
					detail = (TextView) mRow.findViewById(R.id.detail);
				}
				return detail;
			}
			public ImageView getImage(){
				if( null == image ){
					image = (ImageView) mRow.findViewById(R.id.img);
				}
				return image;
			}

			}
		}
		
		/**
		 * Holds one row's id, title, status and detail as set when onCreate builds the list.
		 */
		private class RowData{
			protected int mId;
			protected String mTitle;
			protected String mStatus;
			protected String mDetail;
			
			RowData(int id,String title,String status,String detail){
				mId = id;
				mTitle = title;
				mStatus = status;
				mDetail = detail;
			}
			@Override		
			public String toString(){
				return new StringBuilder().append(mId).append(" ").append(mTitle).append(" ").append(mStatus).append(" ").append(mDetail).toString();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Positions follow the title order in onCreate; any other position opens nothing.
			switch (position) {
			case 0:
				showDialog(AUTOREPLY_DIALOG);
				break;
			case 1:
				showDialog(SOUND_DIALOG);
				break;
			case 2:
				showDialog(SMS_DIALOG);
				break;
		
			}
		}
		
}
