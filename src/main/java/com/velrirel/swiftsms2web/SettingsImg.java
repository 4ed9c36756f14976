/*
 * Settings screen that lists three rows (forward type, service type, advanced). Each row shows a
 * title, a value read from default shared preferences, a hint and an icon, and tapping it opens
 * another screen. onCreate loads the preference values through initializeScreenValues, then builds
 * RowData entries that CustomAdapter binds to row views through a cached ViewHolder. The Help,
 * Welcome, Example and Demo dialogs open one another through showDialog, and the Example dialog's
 * radio choices go into the static RADIO_* fields that onCreateDialog and onPrepareDialog read to
 * pick the Demo text.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ParseException;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SettingsImg extends Activity implements AdapterView.OnItemClickListener{

  
    private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;
	
	
	
	private LayoutInflater mInflater;
	/**
	 * Row models in display order; an element's position in this vector equals its mId, which also
	 * indexes imgid.
	 */
	private Vector<RowData> data;
	RowData rd;
	/**
	 * Static, so each onCreate replaces arrays shared by every instance; title, status and detail
	 * must have the same length because onCreate reads index i from all three.
	 */
	static String[] title;
	static String[] status;
	static String[] detail;
	private ListView lv;
	
	private String fType;
	private String sType;
	
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	 
	/**
	 * Counts every bind of a row whose title starts with "Auto Reply" and is never reset, so the
	 * cyan colour is applied only on the second such bind.
	 */
	int count;
	int count1;
	int sms_rem;
	
	/**
	 * Icon shown on every dialog built in onCreateDialog.
	 */
	private static final int LOGO = R.drawable.sms2web; 
	/**
	 * Row icons indexed by RowData.mId, so this array needs at least as many entries as title has
	 * rows (three here).
	 */
	private Integer[] imgid = {R.drawable.forward_type, R.drawable.service_type,R.drawable.others};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.settings_list);
		bundle = savedInstanceState;
	
		// Preferences are needed before the arrays are built, since initializeScreenValues reads
		// from settings.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Must run before status is built, because status takes fType and sType from it.
		initializeScreenValues();
				
		title = new String[]{       "SMS Forward Type",
									"Service Type",	
									"Advanced",
									};
        
        // The third row has no status or detail; its empty strings still go through setText in
        // getView.
        status = new String[]{     fType,										
									sType,
									"",};
        
        detail = new String[]{      "Choose Type of Forwarding-ALL or keyword-based?", 
									"Choose Where to Forward SMS-Your own Server or SwiftSMS2Web Cloud ?",
									""};
        
        // When Home.ad_enabled is set, a banner is added to linearLayout before the list is bound.
        if(Home.ad_enabled)
        	adMobView();
                 
		
        mInflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        data = new Vector<RowData>();
        // Builds one RowData per title; with three titles this gives ids 0, 1 and 2, matching the
        // three imgid entries.
        for( int i=0; i<title.length; i++ ) 
        {
        	try
        	{
        
				rd = new RowData( i, title[i],status[i],detail[i] );
        	} 
        	catch( ParseException e ) 
        	{
        		e.printStackTrace();
        	}
        	data.add(rd);
        }
        
        // R.id.title is the text view ArrayAdapter would fill by default; getView is overridden
        // here and fills every view of the row itself.
        CustomAdapter adapter = new CustomAdapter( this, R.layout.settings_list_items, R.id.title, data );
                
        lv = (ListView)findViewById(R.id.list1);        
        lv.setAdapter( adapter );
        // Clicks reach onItemClick, which maps the row position to the screen to open.
        lv.setOnItemClickListener(this);
        // The filter matches typed text against RowData.toString.
        lv.setTextFilterEnabled(true);
       
    }
	//Intilizing screen values
	private void initializeScreenValues()
	{
		// The defaults "Keyword Based" and "S2W" apply when a key has never been saved.
		fType = settings.getString("FORWARD_TYPE", "Keyword Based");
		
		sType = settings.getString("SERVICE_TYPE", "S2W");
		
		// Reads the auto-reply and sound flags from the keys declared as PREF_IS_AUTOREPLY and
		// PREF_SOUND_ENABLED.
		isAR = settings.getBoolean(PREF_IS_AUTOREPLY,false);
		
		isSoundE = settings.getBoolean(PREF_SOUND_ENABLED,false);
		
		// Only the exact stored value "Custom" gives the custom label; the default "S2W" or any
		// other value gives the cloud label.
		if(sType.equals("Custom"))
			sType = "Custom Service.";
		else
			sType = "Swift SMS2Web Cloud Service.";
		
		// auto_reply_txt and ar_st follow the auto-reply flag; sound_st below follows the sound
		// flag the same way.
		if(isAR)
		{
			auto_reply_txt = "Please note that sending auto-reply uses your regular mobile service plan.";
			ar_st = "Enabled";
		}
		else
		{
			auto_reply_txt =  "Enable Auto-reply ?";
			ar_st = "Disabled";
		}
		
		if(isSoundE)
		{
			
			sound_st = "Enabled";
		}
		else 		
		{
			sound_st = "Disabled";
		}
		
		
	}
		
		/**
		 * Maps positions 0, 1 and 2 to KeywordList, ServerPreferences and OtherSettings; any other
		 * position does nothing.
		 */
		public void onListItemClick(ListView l, View v, int position, long id) 
		{
			Intent i;
	//click action for List Items	
			switch(position)
			{
			case 0:
				i = new Intent(SettingsImg.this,KeywordList.class);
				// finish() ends this screen, so closing the new screen does not come back to this
				// instance.
				finish();
				startActivity(i);
				break;
				
			
			case 1:
				
				i = new Intent(SettingsImg.this,ServerPreferences.class);
				finish();
				startActivity(i);
				break;
			
			case 2:
				i = new Intent(SettingsImg.this,OtherSettings.class);
				finish();
				startActivity(i);
				break;
						
			}
		}
	/**
	 * Model for one list row; mId is both the row's position and its index into imgid.
	 */
	private class RowData 
	{
		protected int   mId;
        protected String mTitle;
        protected String  mStatus;
        protected String  mDetail;
        
        
        RowData(int id, String title,String status,String detail ) 
        {
        	mId = id;
        	mTitle =  title;
        	mStatus = status;
        	mDetail = detail;
		}
        /**
         * The text filter enabled in onCreate matches against this string, e.g. "1 Service Type
         * Custom Service. Choose Where to Forward SMS-...".
         */
        public String toString() {return mId+" "+mTitle+" "+mStatus+" "+mDetail;}
    }


	
	/**
	 * Binds RowData to settings_list_items rows, reusing recycled views and their ViewHolder
	 * instead of inflating and searching again.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> 
	{
		public CustomAdapter( Context context, int resource, int textViewResourceId, List<RowData> objects) 
		{
			super( context, resource, textViewResourceId, objects );
			
		} 

	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	View row = convertView;
	    	RowData rowData = getItem(position);
		   	   	
	        ViewHolder holder = null;
	       
	        // A null convertView means no recycled row is available, so a new row is inflated and
	        // its holder stored in the tag; otherwise the tag holds the holder made when that row
	        // was first inflated.
	        if(row == null) 
	        {
	           	LayoutInflater inflater = mInflater;
	           	
	           	row = inflater.inflate(R.layout.settings_list_items, null);
	           	holder = new ViewHolder(row);

	            row.setTag(holder);
	        }
	        else 
	        {
	            holder = (ViewHolder)row.getTag();
	        }
	       
	       
	        

	       TextView title = holder.gettitle();
	       title.setText( rowData.mTitle );
	       TextView status = holder.getStatus();
	       status.setText( rowData.mStatus );
	      
	       TextView detail = holder.getdetail();
	       detail.setText( rowData.mDetail );
	       
	       // Positions 4 to 7 hide status and detail, and every other position sets them visible
	       // again, because a recycled row may still carry GONE from an earlier position.
	       if(position==4||position==5||position==6||position==7)
	       {
	    	   status.setVisibility(View.GONE);
	    	   detail.setVisibility(View.GONE);
	       }
	       else
	       {
	    	   status.setVisibility(View.VISIBLE);
		       detail.setVisibility(View.VISIBLE);
	       }
	       

	       //To display Auto-Reply enabled text in cyan color.
	       if(rowData.mTitle.startsWith("Auto Reply"))
	       {
	    	   // Rebinding after scrolling also increments count, so which view gets the colour
	    	   // depends on how many binds have happened so far.
	    	   count++;
	    	   
	    	   // Read at bind time, so this reflects the preference as stored now rather than the
	    	   // isAR field loaded in onCreate.
	    	   boolean  isAR = settings.getBoolean(PREF_IS_AUTOREPLY,false);
	    	   
	    	   
	    	   if(count==2 && isAR)
		    	   detail.setTextColor(Color.CYAN);
	    	   
	       }
	       ImageView image = holder.getImage();
	       
	       // Example: the row built with id 1 gets imgid[1], R.drawable.service_type.
	       image.setImageResource(imgid[rowData.mId]);	       
	
	       return row;
	       
	    }
	    
//Holder class	
	    private class ViewHolder 
	    {
	    	/**
	    	 * The row view that the getters search; each getter looks its child up once with
	    	 * findViewById and returns the cached reference afterwards.
	    	 */
	    	private View mRow;
	    	private TextView title = null;
	    	private TextView status = null;
	    	private TextView detail = null;
	    	private ImageView image = null;

	        public ViewHolder(View row) {mRow = row;}
	        public TextView gettitle() 
	        {
	        	if(null == title) 
	        	{
	                title = (TextView)mRow.findViewById(R.id.title);
	            }
	            return title;
	        }
	        public TextView getStatus()
	        {
	        	if(null == status)
	        	{
	        		status = (TextView)mRow.findViewById(R.id.status);
	        	}
	        	return status;
	        }
	        
	        public TextView getdetail() 
	        {
	            if(null == detail) 
	            {
	                detail = (TextView)mRow.findViewById(R.id.detail);
	            }
	            return detail;
	        }
	        public ImageView getImage() 
	        {
	            if(null == image) 
	            {
	                image = (ImageView)mRow.findViewById(R.id.img);
	            }
	            return image;
	        }
	    }
	    /**
	     * Every row counts as enabled, so each one can be clicked and reaches onItemClick.
	     */
	    @Override
	    public boolean areAllItemsEnabled() {return true;}
	    @Override
	    public boolean isEnabled(int position) {return true;}
	 
	}	
	/**
	 * Dialog ids passed to showDialog; onCreateDialog and onPrepareDialog switch on them.
	 */
	private static final int MENU_ABOUTUS_DIALOG = 1;
	private static final int MENU_HELP_DIALOG = 2;
	private static final int WELCOME_DIALOG = 3;
	private static final int EXAMPLE_DIALOG = 4;
	private static final int DEMO_DIALOG = 12; 
	/**
	 * Mutable statics shared by all instances: the Example dialog writes FORWARD_ALL or
	 * KEYWORD_BASED and S2W or CUSTOM here, and the Demo dialog reads them. Their starting values
	 * match none of those constants, so until the first Demo click no demo text is chosen.
	 */
	public static String RADIO_FORWARD_TYPE = "radio_forward_type";
	public static String RADIO_SERVICE_TYPE = "radio_service_type";
	
	 private boolean isAR,isSoundE;
	 public static String FORWARD_ALL = "all";
	 public static String KEYWORD_BASED = "keyword_based";
	 public static String S2W = "s2w";
	 public static String CUSTOM = "custom";
	 private String auto_reply_txt,ar_st,sound_st;
	 Bundle bundle;
	 /**
	  * Preference keys read by initializeScreenValues and getView.
	  */
	 private static String PREF_SOUND_ENABLED = "SOUND_ENABLED";
	 private static String PREF_IS_AUTOREPLY = "IS_AUTOREPLY";
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only About and Help open dialogs; any other item is still reported as handled, because
		// the method returns true.
		if (item.getItemId() == R.id.aboutus) {
			showDialog(MENU_ABOUTUS_DIALOG);
		}
		else if (item.getItemId() == R.id.help) {
			showDialog(MENU_HELP_DIALOG);
		}
		return true;
	}

	@Override
    protected Dialog onCreateDialog(int id) {
            AlertDialog bld;
            LayoutInflater factory;
            View view;
            TextView tv;

            switch (id) {
            case MENU_ABOUTUS_DIALOG:
                    factory = LayoutInflater.from(this);
                    view = factory.inflate(R.layout.example, null);
                    tv = (TextView) view.findViewById(R.id.text);
                    tv.setText(R.string.about_us);
                    bld = new AlertDialog.Builder(this)
                                    .setIcon(LOGO)
                                    .setTitle("About Us")
                                    .setView(view)
                                    .setPositiveButton("<< Back",
                                                    new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                    }).create();
                    break;

            case MENU_HELP_DIALOG:
                    factory = LayoutInflater.from(this);
                    View view_help = factory.inflate(R.layout.example, null);
                    TextView tv_help = (TextView) view_help.findViewById(R.id.text);
                    Button btn_ex = (Button) view_help.findViewById(R.id.example_help);
                    tv_help.setText(R.string.help);
                    btn_ex.setVisibility(View.VISIBLE);
                    btn_ex.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) 
                            {
                            	
                            	// Opens Example first, then dismisses Help; a dismissed dialog
                            	// stays cached and is shown again by the next showDialog with that
                            	// id.
                            	showDialog(EXAMPLE_DIALOG);
                            	dismissDialog(id);
                            }
                    });

                    bld = new AlertDialog.Builder(this)
                                    .setIcon(LOGO)
                                    .setTitle("Help")
                                    .setView(view_help)
                                    .setPositiveButton("Welcome!",
                                                    new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                    // The positive button leads to Welcome, and
                                                                    // Welcome's button leads back here, so the two
                                                                    // dialogs link to each other.
                                                                    showDialog(WELCOME_DIALOG);
                                                                    dialog.dismiss();

                                                            }
                                                    }).setNegativeButton("<< Back",
                                                    new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                            DialogInterface dialog,
                                                                            int whichButton) {

                                                            }
                                                    }).create();
                    break;

            case WELCOME_DIALOG:

                    factory = LayoutInflater.from(this);
                    View view_welcome = factory.inflate(R.layout.example, null);
                    TextView tv_welcome = (TextView) view_welcome.findViewById(R.id.text);
                    Button btn_help = (Button) view_welcome.findViewById(R.id.example_help);
                    btn_help.setText("Need help?  Click here");
                    tv_welcome.setText(R.string.welcome);
                    btn_help.setVisibility(View.VISIBLE);
    				btn_help.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                            	showDialog(MENU_HELP_DIALOG);
                            	dismissDialog(id);
                            	
                            }
                    });

                    bld = new AlertDialog.Builder(this).setIcon(LOGO).setTitle(
                                    "WELCOME!").setView(view_welcome).setNegativeButton(
                                    "<< Back", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog,
                                                            int whichButton) {

                                            }
                    }).create();
                    break;

            // Picks the demo text from the current RADIO_* pair; because this runs only when the
            // dialog is first created, onPrepareDialog repeats the same choice before every later
            // show.
            case DEMO_DIALOG:
                    
                 String radio_forward_type = RADIO_FORWARD_TYPE;
           		 String radio_service_type = RADIO_SERVICE_TYPE;
                   
                    factory = LayoutInflater.from(this);
                    view = factory.inflate(R.layout.example, null);
                    tv = (TextView) view.findViewById(R.id.text);
                    tv.setVisibility(View.VISIBLE);
                   
                    // Example: "all" with "custom" sets demo_text12; "keyword_based" with "s2w"
                    // sets demo_text21.
                    if(radio_forward_type.equals(FORWARD_ALL))
           		 	{
                    
                    			if(radio_service_type.equals(S2W))
                    				tv.setText(R.string.demo_text11);
                    			else if(radio_service_type.equals(CUSTOM))
                    				tv.setText(R.string.demo_text12);
           			 } 
           		 	else if(radio_forward_type.equals(KEYWORD_BASED))
           		 	{
           		 			if(radio_service_type.equals(S2W))
           					{
           						tv.setText(R.string.demo_text21);
           					}
                    		else if(radio_service_type.equals(CUSTOM))
                    		{
                    			tv.setText(R.string.demo_text22);
                    			
                    		}
           		 	} 
                
                    
                   
                    bld = new AlertDialog.Builder(this).setIcon(LOGO).setTitle(" DEMO ")
                                    .setView(view)
                                    .setNegativeButton("<< Back",
                                                    new DialogInterface.OnClickListener() {

                                                            public void onClick(
                                                                            DialogInterface dialog,
                                                                            int whichButton) {

                                                            }
                                                    }).create();
                    break;
            case EXAMPLE_DIALOG:
				factory = LayoutInflater.from(this);
				View view_example = factory.inflate(R.layout.example_dialog, null);
				final RadioGroup rgft = (RadioGroup) view_example.findViewById(R.id.radioGroupFT);
				final RadioGroup rgst = (RadioGroup) view_example.findViewById(R.id.radioGroupST);
				Button btn_demo = (Button) view_example.findViewById(R.id.demo);

				btn_demo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
								// getCheckedRadioButtonId returns -1 when nothing is checked; with
								// no forward type that reaches the else branch and its toast.
								int checkedRB1 = rgft.getCheckedRadioButtonId();

								int checkedRB2 = rgst.getCheckedRadioButtonId();
								
								editor = settings.edit();
				                /*
				                 * checking radio buttons status and picking String FORWARD_ALL or KEYWORD_BASED respectively 
				                 */
				                if (checkedRB1 == R.id.radio_all) 
				                {
				                        // The statics are written before showDialog so
				                        // onPrepareDialog reads the new pair; if a forward type is
				                        // checked but no service type, only the forward type
				                        // changes and no dialog opens.
				                        RADIO_FORWARD_TYPE = FORWARD_ALL;
				                        
				                        if (checkedRB2 == R.id.radio_S2W) 
				                        {
				                                RADIO_SERVICE_TYPE = S2W;
				                        		
				                                showDialog(DEMO_DIALOG);
				                        } 
				                        else if (checkedRB2 == R.id.radio_custom) 
				                        {
				                                RADIO_SERVICE_TYPE = CUSTOM;
				                                showDialog(DEMO_DIALOG);
				                        }
				                } 
				                else if (checkedRB1 == R.id.radio_onKeyword) 
				                {
				                        RADIO_FORWARD_TYPE =KEYWORD_BASED;
				                        
				                        if (checkedRB2 == R.id.radio_S2W) 
				                        {
				                                RADIO_SERVICE_TYPE = S2W;
				                                showDialog(DEMO_DIALOG);
				                        } 
				                        else if (checkedRB2 == R.id.radio_custom) 
				                        {
				                                RADIO_SERVICE_TYPE = CUSTOM;
				                                showDialog(DEMO_DIALOG);
				                        
				                        }
				                }
				                else
				                {
				                	Toast.makeText(getBaseContext(), "Select a 'Forward Type' and a corresponding 'Service Type'!", Toast.LENGTH_LONG).show();
				                }
						}
				});

				// The second setTitle replaces the first, so the dialog's title reads "Example".
				bld = new AlertDialog.Builder(this)
								.setIcon(LOGO)
								.setTitle(R.string.app_name)
								.setTitle("Example")
								.setView(view_example)
								.setNegativeButton("<<Back",
												new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int whichButton) {
														}
												}).create();
				break;
            default:
                    bld = null;
            }

            return bld;
    }
	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		// Runs before every show, so the cached Demo dialog gets text for the latest Example
		// choice; other ids are shown as they were built.
		String radio_forward_type = RADIO_FORWARD_TYPE;
 		String radio_service_type = RADIO_SERVICE_TYPE;
      
       switch(id)
       {
       		case DEMO_DIALOG:
       			TextView tv = (TextView)dialog.findViewById(R.id.text);
       			
   				if(radio_forward_type.equals(FORWARD_ALL))
       		 	{
       					if(radio_service_type.equals(S2W))
           					tv.setText(R.string.demo_text11);
           				else if(radio_service_type.equals(CUSTOM))
           					tv.setText(R.string.demo_text12);
       			}	
       		 	else if(radio_forward_type.equals(KEYWORD_BASED))
       		 	{
       		 			if(radio_service_type.equals(S2W))
       		 			{
       		 				tv.setText(R.string.demo_text21);
       		 			}
           				else if(radio_service_type.equals(CUSTOM))
           				{
           					tv.setText(R.string.demo_text22);
           				}
       		 	} 
       			break;
       }
	}
    
    // AdMob
    private static final String AD_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID"; //Your ID
    
    /**
     * Adds a banner AdView to the layout's linearLayout and loads it with a request whose extras
     * carry colours as hex strings without a leading '#'.
     */
    public void adMobView() 
    {
        
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("color_bg","AAAAFF"); // my theme
        extras.put("color_bg_top","FFFFFF");
        extras.put("color_border","FFFFFF");
        extras.put("color_link","000080");
        extras.put("color_text","808080");
        extras.put("color_url","008000");      
        
        LinearLayout l1 = (LinearLayout)findViewById(R.id.linearLayout);
        
        // Create the adView
        AdView adView = new AdView(this, AdSize.BANNER, AD_UNIT_ID);
        
        // Add the adView to it
        l1.addView(adView);
        // Initiate a generic request to load it with an ad        
        AdRequest req = new AdRequest();
        // Marks the request as a test request for the AdMob SDK.
        req.setTesting(true);
        req.setExtras(extras);            
        adView.loadAd(req);
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
            // Replaces itself with a fresh instance so that onCreate rereads the preferences,
            // which are otherwise loaded only when the activity is created.
            super.onRestart();
            Intent i = new Intent(SettingsImg.this,SettingsImg.class);
            finish();
            startActivity(i);
    }
    /* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back always leads to Home; super.finish ends this screen first, so it is not kept
		// beneath Home.
		Intent i = new Intent(this,Home.class);
		super.finish();
		startActivity(i);
	}

//Click action for listview items
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	
		// Position 0 opens KeywordList, 1 opens ServerPreferences and 2 opens OtherSettings; each
		// finishes this screen first.
		Intent i;
		//click action for List Items	
				switch(position)
				{
				case 0:
					i = new Intent(SettingsImg.this,KeywordList.class);
					finish();
					startActivity(i);
					break;
					
				
				case 1:
					
					i = new Intent(SettingsImg.this,ServerPreferences.class);
					finish();
					startActivity(i);
					break;
				
				case 2:
					i = new Intent(SettingsImg.this,OtherSettings.class);
					finish();
					startActivity(i);
					break;
							
				}
	}

}
