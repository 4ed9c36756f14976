/*
 * Collects feedback text and, on Submit, opens a mail app with the text as the body and the app
 * name plus " feedback" as the subject. Cancel just closes the screen.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Lets the user write feedback; Submit hands it to the mail app.
 */
public class Feedback extends Activity implements View.OnClickListener {

	private EditText et_feedback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		et_feedback = (EditText) findViewById(R.id.txt_feedback);
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			finish();
			return;
		}
		// Trimmed first, so text made only of spaces counts as empty and is refused.
		String feedback = et_feedback.getText().toString().trim();
		if (feedback.equals("")) {
			Toast.makeText(this, "Please write your feedback first.", Toast.LENGTH_SHORT).show();
			return;
		}
		// SENDTO with a bare mailto address lets only mail apps take the intent.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
		mail.putExtra(Intent.EXTRA_TEXT, feedback);
		try {
			startActivity(mail);
			// The screen closes only after a mail app was found, so when none is found the text
			// stays for another try.
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
