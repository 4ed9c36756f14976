/*
 * Drives Home through Robolectric and checks what it shows and does. The tests cover the welcome
 * dialog, the power button, the daily SMS counter, and the keyword list with counts, error marks
 * and grey disabled rows. They also cover the Forward All line, the small info controls, and the
 * long-press dialog that switches a keyword's state. Each test seeds preferences and database rows
 * through AppTestSupport, builds the activity, and reads views, dialogs, toasts, notifications and
 * started intents from the shadows.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTestSupport {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOpensWithPowerOffKeywordsCounterAndNetworkState() {
		// ORDER gets three logs, one of them failed and one three days old; STOP gets none and is
		// disabled.
		insertKeyword("ORDER", true);
		insertKeyword("STOP", false);
		long now = System.currentTimeMillis();
		insertLog("ORDER", "+15550001", "order 1", now, 1);
		insertLog("ORDER", "+15550001", "order 2", now, 0);
		insertLog("ORDER", "+15550001", "order 3", now - 3 * 86400000L, 1);

		// Built without first_run being set, so the welcome dialog is expected.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("WELCOME!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Start Service", text(home.getWindow().getDecorView(), R.id.power));
		// Only the two logs dated now count against the limit of 20; the one from three days back
		// does not.
		assertEquals("18/20 SMS limit remaining", text(home.getWindow().getDecorView(), R.id.smsCounter));

		ListView list = home.findViewById(R.id.listView3);
		assertEquals(2, list.getAdapter().getCount());
		View order = list.getAdapter().getView(0, null, list);
		assertEquals("ORDER", text(order, R.id.txtViewTitle));
		// All three ORDER logs count here, old and failed alike, and the row expects its error
		// mark visible while STOP's is gone.
		assertEquals(" (3) ", text(order, R.id.txtViewDescription));
		assertEquals(View.VISIBLE, order.findViewById(R.id.error).getVisibility());
		View stop = list.getAdapter().getView(1, null, list);
		assertEquals(Color.GRAY, ((TextView) stop.findViewById(R.id.txtViewTitle)).getCurrentTextColor());
		assertEquals(View.GONE, stop.findViewById(R.id.error).getVisibility());

		// Advances the main looper's clock by 600 ms and runs whatever falls due before the
		// network line is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(" Forwarding is Active", text(home.getWindow().getDecorView(), R.id.wifi));

		// The welcome dialog shows on the first run only
		ShadowDialog.reset();
		Robolectric.buildActivity(Home.class).setup();
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again == null || !again.isShowing());
	}

	@Test
	public void homeIsBuiltOnceOnStartAndAgainOnReturnPollingOnlyWhileShown() {
		prefs().edit().putString("first_run", "Y").commit();
		// Created on its own first, so the power view can be compared after the later lifecycle
		// steps.
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).create();
		Home home = controller.get();
		View power = home.findViewById(R.id.power);
		controller.start().postCreate(null).resume().visible();
		// The same view instance after start and resume shows the layout is not rebuilt at that
		// point.
		assertSame(power, home.findViewById(R.id.power));
		// A pending message 0 on Home's handler is the polling, and it is expected only while Home
		// is shown.
		assertTrue(home.handler.hasMessages(0));

		controller.pause().stop();
		assertFalse(home.handler.hasMessages(0));
		insertKeyword("NEW", true);
		// After the restart the list holds the keyword added while Home was stopped, so the list
		// is rebuilt on return.
		controller.restart().start().resume();
		assertEquals(1, ((ListView) home.findViewById(R.id.listView3)).getAdapter().getCount());
		assertTrue(home.handler.hasMessages(0));
	}

	@Test
	public void forwardAllShowsTheNonKeywordLineInsteadOfKeywords() {
		// Forward All with two NONE logs should show the non-keyword line with a count of 2 and
		// hide the error mark.
		prefs().edit().putString("FORWARD_TYPE", "Forward All").commit();
		insertLog("NONE", "+15550001", "hi", System.currentTimeMillis(), 1);
		insertLog("NONE", "+15550002", "yo", System.currentTimeMillis(), 1);
		Home home = startHome();
		assertEquals("SMS under 'Non-Keyword Base' (2)", text(home.getWindow().getDecorView(), R.id.miscellaneous_sms));
		assertEquals(View.VISIBLE, home.findViewById(R.id.miscl_sms).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.error).getVisibility());
	}

	@Test
	public void overTheDailyLimitTheCounterTurnsRed() {
		// 21 logs dated now are one over the limit of 20.
		for (int i = 0; i < 21; i++)
			insertLog("NONE", "+15550001", "m" + i, System.currentTimeMillis(), 1);
		Home home = startHome();
		TextView counter = home.findViewById(R.id.smsCounter);
		assertEquals("Your per day sms limit is over! ", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
	}

	@Test
	public void powerTurnsForwardingOnAndOffWithNotificationAndTones() {
		// Gives every data source a 200 ms clip so the shadow media player can prepare and play
		// the tones.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		prefs().edit().putBoolean("SOUND_ENABLED", true).commit();
		Home home = startHome();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// The first click turns forwarding on: button text, the power and FORWARDING_ENABLED
		// preferences, one notification, a playing tone and a toast.
		home.findViewById(R.id.power).performClick();
		assertEquals("Stop Service", text(home.getWindow().getDecorView(), R.id.power));
		assertEquals("ON", prefs().getString("power", ""));
		assertTrue(prefs().getBoolean("FORWARDING_ENABLED", false));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(home, "mp")).isPlaying());
		assertEquals("Service activated.", ShadowToast.getTextOfLatestToast());

		// The second click undoes all of it, including the notification.
		home.findViewById(R.id.power).performClick();
		assertEquals("Start Service", text(home.getWindow().getDecorView(), R.id.power));
		assertEquals("OFF", prefs().getString("power", ""));
		assertFalse(prefs().getBoolean("FORWARDING_ENABLED", true));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals("Service deactivated.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smallControlsOpenTheirDialogsSettingsAndToast() {
		// One log today leaves 19 of 20 in the remaining-SMS dialog.
		insertLog("NONE", "+15550001", "hi", System.currentTimeMillis(), 1);
		Home home = startHome();

		home.findViewById(R.id.smsCounter).performClick();
		AlertDialog remaining = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(remaining).getMessage().toString().endsWith("SMS remaining for the day: 19"));

		home.findViewById(R.id.net_info).performClick();
		AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("NOTE", shadowOf(note).getTitle().toString());
		assertEquals(home.getString(R.string.net_info), shadowOf(note).getMessage().toString());

		home.findViewById(R.id.signals).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

		home.findViewById(R.id.forward_status).performClick();
		// With no FORWARD_TYPE set, the toast reports keyword-based forwarding.
		assertEquals("SMS are being forwarded on Keyword bases.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressOnAKeywordSwitchesItsState() {
		insertKeyword("ORDER", true);
		insertKeyword("STOP", false);
		Home home = startHome();
		ListView list = home.findViewById(R.id.listView3);
		// Long-press on the disabled STOP row at position 1; its dialog's first item is expected
		// unchecked.
		View stop = list.getAdapter().getView(1, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, stop, 1, 0);
		// Runs the main looper's queued work before the dialog's checked state is read.
		idle();
		assertFalse(latestAlert().getListView().isItemChecked(0));
		latestAlert().onBackPressed();

		View row = list.getAdapter().getView(0, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog keyState = latestAlert();
		assertEquals("KEY STATE", shadowOf(keyState).getTitle().toString());
		idle();
		assertTrue(keyState.getListView().isItemChecked(0));
		// Clicking item 0 for an enabled keyword disables it, shows a toast and starts a new Home.
		shadowOf(keyState).clickOnItem(0);
		assertEquals("Key Disabled", ShadowToast.getTextOfLatestToast());

		// The new Home lists ORDER first and greyed out as disabled.
		Home again = follow(home, Home.class);
		ListView relisted = again.findViewById(R.id.listView3);
		View disabled = relisted.getAdapter().getView(0, null, relisted);
		assertEquals(Color.GRAY, ((TextView) disabled.findViewById(R.id.txtViewTitle)).getCurrentTextColor());
	}
}
