/*
 * Edits or deletes one row of the keyword table, chosen by the id passed in the "SelKeyId" intent
 * extra. On creation it shows or hides the ad banner, opens the database through DatabaseHelper
 * and fills the form from the stored row. Save writes the keyword text and enabled flag back,
 * while the Delete button asks for confirmation before removing the row. Both paths, and the back
 * key, finish this screen and open another activity in its place.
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class EditKeyword extends Activity implements View.OnClickListener {

	/**
	 * Static, so the helper, the open database and the selected id are shared by every instance
	 * and replaced each time onCreate, a save or a delete runs.
	 */
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;

	private TextView tv_title;
	private EditText et_keyword;
	private CheckBox cb_enable;
	private EditText et_replyText;

	private Button btn_save;
	private Button btn_cancel;
	private ImageView btn_help;

	private final static int DELETE_ALERT = 1;
	private LinearLayout interactive_layout;
	private static String keyId;
	public static boolean isSendRes = false;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.keyword);
		Intent intent = getIntent();
		// The extras must be non-null and carry SelKeyId; the id stays a String because it is only
		// used as a selection argument.
		keyId = intent.getExtras().getString("SelKeyId");

		// AdMob View
		if (Home.ad_enabled) {
			adMobView();
		} else {
			LinearLayout adView = (LinearLayout) findViewById(R.id.linearLayout);
			adView.setVisibility(View.GONE);
		}
		// database helper
		dbHelper = new DatabaseHelper(this);
		initializeFields();
	}

	protected void initializeFields() {
		tv_title = (TextView) findViewById(R.id.title);
		et_keyword = (EditText) findViewById(R.id.keyword);
		cb_enable = (CheckBox) findViewById(R.id.enable);
		et_replyText = (EditText) findViewById(R.id.replyText);
		btn_save = (Button) findViewById(R.id.save);
		btn_cancel = (Button) findViewById(R.id.cancel);
		btn_help = (ImageView) findViewById(R.id.example_help);
		btn_help.setVisibility(View.GONE);

		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		tv_title.setText("Edit Keyword");
		// The cancel button is relabelled, and onClick makes it open the delete confirmation
		// instead of cancelling.
		btn_cancel.setText("Delete");

		db = dbHelper.getReadableDatabase();

		String selection = "id=?";
		String[] selectionArgs = { keyId };

		Cursor cursor = db.query(DatabaseHelper.keywordTbl, null, selection,
				selectionArgs, null, null, null);
		// id is the primary key, so at most one row matches; if none does, the form stays empty.
		while (cursor.moveToNext()) {
			// Column indexes follow CREATE_KEYWORD_TABLE: 1 is keyword and 2 is enable.
			et_keyword.setText(cursor.getString(1));
			String isEnable = cursor.getString(2);

			cb_enable.setVisibility(View.VISIBLE);
			// A saved true flag is stored in the TEXT column as "1", so only that value checks the
			// box; "0" leaves it unchecked.
			if (isEnable.equals("1"))
				cb_enable.setChecked(true);
			if (Home.VERSION.equals("pro"))
				et_replyText.setEnabled(true);
		}
		cursor.close();
	}

	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked == true) {
				if (Home.VERSION.equals("lite")) {
					Toast.makeText(getApplicationContext(),
							"For customised reply Get 'PRO' Version.",
							Toast.LENGTH_SHORT).show();
					et_replyText.setVisibility(View.VISIBLE);
					et_replyText.setText("Thanks");
				} else if (Home.VERSION.equals("pro")) {
					et_replyText.setVisibility(View.VISIBLE);
					et_replyText.setEnabled(true);
				}
			} else {
				et_replyText.setVisibility(View.INVISIBLE);
			}
		}
	};

	public void onClick(View v) {
		if (v.getId() == R.id.save) {
			updateKeyword();
		} else if (v.getId() == R.id.cancel) {
			showDialog(DELETE_ALERT);
		}
	}

	private void updateKeyword() {
		String keyword = et_keyword.getText().toString();
		boolean state = cb_enable.isChecked();
		// Only the exact empty string is rejected; a keyword made of spaces passes and is saved.
		if (keyword.equals("")) {
			Toast.makeText(getApplicationContext(),
					"Keyword should not be empty!", Toast.LENGTH_SHORT).show();
		} else {
			editKeyword(keyword, state);
			Intent i = new Intent(this, KeywordList.class);
			// finish() only schedules this activity to close, so the following startActivity still
			// runs and KeywordList replaces this screen.
			finish();
			startActivity(i);
		}
	}

	private void editKeyword(String keyword, boolean state) {
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.colKeyword, keyword);
		// Booleans are written as 1 or 0, which the TEXT column keeps as "1" or "0"; autoreply is
		// reset to false on every save, so saving clears any auto-reply flag.
		values.put(DatabaseHelper.colEnable, state);
		values.put(DatabaseHelper.colAutoReply, false);

		String selection = "id=?";
		String[] selectionArgs = { keyId };

		// replytext is not in values, so the stored reply text is left as it was.
		db.update(DatabaseHelper.keywordTbl, values,
				selection, selectionArgs);
		// Shown even when no row matched.
		Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
	}

	private void deleteKeyword(String id) {
		db = dbHelper.getWritableDatabase();
		String selection = "id=?";
		String[] selectionArgs = { id };
		long deletedRows = db.delete(DatabaseHelper.keywordTbl, selection,
				selectionArgs);
		// delete returns the number of rows removed; 0 means no row had this id, and then no
		// message is shown.
		if (deletedRows > 0) {
			Toast.makeText(getApplicationContext(), "Deleted",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Google AdMob
	public void adMobView() {
		// Google AdMob
		Map<String, Object> extras_amp = new HashMap<String, Object>();
		extras_amp.put("color_bg", "AAAAFF");
		extras_amp.put("color_bg_top", "FFFFFF");
		extras_amp.put("color_border", "FFFFFF");
		extras_amp.put("color_link", "000080");
		extras_amp.put("color_text", "808080");
		extras_amp.put("color_url", "008000");

		// Create the AdView.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// The banner goes into the same linearLayout that onCreate hides when ads are disabled;
		// the extras map carries hex colour strings for the ad's styling.
		AdView adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		linearLayout.addView(adView);
		AdRequest req = new AdRequest();
		req.setExtras(extras_amp);
		adView.loadAd(req);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// showDialog caches the dialog it gets here, so this builder runs once per activity
		// instance, while keyId is still read at the moment Ok is pressed.
		switch (id) {
		case DELETE_ALERT:
			dialog = new AlertDialog.Builder(EditKeyword.this)
					.setIcon(R.drawable.warning2)
					.setTitle("Delete Keyword")
					.setMessage("Do you really want to delete this keyword?")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									deleteKeyword(keyId);
									Intent i = new Intent(EditKeyword.this,
											KeywordList.class);
									finish();
									startActivity(i);

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								// Empty handler: the dialog closes by itself and nothing is
								// deleted.
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			return dialog;

		default:
			dialog = null;
		}
		return super.onCreateDialog(id);
	}

	// Back key Mapping
	public void onBackPressed() {
		// The default handling finishes this activity; SettingsImg is then started, so back leads
		// there rather than to the previous screen.
		super.onBackPressed();
		Intent i = new Intent(this, SettingsImg.class);
		finish();
		startActivity(i);
	}

}
