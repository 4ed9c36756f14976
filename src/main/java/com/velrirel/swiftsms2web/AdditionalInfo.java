/*
 * Menu screen of extra links, shown in portrait with no title bar. After the layout is inflated,
 * initViews sizes every button and chains the buttons upward from the bottom. setListener then
 * gives all of them one shared click listener, which sends each button id to the about dialog, a
 * pager screen, a web page, the feedback screen, or back to Home. initViews has to run before
 * setListener, because the listener is attached to the button fields that initViews fills. Cancel
 * and the back key both return to Home and finish this screen.
 */
package com.velrirel.swiftsms2web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velrirel.pager.MyPager;

public class AdditionalInfo extends MyOptionMenu {
	private Button favoritebtn=null;
	private Button aboutusbtn=null;
	private Button newsbtn=null;
	private Button testimonbtn = null;
	private Button facebookbtn=null;
	private Button twitterbtn = null;
	private Button ourwebsitebtn = null;
	private Button poweredbtn=null;
	private Button cancelbtn = null;
	/**
	 * Filled from preferences by initData; no other code in this class reads it.
	 */
	int time;
	SharedPreferences settings;
	Button save = null;
	private WindowManager wm;
	private int screenHeight;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Removes the window background, so only the inflated layout draws the screen.
		getWindow().setBackgroundDrawable(null);  
		setContentView(R.layout.info);	
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		initViews();
		initData();
		setListener();
	}

	public void initData(){
		// Falls back to 20 when no "time" value has been stored.
		time = settings.getInt("time", 20);
	}

	public void initViews(){
		wm = getWindowManager();
		// Full display height in pixels; every button's height is derived from it below.
		screenHeight = wm.getDefaultDisplay().getHeight();
		aboutusbtn = (Button)findViewById(R.id.aboutusbtn);
		newsbtn=(Button)findViewById(R.id.newsbtn);
		facebookbtn=(Button)findViewById(R.id.facebookbtn);
		testimonbtn = (Button)findViewById(R.id.testimonbtn);
		twitterbtn = (Button)findViewById(R.id.twitterbtn);
		ourwebsitebtn = (Button)findViewById(R.id.ourwebsitebtn);
		poweredbtn=(Button)findViewById(R.id.poweredbtn);
		favoritebtn = (Button)findViewById(R.id.favoritebtn);
		cancelbtn = (Button)findViewById(R.id.cancelbtn);
		// Each button is one twelfth of the screen height, stacked upward from the bottom
		int offset= screenHeight/12;
		// These four buttons are hidden but still get layout params below, because each later
		// button is placed ABOVE one of them. As an example, a 1280 pixel screen gives an offset
		// of 1280/12 = 106 (integer division), so each button is 106 px tall, with 20 px side
		// margins and a 5 px bottom margin.
		testimonbtn.setVisibility(View.GONE);
		twitterbtn.setVisibility(View.GONE);
		favoritebtn.setVisibility(View.GONE);
		facebookbtn.setVisibility(View.GONE);
		// Copying the XML params keeps the width from the layout. Cancel is pinned to the parent's
		// bottom edge and is the anchor of the whole chain.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cancelbtn.getLayoutParams());         
		lp.height = offset;         
		lp.setMargins(20, 0, 20, 5);         
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);         
		cancelbtn.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(poweredbtn.getLayoutParams());
		lp1.height=offset;
		lp1.setMargins(20,0,20,5);         
		// Each of the following buttons sits above the previous one, in this order: cancel,
		// powered, website, twitter, facebook, news, testimonials, about us, favourite.
		lp1.addRule(RelativeLayout.ABOVE,R.id.cancelbtn);
		poweredbtn.setLayoutParams(lp1);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ourwebsitebtn.getLayoutParams());
		lp2.height=offset;
		lp2.setMargins(20,0,20,5);         
		lp2.addRule(RelativeLayout.ABOVE,R.id.poweredbtn);
		ourwebsitebtn.setLayoutParams(lp2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(twitterbtn.getLayoutParams());
		lp3.height=offset;
		lp3.setMargins(20,0,20,5);         
		lp3.addRule(RelativeLayout.ABOVE,R.id.ourwebsitebtn);
		twitterbtn.setLayoutParams(lp3);
		RelativeLayout.LayoutParams lp4= new RelativeLayout.LayoutParams(facebookbtn.getLayoutParams());
		lp4.height=offset;
		lp4.setMargins(20,0,20,5);         
		lp4.addRule(RelativeLayout.ABOVE,R.id.twitterbtn);
		facebookbtn.setLayoutParams(lp4);
		RelativeLayout.LayoutParams lp5= new RelativeLayout.LayoutParams(newsbtn.getLayoutParams());
		lp5.height=offset;
		lp5.setMargins(20,0,20,5);         
		lp5.addRule(RelativeLayout.ABOVE,R.id.facebookbtn);
		newsbtn.setLayoutParams(lp5);
		RelativeLayout.LayoutParams lp6= new RelativeLayout.LayoutParams(testimonbtn.getLayoutParams());
		lp6.height=offset;
		lp6.setMargins(20,0,20,5);         
		lp6.addRule(RelativeLayout.ABOVE,R.id.newsbtn);
		testimonbtn.setLayoutParams(lp6);
		RelativeLayout.LayoutParams lp7= new RelativeLayout.LayoutParams(aboutusbtn.getLayoutParams());
		lp7.height=offset;
		lp7.setMargins(20,0,20,5);         
		lp7.addRule(RelativeLayout.ABOVE,R.id.testimonbtn);
		aboutusbtn.setLayoutParams(lp7);
		RelativeLayout.LayoutParams lp8= new RelativeLayout.LayoutParams(favoritebtn.getLayoutParams());
		lp8.height=offset;
		lp8.setMargins(20,0,20,5);         
		lp8.addRule(RelativeLayout.ABOVE,R.id.aboutusbtn);
		favoritebtn.setLayoutParams(lp8);



	}

	public void setListener(){
		aboutusbtn.setOnClickListener(buttonClickListener);
		newsbtn.setOnClickListener(buttonClickListener);
		facebookbtn.setOnClickListener(buttonClickListener);
		testimonbtn.setOnClickListener(buttonClickListener);
		favoritebtn.setOnClickListener(buttonClickListener);
		twitterbtn.setOnClickListener(buttonClickListener);
		ourwebsitebtn.setOnClickListener(buttonClickListener);
		poweredbtn.setOnClickListener(buttonClickListener);
		cancelbtn.setOnClickListener(buttonClickListener);

	}

	/**
	 * One listener for every button. The hidden twitter, facebook, testimonials and favourite
	 * buttons have no branch, so clicking them would do nothing.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.aboutusbtn){
				// The dialog id constant is inherited from MyOptionMenu, which also builds the
				// dialog.
				showDialog(MENU_ABOUTUS_DIALOG);
			}
			else if (v.getId() == R.id.newsbtn) {
				startActivity(new Intent(AdditionalInfo.this, MyPager.class));
			}
			else if (v.getId() == R.id.ourwebsitebtn) {
				Intent my_intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
				startActivity(my_intent);
			}
			else if(v.getId() == R.id.poweredbtn){
				Intent intent=new Intent();
				intent.setClass(AdditionalInfo.this, Feedback.class);
				startActivity(intent);
			}else if(v.getId() == R.id.cancelbtn){
				// Home is started first and this screen is then finished, so it does not stay on
				// the back stack.
				startActivity(new Intent(AdditionalInfo.this, Home.class));
				finish();
			}

		}
	};
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the screen; Home is then started, just as Cancel does.
		super.onBackPressed();
		 startActivity(new Intent(AdditionalInfo.this, Home.class));
			finish();
   
	}


}
