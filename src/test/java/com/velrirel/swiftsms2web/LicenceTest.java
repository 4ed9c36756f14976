/*
 * Tests licence handling and nearby system broadcasts under Robolectric. A refused registration
 * stores no subscription row and no key, while a subscription row past its end date is switched
 * off by UpgradeApp's check. The alarm receiver starts LicenceUpdateService, which schedules a
 * retry only when there is no network. Time-change broadcasts are counted and toasted, and
 * InteractiveKeyDialog loads stored settings and hands changes back through static fields. State
 * is written straight into the database and preferences before each action.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.velrirel.util.AlarmReceiver;
import com.velrirel.util.LicenceUpdateService;
import com.velrirel.util.UpgradeApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LicenceTest extends AppTestSupport {

	/**
	 * Counts every subscription row; a refused registration must leave 0.
	 */
	private int subscriptions() {
		Cursor c = db().query("subscription", null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void registrationIsRefusedByTheLicenceServerAndNothingIsStored() {
		Home home = startHome();
		// The dialog for id 13 is cached by showDialog, so the second call below shows the same
		// instance, whose key field is then filled.
		home.showDialog(13);
		AlertDialog register = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming with the key field empty gives the invalid-key toast.
		register.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Invalid Key. Registered again with a valid licence key.", ShadowToast.getTextOfLatestToast());

		home.showDialog(13);
		((EditText) register.findViewById(R.id.regKeyEt)).setText("ABCD-1234");
		// idle runs the posted check so its refusal toast exists before the asserts.
		register.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("The licence key is not valid.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, subscriptions());
		assertEquals("", prefs().getString("reg_key", ""));

		// The Home started afterwards hides the regKey view in dialog id 1 and reports not
		// registered.
		Home again = follow(home, Home.class);
		again.showDialog(1);
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, about.findViewById(R.id.regKey).getVisibility());
		assertFalse(new UpgradeApp(again).isRegistered());
	}

	@Test
	public void anExpiredLicenceIsDeactivated() {
		// The key is marked active with status "1" and also stored in preferences, but valid_till
		// is in the past, so only the date can fail the check.
		ContentValues row = new ContentValues();
		row.put("reg_key", "OLD-KEY");
		row.put("status", "1");
		row.put("valid_till", "2020-01-31");
		row.put("upgraded_on", "2019-01-31");
		db().insert("subscription", null, row);
		prefs().edit().putString("reg_key", "OLD-KEY").commit();

		// Besides returning false, the check writes the row back: column 2 reads "0" afterwards.
		assertFalse(new UpgradeApp(app).isRegistered());
		Cursor c = db().query("subscription", null, null, null, null, null, null);
		c.moveToFirst();
		assertEquals("0", c.getString(2));
		c.close();
	}

	@Test
	public void theAlarmStartsTheLicenceCheckWhichWaitsForTheNetwork() {
		Intent alarm = new Intent(app, AlarmReceiver.class);
		// The broadcast is handled on the main looper, so idle is needed before the started
		// service is visible.
		app.sendBroadcast(alarm);
		idle();
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(LicenceUpdateService.class.getName(), check.getComponent().getClassName());

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// With Robolectric's default active network the command schedules no alarm.
		Robolectric.buildService(LicenceUpdateService.class, check).create().startCommand(0, 1);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the command schedules an alarm about an hour ahead. The check
		// accepts 3600000 ms up to just under 3660000 ms, a minute of slack for the time before
		// the call.
		shadowOf(cm).setActiveNetworkInfo(null);
		long now = System.currentTimeMillis();
		Robolectric.buildService(LicenceUpdateService.class, check).create().startCommand(0, 2);
		long inAnHour = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - now;
		assertTrue(inAnHour >= 3600000L && inAnHour < 3660000L);
	}

	@Test
	public void timeChangesAreCountedAndToasted() {
		// Each ACTION_TIME_CHANGED bumps time_changed in preferences and toasts the new count; the
		// second gives "TIME_CHANGED 2".
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		assertEquals(2, prefs().getInt("time_changed", 0));
		assertTrue(ShadowToast.shownToastCount() >= 2);
		assertTrue(ShadowToast.showedToast("TIME_CHANGED 2"));
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		idle();
		// The date-change toast has only its label and a trailing space, with no count.
		assertEquals("DATE_CHANGED ", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("TIME_ZONE_CHANGED "));
	}

	@Test
	public void interactiveDialogShowsTheStoredSettingsAndHandsBackTheChoices() {
		long keyId = insertKeyword("ORDER", true);
		ContentValues row = new ContentValues();
		// The interactive row shares the keyword's id, and sel_keyid in preferences points the
		// dialog at it.
		row.put("id", keyId);
		row.put("keyType", "interactive");
		row.put("url", "http://example.org/ask");
		row.put("delimiter", ";");
		row.put("send_response", 1);
		db().insert("interactive", null, row);
		prefs().edit().putString("sel_keyid", String.valueOf(keyId)).commit();

		// The "edit" argument makes the dialog load the stored row; idle lets its views be filled
		// before they are read.
		InteractiveKeyDialog dialog = new InteractiveKeyDialog(startHome(), "edit");
		dialog.show();
		idle();
		EditText url = dialog.findViewById(R.id.url);
		Spinner delimiter = dialog.findViewById(R.id.delimiter);
		CheckBox sendResponse = dialog.findViewById(R.id.sendResponse);
		assertEquals("http://example.org/ask", url.getText().toString());
		assertEquals(";", delimiter.getSelectedItem());
		assertTrue(sendResponse.isChecked());

		// Selecting spinner position 2 updates the static delimiter at once, to "|".
		delimiter.setSelection(2);
		idle();
		assertEquals("|", InteractiveKeyDialog.delimiter);
		url.setText("http://example.org/other");
		sendResponse.setChecked(false);
		// The URL and checkbox reach their static fields only on cancel, so they are read after
		// cancel and idle.
		dialog.cancel();
		idle();
		assertEquals("http://example.org/other", InteractiveKeyDialog.url);
		assertFalse(InteractiveKeyDialog.isSendRes);
	}
}
