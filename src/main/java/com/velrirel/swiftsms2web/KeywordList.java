/*
 * Lists the saved keywords and lets the user open, add, delete, enable or disable each one. It
 * also switches the SMS forward type between "Forward All" and "Keyword Based". onCreate loads the
 * keyword table into a SimpleAdapter and records each row's enable flag in key_states. A long
 * press stores the row's id and text in keyId, sel_keyword and preferences, then shows the icon
 * menu, whose actions all work on that keyId. Moving to another screen, including after a delete,
 * finishes this activity first, so the list is reloaded from the database on return.
 */
package com.velrirel.swiftsms2web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeywordList extends ListActivity implements View.OnClickListener {

	private ListView lv;
	private static DatabaseHelper dbHelper;
	private static SQLiteDatabase db;
	private ArrayList <HashMap <String,Object>>list= new ArrayList<HashMap<String,Object>>();
	private SimpleAdapter keywords;

	/**
	 * EDIT, DELETE and KEY_STATE are item ids in the icon menu. DELETE_ALERT and KEY_STATE are
	 * also showDialog ids, and MENU, value 1, is the dialog id of the icon menu itself.
	 */
	private final int CONTEXT_MENU_ID= Menu.FIRST;
	private final int EDIT= Menu.FIRST;
	private final int DELETE= Menu.FIRST+1;
	private final int DELETE_ALERT= 3;
	private final int KEY_STATE= 4;

	private TextView tv_addKeyword;

	private Bundle bundle;
	private static Intent intent;
	private Intent i;
	/**
	 * Id of the keyword last tapped or long-pressed; the menu actions, the dialogs and
	 * editKeyState all act on it.
	 */
	String keyId;

	/**
	 * Maps keyword id text to its enabled state; addItem fills it, editKeyState updates it and the
	 * KEY_STATE dialog reads it.
	 */
	private HashMap <String, Boolean> key_states= new HashMap<String, Boolean>();

	private IconContextMenu iconContextMenu = null;
	private static final int ADD_ITEM_ID = Menu.FIRST;
	private static final int MENU= 1;

	private static final String DEFAULT_FORWARD_TYPE ="Keyword Based";		
	private static final String PREF_FORWARD_TYPE ="FORWARD_TYPE";	
	private static final String KEYWORD_LIST ="KEYWORD_LIST";

	private LinearLayout ll_kList;
	private LinearLayout ll_fType;
	private Button btn_add;
	private TextView tv_fType;
	private TextView tv_fTypeStatus;
	private ImageView i_view;

	private TextView tv_empty; 

	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

	private static final int SMS_FORWARD_DIALOG = 5;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.keyword_list);

		ll_kList= (LinearLayout) findViewById(R.id.ll_kList);
		ll_fType= (LinearLayout) findViewById(R.id.ll_fType);

		tv_fType= (TextView) findViewById(R.id.fType);
		tv_fTypeStatus= (TextView) findViewById(R.id.fTypeStatus);

		ll_fType.setOnClickListener(this);

		settings= PreferenceManager.getDefaultSharedPreferences(this);			

		// Defaults to "Keyword Based"; only that exact value shows the keyword list, and any other
		// value hides it.
		String forward_type= settings.getString(PREF_FORWARD_TYPE,DEFAULT_FORWARD_TYPE);
		tv_fTypeStatus.setText(forward_type);

		if (forward_type.equals(DEFAULT_FORWARD_TYPE)) {
			ll_kList.setVisibility(View.VISIBLE);
			tv_fType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.k24), null);	
		}
		else {
			ll_kList.setVisibility(View.GONE);
			tv_fType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.all), null);	
		}

		if(Home.ad_enabled) {		
			adMobView();
		}

		Resources res = getResources(); 
		iconContextMenu = new IconContextMenu(
				this, MENU
				);

		iconContextMenu.addItem(res, "Edit", R.drawable.ic_1, EDIT);
		iconContextMenu.addItem(res, "Delete", R.drawable.delete, DELETE);
		iconContextMenu.addItem(res, "Key State", R.drawable.ic_check, KEY_STATE);

		iconContextMenu.setOnClickListener(
				new IconContextMenu.IconContextMenuOnClickListener() {
					public void onClick(int menuId) {
						switch(menuId) {
							case EDIT:
								// The editor receives the selected id as the "SelKeyId" extra.
								i= new Intent(KeywordList.this, EditKeyword.class);
								i.putExtra("SelKeyId", keyId);
								finish();
								startActivity(i);
								break;
							case DELETE:
								showDialog(DELETE_ALERT);
								break;

							case KEY_STATE:
								// Built anew on each showing, so it shows this keyword's state.
								removeDialog(KEY_STATE);
								showDialog(KEY_STATE);
								break;
						}
					}
				});

		this.bundle= icicle;	

		dbHelper= new DatabaseHelper(this);

		// Binds each map's "id" and "line1" to the row's id and text1 views; click handlers read
		// the database id back from the id view.
		keywords= new SimpleAdapter (this, list, R.layout.two_line_row,
				new String [] {"id", "line1"}, 
				new int[] {R.id.id, R.id.text1});

		setListAdapter(keywords);

		// Must run after keywords is created, because addItem calls notifyDataSetChanged on it.
		addItem();	

		lv= getListView();
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The id is read from the row's view, not from the position, so it is the database
				// id of the keyword shown.
				TextView tv_id= (TextView) view.findViewById(R.id.id);

				keyId= tv_id.getText().toString();
				i= new Intent(KeywordList.this,EditKeyword.class);
				i.putExtra("SelKeyId",keyId);
				finish();
				startActivity(i);
			}
		});

		lv.setOnItemLongClickListener(ctx_menu_ls);

		btn_add=(Button) findViewById(R.id.add);
		btn_add.setOnClickListener(add_listener);

	}

	private View.OnClickListener add_listener=new View.OnClickListener() 
	{
		public void onClick(View v)
		{
			Intent i= new Intent(KeywordList.this, AddKeyword.class);
			finish();
			startActivity(i);
		}
	};
	public void onClick(View v) {

		switch(v.getId()) {

			case R.id.ll_fType:
				showDialog(SMS_FORWARD_DIALOG);
				break;
		}		
	}

	private AdapterView.OnItemLongClickListener ctx_menu_ls= new AdapterView.OnItemLongClickListener() 
	{
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id)
		{
			TextView v= (TextView) view.findViewById(R.id.text1);
			TextView tv_id= (TextView) view.findViewById(R.id.id);

			keyId= tv_id.getText().toString();
			// Kept for the toast shown by deleteKeyword.
			sel_keyword= v.getText().toString();

			// "sel_keyid" is the key InteractiveKeyDialog reads to find the row to edit.
			editor= settings.edit();
			editor.putString("sel_keyid",keyId);
			editor.putString("keycode",sel_keyword);
			editor.commit();

			showDialog(MENU);
			return true;		
		}
	};

	//When menu button is option is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		if (item.getItemId() == R.id.settings) {
			intent= new Intent(this,SettingsImg.class);
			finish();
			startActivity(intent);
		}
		else if (item.getItemId() == R.id.home) {
			intent= new Intent(this,Home.class);
			finish();
			startActivity(intent);
		}
		return true;
	}

	/**
	 * Appends one map per keyword row, in the newest-id-first order from getData. Columns are read
	 * by index: 0 is the id, 1 the keyword text and 2 the enable flag. Only the text "1" counts as
	 * enabled, so "1" maps to true and "0" to false.
	 */
	private void addItem() 
	{		
		Cursor cur = getData();
		while(cur.moveToNext()) 
		{
			HashMap<String, Object> item= new HashMap<String,Object>();

			String id= cur.getString(0);
			String keyword= cur.getString(1);
			String enable= cur.getString(2);
			if(enable.equals("1"))
				key_states.put(id,true);
			else
				key_states.put(id,false);

			item.put("id",id);
			item.put("line1",keyword);										
			list.add(item);
		}
		keywords.notifyDataSetChanged();
	}

	private Cursor getData() {
		db= dbHelper.getReadableDatabase();
		// startManagingCursor ties the cursor's life to this activity, so it is not closed here.
		Cursor mCursor = db.query("keyword", null, null, null, null, null, "id desc");
		startManagingCursor(mCursor);
		return mCursor;
	}


	protected void onBackPress()
	{
		super.onBackPressed();
		Intent i= new Intent(this,Home.class);
		finish();
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.keylist_menu, menu);
		return true;
	}

	/**
	 * showDialog builds each id only once and then reuses the result. Values read here are
	 * therefore taken when that id is first shown; KEY_STATE is removed before each showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		// The icon menu gets the "Keyword Settings" title.
		if (id == MENU) {
			dialog = iconContextMenu.createMenu("Keyword Settings");
		} else {
			switch(id) {
				case MENU:
					dialog = iconContextMenu.createMenu("Menu Title");
					break;

				case DELETE_ALERT:
					dialog= new AlertDialog.Builder(this)
					.setIcon(R.drawable.warning2)
					.setTitle("Delete Keyword")
					.setMessage("Do you really want to delete this keyword?")
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// keyId is read when OK is pressed, so the reused dialog deletes the
							// keyword most recently long-pressed.
							deleteKeyword(keyId);	
						}
					})

					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int whichButton)
						{}
					})
					.create();				
					break;

				case KEY_STATE:
					// The checked state is taken from key_states while the dialog is being built.
					boolean key_enabled= key_states.get(keyId);
					String []item= {"Key Enable"};
					boolean []bool_values= new boolean[1];
					if(key_enabled)
						bool_values[0]= key_enabled;
					else
						bool_values[0]= key_enabled;

					dialog= new AlertDialog.Builder(this)
					.setTitle("KEY STATE")
					.setMultiChoiceItems(item, bool_values, 
							new DialogInterface.OnMultiChoiceClickListener() 
					{

						public void onClick(DialogInterface dialog,	int whichButton, boolean isChecked) 
						{
							// Each toggle is written to the database at once, with no separate
							// confirm step.
							if(isChecked)
							{
								editKeyState(keyId,isChecked);
								Toast.makeText(getApplicationContext(), "Key Enabled", Toast.LENGTH_SHORT).show();
							}
							else
							{
								editKeyState(keyId,isChecked);
								Toast.makeText(getApplicationContext(), "Key Disabled", Toast.LENGTH_SHORT).show();
							}
						}
					})
					.create();
					break;

				case SMS_FORWARD_DIALOG:
					// A stored value other than the two choices is reset to "Keyword Based" in
					// preferences and preselected as item 1.
					String forward_type= settings.getString(PREF_FORWARD_TYPE,DEFAULT_FORWARD_TYPE);
					int checked_item;
					final CharSequence[] items = {"Forward All","Keyword Based"};

					if(forward_type.equals("Forward All"))
						checked_item=0;
					else
						if(forward_type.equals(DEFAULT_FORWARD_TYPE))
							checked_item=1;
						else {	
							checked_item=1;
							editor= settings.edit();
							editor.putString(PREF_FORWARD_TYPE,DEFAULT_FORWARD_TYPE);
							editor.commit();
						}

					dialog = new AlertDialog.Builder(this).setTitle("SMS Forward Type")
							.setSingleChoiceItems(items,checked_item, 
									new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int item) 
						{
							Toast.makeText(getApplicationContext(), items[item], Toast.LENGTH_SHORT).show();

							editor= settings.edit();

							editor.putString(PREF_FORWARD_TYPE,items[item].toString());		
							editor.commit();

							// dismissDialog keeps the dialog for reuse; the next showing starts
							// with the list state the user last picked.
							dismissDialog(id);

							// Applies the same visibility and icon rule that onCreate uses, so the
							// screen matches the new preference without a restart.
							if(items[item].toString().equals(DEFAULT_FORWARD_TYPE)) {
								ll_kList.setVisibility(View.VISIBLE);
								tv_fType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.k24), null);	
							}
							else {
								ll_kList.setVisibility(View.GONE);
								tv_fType.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.all), null);	
							}

							tv_fTypeStatus.setText(items[item].toString());			
						}
					}).create();		

					break;

				default:
					dialog = super.onCreateDialog(id);
					break;
			}
		}

		return dialog;
	}

	/**
	 * Sets the enable column of the row whose id is keyId; SQLite stores the Boolean as 1 or 0,
	 * which addItem reads back as "1" for enabled. key_states is updated too, so a rebuilt
	 * KEY_STATE dialog shows the new state.
	 */
	private void editKeyState(String id, Boolean state)
	{
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("enable", state);
		String selection = "id=?";
		String[] selectionArgs= {keyId};

		db.update("keyword", values,selection,selectionArgs);
		key_states.put(keyId, state);
	}

	String sel_keyword;
	private void deleteKeyword(String id)
	{
		db = dbHelper.getWritableDatabase();  
		String selection = "id=?";
		String selectionArgs[]= {id};
		// After the delete, the activity restarts itself so the list is rebuilt from the table;
		// the toast names the keyword from the last long press.
		db.delete("keyword",selection,selectionArgs);
		Toast.makeText(getApplicationContext(),"'"+sel_keyword +"' Keyword Deleted",Toast.LENGTH_SHORT).show();
		i= new Intent(KeywordList.this,KeywordList.class);
		finish();
		startActivity(i);
	}

	/**
	 * Adds a banner ad to the linearLayout container and loads it with colour extras given as hex
	 * RGB strings.
	 */
	public void adMobView() 
	{
		Map<String, Object> extras= new HashMap<String, Object>();
		extras.put("color_bg", "AAAAFF");
		extras.put("color_bg_top", "FFFFFF");
		extras.put("color_border", "FFFFFF");
		extras.put("color_link", "000080");
		extras.put("color_text", "808080");
		extras.put("color_url", "008000");

		LinearLayout layout= (LinearLayout) findViewById(R.id.linearLayout);
		AdView adView = new AdView(this,AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		layout.addView(adView);
		AdRequest req = new AdRequest();
		req.setExtras(extras);
		adView.loadAd(req);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Intent i= new Intent(this, SettingsImg.class);
		finish();
		startActivity(i);	
	}
}
