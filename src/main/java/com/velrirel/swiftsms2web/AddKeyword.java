/*
 * Screen for adding a keyword. Save rejects an empty entry, then counts the rows in the keyword
 * table that already hold the same text. It inserts a new enabled row with autoreply off only when
 * that count is zero. Save with a non-empty keyword, Cancel and the back key each finish this
 * activity and start the keyword list screen. onCreate builds the views, shows or hides the ad
 * container depending on Home.ad_enabled, and then creates the database helper that the click
 * handlers use.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velrirel.util.S2WUtil;

import java.util.HashMap;
import java.util.Map;

public class AddKeyword extends Activity implements View.OnClickListener  {
	
	/**
	 * Static, so it is shared by every instance of this screen and replaced each time onCreate
	 * runs.
	 */
	private static  DatabaseHelper dbHelper = null;
	private static SQLiteDatabase db=null;
	private EditText et_keyword;	
	private EditText et_replyText;
	private Button btn_save,btn_cancel;
	private ImageView btn_help;
	private static final int EXAMPLE_DIALOG=1;
	private static final int API_INFO_DIALOG=2;
	private static final int LOGO = R.drawable.sms2web;
	public static String delimiter,keyId,url;
	public static boolean isSendRes;
	private static boolean keyTypeIntr;
	
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);
	    // Keeps the soft keyboard open on entry, so the focused keyword field can be typed into
	    // straight away.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	    showView();
	    // When ads are on, the banner is added to the linearLayout container; when they are off,
	    // that container is removed from the layout with GONE.
	    if(Home.ad_enabled){
	    	adMobView();
	    }else{
	    	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayout);
	    	linearLayout.setVisibility(View.GONE);
	    }
	    // Created after showView, but clicks can only be handled once onCreate has returned, so
	    // the helper exists before addObject runs.
	    dbHelper = new DatabaseHelper(this);
	}
	
	protected void showView(){
		 setContentView(R.layout.keyword);
		 et_keyword=(EditText) findViewById(R.id.keyword);
		 et_keyword.requestFocus();
		 S2WUtil.openSoftKeyboard(this, et_keyword);
		 btn_save=(Button) findViewById(R.id.save);
		 btn_cancel=(Button) findViewById(R.id.cancel);
		 btn_help=(ImageView) findViewById(R.id.example_help);
		 btn_help.setOnClickListener(this);
		 btn_save.setOnClickListener(this);
		 btn_cancel.setOnClickListener(this);
	 }
     
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.save){
			addObject();
		}else if(v.getId()==R.id.cancel){
			Toast.makeText(getApplicationContext(), "Cancel.", Toast.LENGTH_SHORT).show();
	        Intent i=new Intent(AddKeyword.this,KeywordList.class);
	        // Cancel follows the same exit path as Save and back: finish this screen, then start a
	        // new keyword list activity.
	        finish();
	        startActivity(i);
		}else if(v.getId() ==R.id.example_help){
    		showDialog(EXAMPLE_DIALOG);
        }
		
     } 
		
	private void addObject(){
		String keyword = et_keyword.getText().toString();
		// Only the exact empty string is rejected; a keyword made only of spaces passes and is
		// stored as typed.
		if(keyword.equals("")){
			Toast.makeText(getApplicationContext(), "Keyword should not be empty!", Toast.LENGTH_SHORT).show();
		}else{
			// Navigation happens after both outcomes of insertKeyword, a new row or a duplicate,
			// and only the toast tells them apart.
			insertKeyword(keyword,true);
			Intent i=new Intent(AddKeyword.this,KeywordList.class);
			finish();
			startActivity(i);
		}			
	}	 
	
	private void insertKeyword(String keyword,boolean state){
    	// A count above zero means the text is already stored. For example, with "PAY" saved,
    	// entering "PAY" again shows "Keyword already existing!" and inserts nothing.
    	int Keyword_exist =getKeyword(keyword);
    	if(Keyword_exist<=0){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
     	//Initializing ContentValues
     	ContentValues values = new ContentValues();
     	values.put("keyword", keyword);
     	// enable comes from the caller, which is true from addObject. autoreply always starts
     	// false for a new row.
     	values.put("enable", state);
     	values.put("autoreply", false);
     	db.insert("keyword", null,values);
     	Toast.makeText(getApplicationContext(), "Keyword Saved", Toast.LENGTH_LONG).show();
    	}else{
    		Toast.makeText(getApplicationContext(), "Keyword already existing!", Toast.LENGTH_LONG).show();
    	}
    }
    
   // Returns the number of stored rows matching the keyword
   private int getKeyword(String keyword){
    	int rows=0;
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	String selection = "keyword"+"=?";
       	// The keyword is bound as a query argument instead of being joined into the SQL, so quotes
       	// in it cannot change the statement.
       	String[] selectionArgs = { ""+keyword};
    	Cursor mCursor = db.query("keyword", null, selection, selectionArgs, null, null, null);
    	// Every matching row is counted, not just the first one, and the cursor is closed before
    	// the count is returned.
    	rows=mCursor.getCount();
    	mCursor.close();
    	return rows;
    }
   
    /**
     * Builds a banner, adds it to the linearLayout container, and loads it with an ad request
     * whose extras carry the colour settings above.
     */
    public void adMobView(){
 		Map<String, Object> extras = new HashMap<String, Object>();
 	    extras.put("color_bg", "AAAAFF");
 	    extras.put("color_bg_top", "FFFFFF");
 	    extras.put("color_border", "FFFFFF");
 	    extras.put("color_link", "000080");
 	    extras.put("color_text", "808080");
 	    extras.put("color_url", "008000");
 		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayout);      
 		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");       
 		linearLayout.addView(adView);       
		AdRequest req = new AdRequest();
		req.setExtras(extras);
		adView.loadAd(req);
 		  	    		 		
 		}
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog=null;
        switch (id) {            
            case EXAMPLE_DIALOG:  
            	LayoutInflater factory = LayoutInflater.from(this);
               	View example_view= factory.inflate(R.layout.example, null);
                TextView tv=(TextView)example_view.findViewById(R.id.text);
                tv.setText(R.string.keyword_add_example);
            	   dialog= new AlertDialog.Builder(this)
                .setIcon(LOGO)
                .setTitle(R.string.app_name)
                .setView(example_view)
                .setNegativeButton("<<Back to app", new DialogInterface.OnClickListener() {
                    // Empty handler: the AlertDialog closes itself when this button is pressed, so
                    // there is nothing more to do.
                    public void onClick(DialogInterface dialog, int whichButton) {
                       
                    	
                    }
                })                
                .create();
            	   break;
        }
        return dialog;
    }
    
    public boolean isLiteVersion(){
		return false;
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	     // super.onBackPressed already finishes the activity; the keyword list is then started, as
	     // on Cancel.
	     Intent i=new Intent(AddKeyword.this,KeywordList.class); finish();startActivity(i);	  					    	
    }
}
