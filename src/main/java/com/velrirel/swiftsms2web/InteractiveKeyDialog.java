/*
 * A dialog for editing one interactive key's settings: a delimiter chosen from a spinner, a URL
 * and a send-response flag. The constructor reads the selected key id from default preferences and
 * inflates the layout. In "edit" mode it then fills the fields from the interactive table row with
 * that id. Results leave through public static fields. delimiter changes on every spinner
 * selection, while url and isSendRes are copied only when the dialog is cancelled.
 */
package com.velrirel.swiftsms2web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class InteractiveKeyDialog extends Dialog implements AdapterView.OnItemSelectedListener,DialogInterface.OnCancelListener {

	Context ctx;

	private SharedPreferences settings;
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;
	
	private Spinner sp_delimiter;
	private EditText et_url;
	private CheckBox cb_isSendRes; 

	/**
	 * Static, so the last values are shared by every instance and remain after the dialog is gone.
	 */
	public static boolean isSendRes;
	public static String delimiter, url, keyId;
	
	public InteractiveKeyDialog(Context ctx_,String ref) {
		super(ctx_);
		
		ctx= ctx_;
		settings= PreferenceManager.getDefaultSharedPreferences(ctx);
		// Written by KeywordList's long-press handler under the same "sel_keyid" key.
		keyId= settings.getString("sel_keyid", "");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialogView();
		// Created after the views exist but before initialiseFields, which needs both the helper
		// and the views.
		dbHelper= new DatabaseHelper(ctx);
		
		// Any other ref value, with case ignored, leaves the fields at their layout defaults.
		if(ref.equalsIgnoreCase("edit"))
			initialiseFields();
		
		this.setOnCancelListener(this);
		
	}
	
	protected void showDialogView() {

		LayoutInflater inflater= (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout= inflater.inflate(R.layout.interective_dialog,null);
		// The content must be added first, because the findViewById calls below search this
		// dialog's content.
		addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		sp_delimiter= (Spinner) findViewById(R.id.delimiter);
		et_url= (EditText) findViewById(R.id.url);
		cb_isSendRes= (CheckBox) findViewById(R.id.sendResponse);
		
		sp_delimiter.setOnItemSelectedListener(this);
	}

	public void initialiseFields() {

		db = dbHelper.getReadableDatabase();
		
		String selection = "id=?";
		String selectionArgs[]= {keyId};
		
		// A null projection returns every column, so the reads below go by index: 2 is the URL, 3
		// the delimiter and 4 the send flag.
		Cursor mCursor = db.query("interactive", null, selection, selectionArgs, null, null, null);

		// If several rows share the id, the last one's values stay in the fields; with no row, the
		// fields keep their defaults.
		while(mCursor.moveToNext()) 
		{
			et_url.setText(mCursor.getString(2));
			
			ArrayAdapter aa= (ArrayAdapter) sp_delimiter.getAdapter();
			// Maps the stored delimiter text back to its index in the spinner's adapter.
			sp_delimiter.setSelection(aa.getPosition(mCursor.getString(3))); 
						
			// The flag is stored as integer text, and any nonzero value checks the box: "1" checks
			// it and "0" clears it.
			cb_isSendRes.setChecked(Integer.parseInt(mCursor.getString(4))!=0);
		}
		mCursor.close();
		db.close();
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
	{
		delimiter = parent.getItemAtPosition(pos).toString();
	}
	
	public void onNothingSelected(AdapterView<?> parent) {}

	public void onCancel (DialogInterface dialog) 
	{
		// Only cancelling copies these, so if the dialog closes any other way, url and isSendRes
		// keep their earlier values.
		isSendRes= cb_isSendRes.isChecked();
		url = et_url.getText().toString();
	}

};
