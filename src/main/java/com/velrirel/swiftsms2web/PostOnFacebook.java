/*
 * Has no screen of its own. On creation it sends the text from the SCHEDULE_SHARING extra and
 * ScreenShot.png from the external storage root to the Facebook app, shows a toast if that app is
 * missing, and then finishes.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Hands the share text and the saved ScreenShot.png on to the Facebook app, then closes.
 */
public class PostOnFacebook extends Activity {

	public static final String SCHEDULE_SHARING = "SCHEDULE_SHARING";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File screenshot = new File(Environment.getExternalStorageDirectory(), "ScreenShot.png");
		Intent post = new Intent(Intent.ACTION_SEND);
		post.setType("image/png");
		// Naming the package keeps other share targets out; when that app is absent, startActivity
		// throws and the catch below handles it.
		post.setPackage("com.facebook.katana");
		post.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(SCHEDULE_SHARING));
		post.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
		try {
			startActivity(post);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Facebook app is not installed.", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
