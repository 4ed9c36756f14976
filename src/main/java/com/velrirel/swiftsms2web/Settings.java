/*
 * Shows a fixed list of option labels and reacts to taps by starting the keyword list screen or by
 * opening one of the managed dialogs. onCreateDialog builds each dialog from its id constant, and
 * the help dialog leads on to the example and welcome dialogs through its buttons. The sound
 * dialog reads and writes one boolean in the default shared preferences, the same store held in
 * the settings field since onCreate. Labels that have no case in the click switch do nothing.
 */
package com.velrirel.swiftsms2web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * 
 * @Settings this Activity extends ListActivity for the illustration of Settings Menu which Specifies Features of the App
 *
 */
public class Settings extends ListActivity{
   /**
    * Dialog ids that are passed to showDialog and matched in onCreateDialog; each one must be
    * distinct.
    */
   private static final int MENU_ABOUTUS_DIALOG =1;
   private static final int MENU_HELP_DIALOG =2;
   private static final int WELCOME_DIALOG =3;
   private static final int EXAMPLE_DIALOG =4;
   private static final int SOUND_DIALOG =5;
   /**
    * A label's index here is its case number in the click switch, so inserting a label shifts the
    * action of every later one.
    */
   static final String[] OPTIONS = new String[] {"KEYWORDS","SOUND","ABOUT US", "HELP", "UPDATE VERSION"};
   Intent myIntent;
   String option;
   SharedPreferences settings;
   /**
    * Preference key shared by the read when the sound dialog is built and by the writes in its
    * click listener.
    */
   private static String SOUND_ENABLED = "SOUND_ENABLED";
   SharedPreferences.Editor editor;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      settings = PreferenceManager.getDefaultSharedPreferences(this);
      setListAdapter(new ArrayAdapter<String>(this, R.layout.settings, OPTIONS));  
      
      ListView lv = getListView();
      lv.setTextFilterEnabled(true);
      
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
          
    	  // position counts the rows left by the filter, so the option is found by its text
    	  switch (Arrays.asList(OPTIONS).indexOf(parent.getItemAtPosition(position)))
    	  {
    	  // Example: tapping "SOUND" gives index 1 and opens SOUND_DIALOG, while "UPDATE VERSION"
    	  // gives 4 and reaches default, which does nothing.
    	  case 0:
    		  myIntent = new Intent(Settings.this,KeywordList.class);
    		  startActivity(myIntent);
    		  break;
    	  case 1:
    		  showDialog(SOUND_DIALOG);
    		  break;
    	  case 2:
    		  showDialog(MENU_ABOUTUS_DIALOG);
    		  break;
    	  case 3:
    		  showDialog(MENU_HELP_DIALOG);
    		  break;
    	  default:
    		  break;}
        }
      });
   }
   
   /**
    * Overrides {@link android.app.Activity#onCreateDialog(int)} to add AlertMessages for different Action for entire options 
    */
   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      LayoutInflater factory = null;
      
      // The activity keeps the dialog built for each id and shows it again on later showDialog
      // calls, so each case runs once per id for the life of the activity.
      switch(id) {
      case MENU_ABOUTUS_DIALOG:
    	  factory = LayoutInflater.from(this);
		  // The about, help and example dialogs share one layout and differ only in the text put
		  // into R.id.text and, for help, a button made visible.
		  final View view = factory.inflate(R.layout.example, null);
		  TextView tv = (TextView)view.findViewById(R.id.text);
		  tv.setText(R.string.about_us);
		  dialog = new AlertDialog.Builder(this)
            	.setTitle("About Us")
            	.setView(view)
                .setPositiveButton("<< Back to App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
            .create();
         break;
         
      case MENU_HELP_DIALOG:
    	  
    	  factory = LayoutInflater.from(this);
    	  final View view_help = factory.inflate(R.layout.example, null);
    	  TextView tv_help = (TextView)view_help.findViewById(R.id.text);
    	  final Button btn_ex = (Button)view_help.findViewById(R.id.example_help);
    	  tv_help.setText(R.string.help);
    	  // The example button is shown only in the help dialog; tapping it opens EXAMPLE_DIALOG
    	  // on top of help.
    	  btn_ex.setVisibility(View.VISIBLE);
    	  btn_ex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDialog(EXAMPLE_DIALOG);
			}
		});
         // The positive button opens WELCOME_DIALOG as help closes, and the negative button only
         // closes it.
         dialog = new AlertDialog.Builder(this)
            	.setTitle("Help")
            	.setView(view_help)
                .setPositiveButton("Welcome!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	showDialog(WELCOME_DIALOG);
                    }
                })
            	.setNegativeButton("<< Back to App", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
            .create();
         break;
      case EXAMPLE_DIALOG:
    	  factory = LayoutInflater.from(this);
    	  final View view_example = factory.inflate(R.layout.example, null);
    	  TextView tv_example = (TextView)view_example.findViewById(R.id.text);
    	  tv_example.setText(R.string.example);
    	  // The second setTitle replaces the first, so the dialog shows "Example".
    	  dialog = new AlertDialog.Builder(this)
    	 	.setTitle(R.string.app_name)
    	 	.setTitle("Example")
    	 	.setView(view_example)
    	    .setNegativeButton("<<Back to app", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {
            }
           })
         .create();
		  break;
      case WELCOME_DIALOG:
    	  factory = LayoutInflater.from(this);
    	  
  		  // The welcome text comes straight from a string resource as the message, so this dialog
  		  // has no custom view.
  		  dialog = new AlertDialog.Builder(this)
  		  	.setTitle(R.string.app_name)
  		  	.setMessage(R.string.welcome)
  		  .setNegativeButton("<<Back to the app", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
           }
          })
        .create();
  		  break;
      case SOUND_DIALOG:
    	  
    	  // Defaults to false, so sound counts as disabled until the box is checked once.
    	  boolean sound_enabled = settings.getBoolean(SOUND_ENABLED, false);
    	  
    	  final String sound_items[] = {"Sound Enable"};
    	  // Holds one checked flag per entry in sound_items, so the two arrays must have the same
    	  // length.
    	  boolean bool_values[] = new boolean[1];
    	  
    	  if(sound_enabled){
    		  bool_values[0]=sound_enabled;
    	  }else{
    		  bool_values[0]=sound_enabled;
    	  }
    	  
    	  dialog = new AlertDialog.Builder(this)
  		  	.setTitle("SOUND")
  		    .setMultiChoiceItems(sound_items,bool_values,new DialogInterface.OnMultiChoiceClickListener() {
				
				// Each toggle writes and commits the new state at once, so no confirm button is
				// needed; the toast reports which state was saved.
				public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
					
				if(isChecked){
					    editor = settings.edit();
					    
					    editor.putBoolean(SOUND_ENABLED, isChecked);
					    editor.commit();
					    Toast.makeText(getApplicationContext(),"Sound Enabled",Toast.LENGTH_SHORT).show();
				}else{
					    editor = settings.edit();
					    
					    editor.putBoolean(SOUND_ENABLED, isChecked);
					    editor.commit();
					    Toast.makeText(getApplicationContext(),"Sound Disabled",Toast.LENGTH_SHORT).show();
				}
		  	}
    	  })
  		  
  		.create();
  		
  		break;
  default:
    	  // An id with no case gives a null dialog.
    	  dialog = null;
    	  break;
      }
      return dialog;
   }
}
