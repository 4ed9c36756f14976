/*
 * Lists the logged messages whose status is 1 for the keyword saved in the default preferences,
 * newest first, as three-line rows showing the message text, the sender and a short time label.
 * onCreate binds a SimpleAdapter to the shared list field. Both onCreate and onResume fill that
 * list through addDBItem, which gets a cursor from getData and turns each row's stored time into a
 * label with getDateFormat. The retry button is always hidden here, and pressing back opens Home.
 */
package com.velrirel.swiftsms2web;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SentSms extends ListActivity {
    Bundle bundle;
    private int sent_sms_count;
    private ListView lv;
    private SharedPreferences settings;
    SimpleAdapter sentSmsAdapter;
    /**
     * Static, so every instance shares one helper and database; getData replaces both on each
     * reading.
     */
    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase db = null;
    private Button btnRetry = null;
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bundle = savedInstanceState;
        setContentView(R.layout.sms_status);
        this.btnRetry = (Button) findViewById(R.id.btnRetry);
        this.btnRetry.setVisibility(View.GONE);
        // The keys line1 to line3 feed text1 to text3, so addDBItem must fill each row map under
        // exactly these keys.
        this.sentSmsAdapter = new SimpleAdapter(this, this.list, R.layout.sms_status_row, new String[]{"line1", "line2", "line3"}, new int[]{R.id.text1, R.id.text2, R.id.text3});
        setListAdapter(this.sentSmsAdapter);
        this.lv = getListView();
        this.lv.setTextFilterEnabled(true);
        addDBItem();
    }

    private void addDBItem() {
        Cursor display_data = getData();
        this.sent_sms_count = display_data.getCount();
        while (display_data.moveToNext()) {
            // getDateFormat parses this string back with Date(String), so the pattern and its
            // English day and month names must stay in a form that constructor accepts.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            // With a null projection the cursor holds every column in table order, so indexes 4, 2
            // and 3 are read as epoch milliseconds, sender and message text.
            long date_long = display_data.getLong(4);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date_long);
            Date date = c.getTime();
            String date_str = formatter.format(date);
            String sender = display_data.getString(2);
            String msg = display_data.getString(3);
            // The label may be null when parsing fails, which leaves that row's third line empty.
            String datetime = getDateFormat(date_str);
            HashMap<String, String> item = new HashMap<>();
            item.put("line1", msg);
            item.put("line2", sender);
            item.put("line3", datetime);
            this.list.add(item);
        }
        // Tells the list view to redraw after the whole batch is added, not once per row.
        this.sentSmsAdapter.notifyDataSetChanged();
    }

    private Cursor getData() {
        this.settings = PreferenceManager.getDefaultSharedPreferences(this);
        String keyword = this.settings.getString("keyword", "");
        // Each create and resume reads anew; the helper of the last reading is done with
        if (dbHelper != null) dbHelper.close();
        dbHelper = new DatabaseHelper(this);
        db = dbHelper.getReadableDatabase();
        String selection = "keyword=? AND sms_status=?";
        String[] selectionArgs = {keyword, "1"};
        // date_time DESC puts the newest message at the top of the list.
        Cursor display_data = db.query("log", null, selection, selectionArgs, null, null, "date_time DESC");
        // Lets the activity deactivate and close the cursor along with its own lifecycle.
        startManagingCursor(display_data);
        return display_data;
    }

    /**
     * Compares "MMM dd" labels. A message from today at 14:05 gives "02:05 PM", one from yesterday
     * gives "Yesterday 02:05 PM", and anything older gives only its month and day.
     */
    public String getDateFormat(String db_date) {
        try {
            SimpleDateFormat formatter_today = new SimpleDateFormat("hh:mm aaa");
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
            Date dt = new Date(db_date);
            Calendar c = Calendar.getInstance();
            // Moves the calendar back one day so its label can be matched against the message's
            // label.
            c.add(Calendar.DATE, -1);
            String yesterday = formatter.format(c.getTime());
            String current_dt = formatter.format(new Date());
            String new_db_date = formatter.format(dt);
            String dt_today = formatter_today.format(dt);
            if (new_db_date.equals(current_dt)) {
                return dt_today;
            }
            if (new_db_date.equals(yesterday)) {
                return "Yesterday " + dt_today;
            }
            return new_db_date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already filled the list, so it is cleared here to stop every row from
        // appearing twice.
        this.list.clear();
        addDBItem();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens Home, so back never returns to this list.
        Intent i = new Intent(this, Home.class);
        finish();
        startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
