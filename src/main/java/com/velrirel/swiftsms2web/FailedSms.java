/*
 * Lists the failed forwards logged for the keyword saved in preferences and lets the user retry
 * them all. getData queries log rows with status 0 for that keyword, newest first. addDBItem turns
 * those rows into three-line items in the list the adapter shares, and it runs on each resume and
 * after a retry. onClick forwards each failed row again through SmsForwarder.forward, marks the
 * ones that go as status 1, and refreshes the list.
 */
package com.velrirel.swiftsms2web;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists the failed SMS of the chosen keyword; Retry forwards them again and marks those that go
 * as sent.
 */
public class FailedSms extends ListActivity implements View.OnClickListener {
    private SharedPreferences settings;
    SimpleAdapter failedSmsAdapter;
    private static DatabaseHelper dbHelper = null;
    /**
     * Set by each getData call; the update in onClick uses the handle that the getData call just
     * before it opened.
     */
    private static SQLiteDatabase db = null;
    private Button btnRetry = null;
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place and the adapter
     * is then notified.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_status);
        this.btnRetry = (Button) findViewById(R.id.btnRetry);
        this.btnRetry.setVisibility(View.VISIBLE);
        this.btnRetry.setOnClickListener(this);
        this.failedSmsAdapter = new SimpleAdapter(this, this.list, R.layout.sms_status_row, new String[]{"line1", "line2", "line3"}, new int[]{R.id.text1, R.id.text2, R.id.text3});
        setListAdapter(this.failedSmsAdapter);
        getListView().setTextFilterEnabled(true);
    }

    private void addDBItem() {
        // Cleared first so that repeated resumes do not add the same rows twice.
        this.list.clear();
        Cursor display_data = getData();
        // The date labels that SentSms gives its rows
        SentSms dates = new SentSms();
        while (display_data.moveToNext()) {
            // Columns by position, as SentSms reads them: 2 sender, 3 message, 4 time in ms
            String date_str = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(display_data.getLong(4)));
            HashMap<String, String> item = new HashMap<>();
            item.put("line1", display_data.getString(3));
            item.put("line2", display_data.getString(2));
            item.put("line3", dates.getDateFormat(date_str));
            this.list.add(item);
        }
        display_data.close();
        this.failedSmsAdapter.notifyDataSetChanged();
    }

    private Cursor getData() {
        this.settings = PreferenceManager.getDefaultSharedPreferences(this);
        String keyword = this.settings.getString("keyword", "");
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        // Status 0 marks a failed forward and 1 a sent one, as SmsForwarder logs them.
        String[] selectionArgs = {keyword, "0"};
        return db.query("log", null, "keyword=? AND sms_status=?", selectionArgs, null, null, "date_time DESC");
    }

    @Override
    public void onClick(View v) {
        Cursor failed = getData();
        int total = failed.getCount();
        int went = 0;
        // Columns by position are 0 id, 1 keyword, 2 sender, 3 message and 4 time. The stored time
        // is sent again, not the time of the retry.
        while (failed.moveToNext()) {
            if (SmsForwarder.forward(this, failed.getString(1), failed.getString(2), failed.getString(3), failed.getLong(4))) {
                ContentValues values = new ContentValues();
                values.put(DatabaseHelper.colSmsStatus, 1);
                // Only rows that went through are updated; a row that fails again keeps status 0
                // and stays in the list.
                db.update("log", values, "id=?", new String[]{failed.getString(0)});
                went++;
            }
        }
        failed.close();
        // Inside SmsStatusTab, the tab titles follow
        if (getParent() instanceof SmsStatusTab)
            SmsStatusTab.updateTabTitle(went);
        // Reloads from the database, so rows just marked as sent drop out. For example, three
        // failed rows with two going through leave one, and the toast reads "2 of 3 SMS sent."
        addDBItem();
        Toast.makeText(this, went + " of " + total + " SMS sent.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        addDBItem();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens Home afresh instead of returning to whatever lay below
        // it.
        Intent i = new Intent(this, Home.class);
        finish();
        startActivity(i);
    }
}
