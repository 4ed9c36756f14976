/*
 * Hosts the app's option menu and every dialog it opens, building each dialog once per id in
 * onCreateDialog and refreshing the cached one on each later showing in onPrepareDialog. The
 * example screen records a forward type and a service type in static fields, and the demo dialog
 * reads them to pick its text. A setup wizard stores the same two choices in default shared
 * preferences, then moves on to a keyword step, a CustomizeDialog or the server-settings step. The
 * server-settings step saves the URL fields and the keyword and then starts Home. Tooltip dialogs
 * read the shared toolTip code set by whichever icon opened them, and a share dialog offers
 * posting, sending by another app or opening a web page. Several flows restart Home, and
 * onActivityResult does so too when an activity launched with request code 1 comes back cancelled.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrirel.util.UpgradeApp;

import java.io.File;
import java.io.FileOutputStream;

public class MyOptionMenu extends Activity  {
	
	/* preference keys for the wizard settings */
	static final String PREF_URL = "CUSTOM_URL";
	static final String PREF_SENDER_PARAM = "CUSTOM_SENDER_PARAM";
	static final String PREF_MESSAGE_PARAM = "CUSTOM_MESSAGE_PARAM";
	/**
	 * The wizard stores the forward type under this key as FORWARD_ALL or KEYWORD_BASED, and the
	 * service type under the next key as S2W or CUSTOM; these are the same strings held in the
	 * static radio fields.
	 */
	private static final String PREF_FORWARD_TYPE = "FORWARD_TYPE";
	private static final String PREF_SERVICE_TYPE = "SERVICE_TYPE";

	/*Static IDs for the dialog Menu */
	public static final int MENU_ABOUTUS_DIALOG = 1;
	/**
	 * Each id picks one case in onCreateDialog and onPrepareDialog, and the activity keeps the
	 * built dialog per id until removeDialog is called for it.
	 */
	public static final int MENU_HELP_DIALOG = 2;
	static final int WELCOME_DIALOG = 3;
	public static final int EXAMPLE_DIALOG = 4;
	static final int NET_INFO_DIALOG = 5;
	static final int KEY_STATE_DIALOG = 6;
	private static final int DEMO_DIALOG = 7;
	private static final int REMAINING_SMS_DIALOG = 8;
	public static final int WIZARD_DIALOG = 9;
	private static final int KEYWORD_ADD_DIALOG = 10;
	private static final int SERVER_SETTINGS_DIALOG = 11;
	private static final int TOOLTIP_DIALOG = 12;
	private static final int REGISTER_DIALOG = 13;
	/**
	 * The share dialog's id sits apart from the 1 to 13 range, but it is handled by the same
	 * switch as the others.
	 */
	public static final int SHARE_DIALOG= 50;
	
	/**
	 * This drawable is the icon on most dialogs, and facebookFunc decodes the same drawable to
	 * write its image file.
	 */
	private static final int LOGO = R.drawable.sms2web;
	
	String hash;
	/**
	 * Only the keyword step's Next button sets this; saveWizardSettings passes whatever value it
	 * then holds to Home.insertKeyword, so it stays empty on the forward-all path unless an
	 * earlier keyword step in this instance set it.
	 */
	public String keyword = "";
	/**
	 * These three are copied from the server-settings fields when Finish is pressed, and
	 * saveWizardSettings writes them to preferences.
	 */
	public String url = "";
	public String senderParam = "";
	public String msgParam = "";
	/* which tip the tooltip dialog shows: 1 forward type, 2 service type, 3 keyword, 4 url, 5 sender, 6 message */
	public int toolTip;
	
	/* Radio buttons select type for demo */
	public static String RADIO_FORWARD_TYPE = "Forward All";
	/**
	 * Being static, both choices outlive this activity instance and are shared by the example,
	 * demo, wizard, keyword and server-settings dialogs; they start out holding the same text as
	 * FORWARD_ALL and KEYWORD_BASED.
	 */
	public static String RADIO_SERVICE_TYPE = "Keyword Based";
	/**
	 * The code compares against these values with equals or equalsIgnoreCase, so a match depends
	 * on the text, not on which object is held.
	 */
	public static String FORWARD_ALL = "Forward All";
	public static String KEYWORD_BASED = "Keyword Based";
	public static String S2W = "S2W";
	public static String CUSTOM = "Custom";
	
	/**
	 * settings must be ready before any dialog is built, because the server-settings case reads
	 * it. editor is replaced by a fresh edit() on each wizard Next click and reused by
	 * saveWizardSettings. factory is reassigned by almost every dialog case.
	 */
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	LayoutInflater factory;
	
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// This runs in onCreate, before any showDialog call can reach onCreateDialog or
		// onPrepareDialog, both of which read settings.
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		editor = settings.edit();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu entries come from R.menu.menu; only the about and help ids are acted on below.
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
		// Returning true marks every item as handled, including ids that match neither branch.
		return true;
	}

	/**
	 * The framework calls this only on the first showDialog for an id, or after removeDialog. Text
	 * that must change between showings is therefore redone in onPrepareDialog, and an unknown id
	 * yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		
		// ua is built for every dialog id but used only by the about and register cases; the
		// register button's listener keeps this instance.
		UpgradeApp ua = new UpgradeApp(this);
		AlertDialog alert;
		// builder is used only by the share case; the other cases create their own builders.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		switch (id) {
		case MENU_ABOUTUS_DIALOG: {	
		
			// isReg is a snapshot taken when the dialog is first built, and the button's click
			// handler keeps using it. onPrepareDialog re-reads the registration state for the
			// visible views only.
			final boolean isReg = ua.isRegistered();
			
			factory = LayoutInflater.from(this);
			// The example layout is shared by the about, help, welcome and demo dialogs, so each
			// case shows or hides the views it needs.
			final View view = factory.inflate(R.layout.example, null);
			TextView tv = (TextView) view.findViewById(R.id.text);
			final TextView tv_regKey = (TextView) view.findViewById(R.id.regKey);
			Button btn_reg = (Button) view.findViewById(R.id.register);
			tv.setText(R.string.about_us);
			
			if (isReg) {
				btn_reg.setVisibility(View.GONE);
				tv_regKey.setVisibility(View.VISIBLE);
				tv_regKey.setText("App registered with the key \"" +ua.getRegKey()+ "\"");
			} else {
				tv_regKey.setVisibility(View.GONE);
				btn_reg.setVisibility(View.VISIBLE);
				btn_reg.setVisibility(View.GONE);
			}
			
			// When the snapshot says not registered, the about dialog is closed and the register
			// dialog is opened; otherwise only a toast appears.
			btn_reg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (isReg) {
						Toast.makeText(getBaseContext(), "You are already registered!", Toast.LENGTH_LONG).show();
					} else {
						dismissDialog(MENU_ABOUTUS_DIALOG);
						showDialog(REGISTER_DIALOG);
					}
				}
			});//end of onClick
			
			// An AlertDialog button closes its dialog on its own, so the empty listener here and
			// in the cases below just closes the dialog.
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle("About Us")
			.setView(view)
			.setPositiveButton("<< Back",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		case MENU_HELP_DIALOG: {
			
			factory = LayoutInflater.from(this);
			final View view_help = factory.inflate(R.layout.example, null);
			TextView tv_help = (TextView) view_help.findViewById(R.id.text);

			Button btn_ex = (Button) view_help.findViewById(R.id.example_help);
			tv_help.setText(R.string.help);
			btn_ex.setVisibility(View.VISIBLE);
			// This opens the example screen and then dismisses this dialog; id here is the switch
			// value, MENU_HELP_DIALOG.
			btn_ex.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					showDialog(EXAMPLE_DIALOG);
					dismissDialog(id);
				}
			});

			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle("Help")
			.setView(view_help)
			.setPositiveButton("Welcome!", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Help and welcome link to each other, help through this positive button and
					// welcome through its own button, so the user can move back and forth between
					// them.
					showDialog(WELCOME_DIALOG);
					dialog.dismiss();
				}
			})
			
			.setNegativeButton("<< Back",
			new DialogInterface.OnClickListener(){
				

				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		case WELCOME_DIALOG: {
			
			factory = LayoutInflater.from(this);
			final View view_welcome = factory.inflate(R.layout.example, null);
			TextView tv_welcome = (TextView) view_welcome.findViewById(R.id.text);
			Button btn_help = (Button) view_welcome.findViewById(R.id.example_help);
			
			// The welcome dialog reuses the example_help button with new text so that it leads
			// back to help.
			btn_help.setText("Need help?  Click here");
			tv_welcome.setText(R.string.welcome);
			btn_help.setVisibility(View.VISIBLE);
			
			btn_help.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					showDialog(MENU_HELP_DIALOG);
					dismissDialog(id);
				}
			});
			
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle("WELCOME!")
			.setView(view_welcome)
			.setNegativeButton("<< Back",
					new DialogInterface.OnClickListener(){
						

						public void onClick(DialogInterface dialog, int whichButton) {
							
						
						}
					})
			.create();
		}
		break;
		case EXAMPLE_DIALOG: {
			
			factory = LayoutInflater.from(this);
			final View view_example = factory.inflate(R.layout.example_dialog, null);
			// The example and wizard screens both inflate example_dialog; here the demo button
			// keeps its layout label and only previews the text.
			final RadioGroup rgft = (RadioGroup) view_example.findViewById(R.id.radioGroupFT);
			final RadioGroup rgst = (RadioGroup) view_example.findViewById(R.id.radioGroupST);
			Button btn_demo = (Button) view_example.findViewById(R.id.demo);
			
			TextView tv_ftTip1 = (TextView) view_example.findViewById(R.id.ftTip);
			TextView tv_stTip1 = (TextView) view_example.findViewById(R.id.stTip);
			
			tv_ftTip1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// toolTip must be set before showDialog, because the tooltip case reads it
					// when the dialog is built; the tooltip's OK button removes the dialog so it
					// is rebuilt with the new code.
					toolTip = 1;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onclick
			
			tv_stTip1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 2;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onClick
			
			
			btn_demo.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// getCheckedRadioButtonId returns -1 when nothing is checked. With no forward
					// type checked, the toast appears. With a forward type checked but no service
					// type, the forward type is stored and nothing is shown.
					int checkedRB1 = rgft.getCheckedRadioButtonId();
					int checkedRB2 = rgst.getCheckedRadioButtonId();
					
					// For example, radio_all with radio_custom sets "Forward All" and "Custom",
					// and the demo then shows demo_text12.
					if (checkedRB1 == R.id.radio_all) {
						RADIO_FORWARD_TYPE = FORWARD_ALL;
						if (checkedRB2 == R.id.radio_S2W) {
							RADIO_SERVICE_TYPE = S2W;
							// On later showings the demo dialog is cached, so onPrepareDialog, not
							// the case below, updates its text.
							showDialog(DEMO_DIALOG);
													
						} else if (checkedRB2 == R.id.radio_custom) {
							RADIO_SERVICE_TYPE = CUSTOM;
							showDialog(DEMO_DIALOG);
							
						}
					} else if (checkedRB1 == R.id.radio_onKeyword) {
						RADIO_FORWARD_TYPE = KEYWORD_BASED;
						if (checkedRB2 == R.id.radio_S2W) {
							RADIO_SERVICE_TYPE = S2W;
							showDialog(DEMO_DIALOG);
													
						} else if (checkedRB2 == R.id.radio_custom) {
							RADIO_SERVICE_TYPE = CUSTOM;
							showDialog(DEMO_DIALOG);
							
						}
					} else {
						Toast.makeText(getBaseContext(),"Select a 'Forward Type' and a corresponding 'Service Type'!", Toast.LENGTH_LONG).show();
					}
					
					
				}
			});//end of onClick
			
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle(R.string.app_name)
			.setTitle("Example")
			.setView(view_example)
			.setNegativeButton("<<Back",
			new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
					
				}
			})
			.create();
		
		}
		break;
		case NET_INFO_DIALOG: {
			// This is a fixed note with one OK button. Its id is package-visible, so it can be
			// shown from code in this package.
			factory = LayoutInflater.from(this);
			
			alert = new AlertDialog.Builder(this)
			.setIcon(R.drawable.help_ic)
			.setTitle("NOTE")
			.setMessage(R.string.net_info)
			.setNegativeButton("OK",
			new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		case SHARE_DIALOG: {
			
			// addingList puts the share layout on the shared builder, and setAttributes then
			// writes position and size values into the attributes object of the new dialog's
			// window.
			addingList(SHARE_DIALOG,builder);
			alert=builder.create();
			android.view.WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
			setAttributes(lp);
			
		}
		break;
			
		case KEY_STATE_DIALOG: {
			
			// The checkbox state is read here. Home removes this dialog before each showing, so
			// the box follows the long-pressed keyword.
			boolean key_enabled = Home.key_states.get(Home.sel_keyword).booleanValue();
			// The single item is a checkbox whose starting state is the stored state of
			// Home.sel_keyword.
			String[] item =  new String[] {"Enable Key"}; //names of the list items
			boolean[] bool_values = new boolean[1]; //to store checked states of the list items

			if (key_enabled) {
				bool_values[0] = key_enabled;
			} else {
				bool_values[0] = key_enabled;
			}

			alert = new AlertDialog.Builder(this)
			.setTitle("KEY STATE")
			.setMultiChoiceItems(item, bool_values, new DialogInterface.OnMultiChoiceClickListener() {

				// Either state is written through Home.editKeyState. This activity is then
				// finished and Home is started, so the list is shown again with the new state.
				public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
					
					if (isChecked) {
						Home.editKeyState(Home.sel_keyword, isChecked);
						Toast.makeText(getApplicationContext(), "Key Enabled", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(MyOptionMenu.this, Home.class);
						finish();
						startActivity(i);
						
					}else {
						Home.editKeyState(Home.sel_keyword, isChecked);
						Toast.makeText(getApplicationContext(), "Key Disabled", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(MyOptionMenu.this, Home.class);
						finish();
						startActivity(i);
						
					}
				}
			})
			.create();
			
		}
		break;
		case DEMO_DIALOG: {
			
			// These read the values left by the example screen's demo button; the same lookup is
			// repeated in onPrepareDialog for cached showings.
			String radio_forward_type = RADIO_FORWARD_TYPE;
			String radio_service_type = RADIO_SERVICE_TYPE;
			factory = LayoutInflater.from(this);
			final View view_demo = factory.inflate(R.layout.example, null);
			TextView tv_demo = (TextView) view_demo.findViewById(R.id.text);
			tv_demo.setVisibility(View.VISIBLE);
			
			
			// If neither pair matches, the text view keeps the layout's own text.
			if (radio_forward_type.equals(FORWARD_ALL)) {
				if (radio_service_type.equals(S2W)) {
					tv_demo.setText(R.string.demo_text11);
					
				} else if (radio_service_type.equals(CUSTOM)) {
					tv_demo.setText(R.string.demo_text12);
					
				}
			} else if (radio_forward_type.equals(KEYWORD_BASED)) {
				if (radio_service_type.equals(S2W)) {
					tv_demo.setText(R.string.demo_text21);
					
				} else if (radio_service_type.equals(CUSTOM)) {
					tv_demo.setText(R.string.demo_text22);
					
				}
			}
			
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle(" DEMO ")
			.setView(view_demo)
			.setNegativeButton("<< Back", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
			
		}
		break;
		case REMAINING_SMS_DIALOG: {
			factory = LayoutInflater.from(this);
			alert = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage("Maximum " + Home.LIMIT + " SMS can be forwarded per day.\n\nSMS remaining for the day: " + Home.remainingSMS())
			.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.setPositiveButton("Upgrade to paid", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					// The market: URI opens the store's page for the paid package. Request code 1
					// means that a cancelled result brings the user back to Home through
					// onActivityResult.
					Intent my_intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.velrirel.swiftsms2webpro"));
					startActivityForResult(my_intent, 1);
				}
			})
			.create();
		}
		break;
		case WIZARD_DIALOG: {
			factory = LayoutInflater.from(this);
			// The wizard reuses the example layout and relabels its demo button "Next >>" further
			// down, so the same radio groups drive the wizard.
			final View view_example1 = factory.inflate(R.layout.example_dialog, null);
			final RadioGroup rgftWizard = (RadioGroup) view_example1.findViewById(R.id.radioGroupFT);
			final RadioGroup rgstWizard = (RadioGroup) view_example1.findViewById(R.id.radioGroupST);
			Button btnDemoWizard = (Button) view_example1.findViewById(R.id.demo);
			
			TextView tv_ftTip = (TextView) view_example1.findViewById(R.id.ftTip);
			TextView tv_stTip = (TextView) view_example1.findViewById(R.id.stTip);
			
			tv_ftTip.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 1;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onclick
			
			tv_stTip.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 2;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onClick
			
			btnDemoWizard.setText("Next >>");
			
			btnDemoWizard.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					int checkedRB1 = rgftWizard.getCheckedRadioButtonId();
					int checkedRB2 = rgstWizard.getCheckedRadioButtonId();
					// A fresh editor is taken on every click. The forward-type put is committed
					// only together with a service type, so with no service type checked nothing
					// is written and the wizard stays open.
					editor = settings.edit();
					
					if (checkedRB1 == R.id.radio_all) {
						editor.putString(PREF_FORWARD_TYPE, FORWARD_ALL);
						RADIO_FORWARD_TYPE = FORWARD_ALL;
						if (checkedRB2 == R.id.radio_S2W) {
							
							editor.putString(PREF_SERVICE_TYPE, S2W);
							editor.commit();
							RADIO_SERVICE_TYPE = S2W;
							// Forward All with S2W skips both later steps and hands off to
							// CustomizeDialog in wizard mode. Forward All with Custom goes
							// straight to server settings. Keyword Based with either service type
							// goes to the keyword step.
							CustomizeDialog cd = new CustomizeDialog(MyOptionMenu.this, "wizard");
							cd.show();
							// The next dialog is shown before this one is dismissed; the same
							// order is kept in each branch.
							dismissDialog(WIZARD_DIALOG);

													
						} else if (checkedRB2 == R.id.radio_custom) {
							editor.putString(PREF_SERVICE_TYPE, CUSTOM);
							editor.commit();
							RADIO_SERVICE_TYPE = CUSTOM;
							showDialog(SERVER_SETTINGS_DIALOG);
							dismissDialog(WIZARD_DIALOG);
							
						}
					} else if (checkedRB1 == R.id.radio_onKeyword) {
						editor.putString(PREF_FORWARD_TYPE, KEYWORD_BASED);
						RADIO_FORWARD_TYPE = KEYWORD_BASED;
						if (checkedRB2 == R.id.radio_S2W) {
							editor.putString(PREF_SERVICE_TYPE, S2W);
							editor.commit();
							RADIO_SERVICE_TYPE = S2W;
							showDialog(KEYWORD_ADD_DIALOG);
							dismissDialog(WIZARD_DIALOG);
													
						} else if (checkedRB2 == R.id.radio_custom) {
							editor.putString(PREF_SERVICE_TYPE, CUSTOM);
							editor.commit();
							RADIO_SERVICE_TYPE = CUSTOM;
							showDialog(KEYWORD_ADD_DIALOG);
							dismissDialog(WIZARD_DIALOG);
							
						}
					} else {
						Toast.makeText(getBaseContext(),"Select a 'Forward Type' and a corresponding 'Service Type'!", Toast.LENGTH_LONG).show();
					}
					
					
				}
			});//end of onClick
			
			// The title starts at three steps; onPrepareDialog changes it when the forward-type
			// selection changes.
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle("App Wizard- Step 1 of 3")
			.setView(view_example1)
			.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
					
				}
			})
			.create();
		
		}
		break;
		case KEYWORD_ADD_DIALOG: {
			factory = LayoutInflater.from(this);
			View addKey = factory.inflate(R.layout.cust_key_dialog, null);
			
			final EditText etKey = (EditText) addKey.findViewById(R.id.et);
			ImageView imv = (ImageView) addKey.findViewById(R.id.imageView1);
			Button btnNext = (Button) addKey.findViewById(R.id.ok);
			Button btnBack = (Button) addKey.findViewById(R.id.cancel);
			
			// The info icon next to the keyword field opens tooltip code 3.
			imv.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 3;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of Onclick
			
			btnNext.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// The keyword is stored in the field before it is checked, so a rejected name
					// still stays in keyword until the next click.
					keyword = etKey.getText().toString();
					Log.d("HOME", keyword);
					if (keyword.equalsIgnoreCase("")) {
		
						Toast.makeText(getApplicationContext(), "Give a valid keyword name.", Toast.LENGTH_LONG).show();
					} else {
						// A positive result from Home.getKeyword counts as a duplicate: for
						// example, entering a name that Home already holds shows the toast and
						// keeps this dialog open.
						int res = Home.getKeyword(keyword);

						if (res > 0) { 
							Toast.makeText(getApplicationContext(), "Keyword already existing.", Toast.LENGTH_LONG).show();
						} else if (RADIO_SERVICE_TYPE.equalsIgnoreCase(S2W)) {
							CustomizeDialog cd = new CustomizeDialog(MyOptionMenu.this, "wizard", keyword);
							cd.show();
							dismissDialog(KEYWORD_ADD_DIALOG);
						} else {
							showDialog(SERVER_SETTINGS_DIALOG);
							dismissDialog(KEYWORD_ADD_DIALOG);
						}
					}
				}
			});//end of onClick
			
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// Back reopens the cached wizard dialog, with its radio choices as the user
					// left them.
					showDialog(WIZARD_DIALOG);
					dismissDialog(KEYWORD_ADD_DIALOG);
				}
			});
			
			alert = new AlertDialog.Builder(this)
			.setTitle("Add Keyword - Step 2 of 3")
			.setView(addKey)
			.setCancelable(false)
			.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		case SERVER_SETTINGS_DIALOG: {
			Log.d("MyOptionMenu1:", keyword);
			// The three fields start with the saved preference values, or empty text when none are
			// saved; onPrepareDialog reloads them on each later showing.
			String prefUrl = settings.getString(PREF_URL, "");
			String prefSndPrm = settings.getString(PREF_SENDER_PARAM, "");
			String prefMsgPrm = settings.getString(PREF_MESSAGE_PARAM, "");
			
			factory = LayoutInflater.from(this);
			final View ssView = factory.inflate(R.layout.server_settings, null);
			TextView view = (TextView) ssView.findViewById(R.id.errorText);
			
			ImageView Urltip = (ImageView) ssView.findViewById(R.id.urltip);
			ImageView Sendertip = (ImageView) ssView.findViewById(R.id.sendertip);
			ImageView Msgtip = (ImageView) ssView.findViewById(R.id.msgtip);
						
			final EditText etUrl = (EditText) ssView.findViewById(R.id.url);
			final EditText etSenderParam = (EditText) ssView.findViewById(R.id.senderParam);
			final EditText etMsgParam = (EditText) ssView.findViewById(R.id.msgParam);
			Button btnFinish = (Button) ssView.findViewById(R.id.ok);
			Button btnBack1 = (Button) ssView.findViewById(R.id.cancel);
			
			Urltip.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 4;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onClick
			
			Sendertip.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 5;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onClick
			
			Msgtip.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					toolTip = 6;
					showDialog(TOOLTIP_DIALOG);
				}
			});//end of onClick

			etUrl.setText(prefUrl);
			etSenderParam.setText(prefSndPrm);
			etMsgParam.setText(prefMsgPrm);
	
			btnFinish.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					url = etUrl.getText().toString();
					senderParam = etSenderParam.getText().toString();
					msgParam = etMsgParam.getText().toString();
					
					// All three values must be non-empty. Otherwise a toast appears and the dialog
					// stays open.
					if (url.equalsIgnoreCase("") || senderParam.equalsIgnoreCase("") || msgParam.equalsIgnoreCase("")) {
						Toast.makeText(getApplicationContext(), "All fields are mandatory to fill.", Toast.LENGTH_LONG).show();
					}
					else {
						
						Log.d("MyOptionMenu2:", keyword);
						// The settings are saved, which also starts Home, before this dialog is
						// dismissed.
						saveWizardSettings();
						dismissDialog(SERVER_SETTINGS_DIALOG);
					}
				}
			});//end of onClick
			
			btnBack1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					// Back returns to whichever step led here: the wizard on the Forward All path,
					// otherwise the keyword step.
					if (RADIO_FORWARD_TYPE.equalsIgnoreCase(FORWARD_ALL)) {
						showDialog(WIZARD_DIALOG);
					} else {
						showDialog(KEYWORD_ADD_DIALOG);
					}
					dismissDialog(SERVER_SETTINGS_DIALOG);
				}
			});//end of onClick
			
			alert = new AlertDialog.Builder(this)
			.setTitle("Server settings- Step 3 of 3")
			.setView(ssView)
			.setCancelable(false)
			.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		
		case TOOLTIP_DIALOG: {
			
			factory = LayoutInflater.from(this);
			String ttip = "";
			
			// Any code outside 1 to 6 leaves the message empty.
			if (toolTip == 1) {
				ttip = getString(R.string.ftTip);
			} else if (toolTip == 2) {
				ttip = getString(R.string.stTip);
			} else if (toolTip == 3) {
				ttip = getString(R.string.keyTip);
			} else if (toolTip == 4) {
				ttip = getString(R.string.urlTip);
			} else if (toolTip == 5) {
				ttip = getString(R.string.senderTip);
			} else if (toolTip == 6) {
				ttip = getString(R.string.msgTip);
			}
			
			// The tooltip text is fixed when the dialog is built, which is why OK removes it
			// rather than only dismissing it.
			alert = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(ttip)
					.setCancelable(false)
					
					.setNegativeButton(" OK ", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {		
							// removeDialog drops the cached tooltip, so the next
							// showDialog(TOOLTIP_DIALOG) rebuilds it with the current toolTip
							// code.
							removeDialog(TOOLTIP_DIALOG);
						}
						
					})
					.create();
			
		}
		break;
		
		case REGISTER_DIALOG: {
			factory = LayoutInflater.from(this);
			View view_reg = factory.inflate(R.layout.app_upgrade_dialog, null);
			final EditText et_reg = (EditText) view_reg.findViewById(R.id.regKeyEt);
			
			alert = new AlertDialog.Builder(this)
			.setIcon(LOGO)
			.setTitle("Upgrade to Pro")
			.setView(view_reg)
			.setPositiveButton("<< Register now", new DialogInterface.OnClickListener() {
				
				// An empty key only shows a toast. Any other key goes to ua.register, whose
				// returned string is shown as a toast, and then this activity finishes and
				// restarts Home.
				public void onClick(DialogInterface dialog, int whichButton) {
					String reg_key = et_reg.getText().toString();
					if (reg_key.equalsIgnoreCase("")) {
						Toast.makeText(getBaseContext(), "Invalid Key. Registered again with a valid licence key.", Toast.LENGTH_LONG).show();
					} else {
						String response = ua.register(reg_key);
						Toast.makeText(getBaseContext(), response, Toast.LENGTH_LONG).show();
						dismissDialog(REGISTER_DIALOG);
						Intent i = new Intent(MyOptionMenu.this, Home.class);
						finish();
						startActivity(i);
					}
				}
			})
			.setNegativeButton("<< Cancel", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.create();
		}
		break;
		default: {
			// A null return tells the framework there is no dialog for an unknown id.
			alert = null;
		}
		break;
	}
		return alert;
		
	} //end of onCreateDialog
	
	/**
	 * These share-dialog buttons are assigned each time addingList inflates the layout.
	 */
	public Button smsbtn;
	public Button cancelbtn;
	public Button facebookbtn;
	public Button twitterbtn;
	public Button friendbtn;
	
	/**
	 * Inflates the share layout, wires each button and sets the layout as the builder's view. The
	 * caller must create the dialog from the same builder afterward.
	 */
	public void addingList(int id,AlertDialog.Builder builder){
		 LayoutInflater inflater=getLayoutInflater();
		 View layout1 = inflater.inflate(R.layout.gallery_share_dialog, (ViewGroup)findViewById(R.id.dialog));
		 smsbtn=(Button)layout1.findViewById(R.id.smsbtn);
		 cancelbtn=(Button)layout1.findViewById(R.id.cancelbtn);
		 
		 cancelbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
			
					// Cancel only dismisses the share dialog, which stays cached for the next
					// showing.
					dismissDialog(SHARE_DIALOG);
				}
			});
		 
		 facebookbtn=(Button)layout1.findViewById(R.id.facebookbtn);
		 
		 facebookbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
					
					// Posting writes the logo file first and then opens PostOnFacebook; the share
					// dialog stays open during this.
					facebookFunc(MyOptionMenu.this);
				}
			});
		 twitterbtn=(Button)layout1.findViewById(R.id.twitterbtn);
		 // The second social button is hidden and gets no listener.
		 twitterbtn.setVisibility(View.GONE);

		 friendbtn=(Button)layout1.findViewById(R.id.friendbtn);
		 friendbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
		
					friendFunction();
				}
			});
		 
		 smsbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {			
				
					// This button closes the share dialog and opens a fixed web page with request
					// code 1, so a cancelled result returns to Home.
					dismissDialog(SHARE_DIALOG);
					
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
					startActivityForResult(intent, 1);
				}
			});
		 
		 System.out.println("Alex");
		 builder.setView(layout1);
	}
	/**
	 * Decodes the app logo and writes it as a PNG named ScreenShot.png at the root of external
	 * storage. FileOutputStream truncates any existing file, so an earlier file is overwritten.
	 * Any exception is logged and the post screen still opens.
	 */
	private void facebookFunc(Activity activity ){
		
		Bitmap bmpLogo= BitmapFactory.decodeResource(activity.getResources(), R.drawable.sms2web);
		 try {
			    
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	            File filename = new File(path+"/ScreenShot.png");
	            filename.createNewFile();
	            FileOutputStream out = new FileOutputStream(filename);
	            // If decoding returns null, the file is still created but left empty.
	            if (bmpLogo != null){
	            	 bmpLogo.compress(Bitmap.CompressFormat.PNG, 100, out);
	            }
	            out.flush();
	            out.close();
	            
	    } catch(Exception e) {
	            e.printStackTrace();
	            Log.d("screenshot", e.getMessage());
	    }
	    Intent fb = new Intent(this, PostOnFacebook.class);            
	    String shareText="Checkout exciting mobile applications including VoIP,communication " +
	    "and location based services at "+"https://www.facebook.com/ExamplePage";
	          
	    // The share text travels under PostOnFacebook.SCHEDULE_SHARING, and a second extra named
	    // "Schedule" goes along with it; both are read by PostOnFacebook.
	    fb.putExtra(PostOnFacebook.SCHEDULE_SHARING, shareText);
	    fb.putExtra("Schedule", "Schedule");
	    startActivityForResult(fb, 1);
	}
	
	/**
	 * Builds a plain-text ACTION_SEND intent with a subject and body and shows the system chooser.
	 * If no activity can take it, a toast appears instead.
	 */
	public void friendFunction(){
		String subject="Check out this exciting Swift SMS2Web Android app.";
		String body="Checkout exciting mobile applications including VoIP,communication " +
		"and location based services at \nhttp://apps.example/AndroidA2Billing.php";
		
		Intent intentClick = new Intent(Intent.ACTION_SEND);
		intentClick.setType("text/plain");
		intentClick.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intentClick.putExtra(android.content.Intent.EXTRA_TEXT, body); 
		
        try {
            startActivityForResult(Intent.createChooser(intentClick, "Send mail..."),1);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Writes a fixed position and size into the given attributes, in pixels: x 0, y 210, width
	 * 300, height 500.
	 */
	private void setAttributes(android.view.WindowManager.LayoutParams lplayout)  {
		
		lplayout.x=0;
		lplayout.y=210;
		lplayout.height=500;
		lplayout.width=300;
		
	}

	/**
	 * Runs before every showing of a cached dialog, so state that may have changed since
	 * onCreateDialog is reapplied here.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case MENU_ABOUTUS_DIALOG:
			// Registration is read again here, so a registration completed since the dialog was
			// built shows the key line; the register button is hidden in both branches.
			UpgradeApp ua = new UpgradeApp(this);
			final boolean isReg = ua.isRegistered();
			final TextView tv_regKey = (TextView) dialog.findViewById(R.id.regKey);
			Button btn_reg = (Button) dialog.findViewById(R.id.register);
			if (isReg) {
				btn_reg.setVisibility(View.GONE);
				tv_regKey.setVisibility(View.VISIBLE);
				tv_regKey.setText("App registered with the key \"" +ua.getRegKey()+ "\"");
			} else {
				tv_regKey.setVisibility(View.GONE);
				btn_reg.setVisibility(View.GONE);
			}
			
			break;
		// This repeats the onCreateDialog text lookup, so a cached demo dialog follows the latest
		// example-screen choice.
		case DEMO_DIALOG: {
			String radio_forward_type = RADIO_FORWARD_TYPE;
			String radio_service_type = RADIO_SERVICE_TYPE;
			
			TextView tv_demo = (TextView) dialog.findViewById(R.id.text);
			if (radio_forward_type.equals(FORWARD_ALL)) {
				if (radio_service_type.equals(S2W)) {
					tv_demo.setText(R.string.demo_text11);
					
				} else if (radio_service_type.equals(CUSTOM)) {
					tv_demo.setText(R.string.demo_text12);
					
				}
			} else if (radio_forward_type.equals(KEYWORD_BASED)) {
				if (radio_service_type.equals(S2W)) {
					tv_demo.setText(R.string.demo_text21);
					
				} else if (radio_service_type.equals(CUSTOM)) {
					tv_demo.setText(R.string.demo_text22);
					
				}
			}
		}
		break;
		
		case WIZARD_DIALOG: {
			
			final RadioGroup rgft = (RadioGroup) dialog.findViewById(R.id.radioGroupFT);
			
			// The listener is set again on each showing and replaces the previous one, since a
			// RadioGroup holds only one such listener.
			rgft.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int rbid = rgft.getCheckedRadioButtonId();
					View rb = rgft.findViewById(rbid);
					// indexOfChild gives the checked button's position within the group. When it
					// is the second child (index 1) the title says two steps, otherwise three;
					// with nothing checked, rbid is -1 and the title says three.
					int id = rgft.indexOfChild(rb);
					
					if (id == 1) {
						dialog.setTitle("App Wizard- Step 1 of 2");
						
					} else {
						dialog.setTitle("App Wizard- Step 1 of 3");
						
					}
					
					
					
				}//end of onCheckedChanged
			});//end of onCheckedChangeListener	
		}
		break;
		
		case SERVER_SETTINGS_DIALOG: {
			String prefUrl = settings.getString(PREF_URL, "");
			String prefSndPrm = settings.getString(PREF_SENDER_PARAM, "");
			String prefMsgPrm = settings.getString(PREF_MESSAGE_PARAM, "");

			final EditText etUrl = (EditText) dialog.findViewById(R.id.url);
			final EditText etSenderParam = (EditText) dialog.findViewById(R.id.senderParam);
			final EditText etMsgParam = (EditText) dialog.findViewById(R.id.msgParam);
			
		
			
			TextView tvNote = (TextView) dialog.findViewById(R.id.errorText);
			// The step count follows the chosen path: Forward All reaches server settings as step
			// 2, while the keyword path reaches it as step 3.
			if (RADIO_FORWARD_TYPE.equalsIgnoreCase(FORWARD_ALL)) {
				dialog.setTitle("Server Settings- Step 2 of 2");
			} else {
				dialog.setTitle("Server Settings- Step 3 of 3");
			}
					
		
			// While any of the three saved values is empty, the fields stay editable and the note
			// is hidden. Once all three are saved, the fields are disabled and the note is shown,
			// so Finish saves the stored values again.
			if (prefUrl.equalsIgnoreCase("") || prefSndPrm.equalsIgnoreCase("") || prefMsgPrm.equalsIgnoreCase("")) {
				etUrl.setEnabled(true);	
				etSenderParam.setEnabled(true);
				etMsgParam.setEnabled(true);
				tvNote.setVisibility(View.GONE);
				
			} else {
				etUrl.setEnabled(false);
				etSenderParam.setEnabled(false);
				etMsgParam.setEnabled(false);
				tvNote.setVisibility(View.VISIBLE);
				
			}

			// The fields are reset from preferences on every showing, so text typed before a Back
			// or Cancel is discarded.
			etUrl.setText(prefUrl);
			etSenderParam.setText(prefSndPrm);
			etMsgParam.setText(prefMsgPrm);
			
		}
		break;
		default: break;
		}
		
	}//end of onPrepareDialog
	
	
	
	/**
	 * Stores keyword through Home.insertKeyword and commits the three server fields through the
	 * shared editor. The success toast appears only when insertKeyword returns a positive value,
	 * and Home is started on either result.
	 */
	private void saveWizardSettings() {		
		Log.d("MyOptionMenu3:", keyword);
		System.out.println(keyword+url+senderParam+msgParam);
		int res = Home.insertKeyword(keyword, true);
		
		editor.putString(PREF_URL, url);
		editor.putString(PREF_SENDER_PARAM, senderParam);
		editor.putString(PREF_MESSAGE_PARAM, msgParam);
		editor.commit();
		
		if (res > 0) {
			Toast.makeText(getApplicationContext(), "Saved application settings.", Toast.LENGTH_LONG).show();
		}
		Intent i = new Intent(MyOptionMenu.this, Home.class);
		startActivity(i);
		
	}//end of saveWizardSettings
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       
		// Request code 1 is used for the store page, the post screen, the send chooser and the web
		// page, so cancelling any of them starts Home.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			startActivity(new Intent(this, Home.class));
		}
	}//end of onActivityResult
	
	
}
