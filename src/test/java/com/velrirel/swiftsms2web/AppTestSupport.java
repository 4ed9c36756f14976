/*
 * Base class for the Robolectric tests. Before each test it starts the stub servers and takes the
 * application, and after each test it stops the servers. Its helpers give the app's default
 * preferences and a writable database, seed keyword and log rows, point the forwarder at a custom
 * server, start Home past the first-run welcome, follow one activity to the next, and broadcast a
 * received SMS built as a real PDU so SmsForwarder decodes it through the platform.
 */
package com.velrirel.swiftsms2web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velrirel.stubs.StubServers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Shared set-up: the stub servers, the app's preferences and database, and SMS delivery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogs.class)
public abstract class AppTestSupport {

	protected StubServers stubs;
	protected Application app;

	@Before
	public void startStubs() throws Exception {
		stubs = StubServers.start();
		app = RuntimeEnvironment.getApplication();
		// The app leaves cursors open; keep the test output to the tests
		dalvik.system.CloseGuard.setEnabled(false);
	}

	@After
	public void stopStubs() {
		stubs.stop();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	protected SQLiteDatabase db() {
		return new DatabaseHelper(app).getWritableDatabase();
	}

	protected static void idle() {
		// Runs every task already queued on the main looper, so broadcasts and posted work finish
		// before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected void useCustomServer(String url) {
		// The parameter names "from" and "text" are what the custom server receives for the sender
		// and the message.
		prefs().edit().putString("SERVICE_TYPE", "Custom").putString("CUSTOM_URL", url)
				.putString("CUSTOM_SENDER_PARAM", "from").putString("CUSTOM_MESSAGE_PARAM", "text").commit();
	}

	/** The address of a server on this machine that does not answer. */
	protected static String deadServerUrl() throws IOException {
		// Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
		// there and a connection to it is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/sms";
		}
	}

	/** Home as the app starts it, with the first-run welcome already seen. */
	protected Home startHome() {
		prefs().edit().putString("first_run", "Y").commit();
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	/** Builds the activity that the given one started last. */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Takes the next start the activity recorded and checks that it is the expected class. It
		// then builds that activity from the same intent so its extras arrive.
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	protected long insertKeyword(String keyword, boolean enabled) {
		ContentValues v = new ContentValues();
		v.put("keyword", keyword);
		// Booleans are stored as 1 or 0, and SmsForwarder reads an enabled keyword back as the
		// string "1".
		v.put("enable", enabled);
		v.put("autoreply", false);
		return db().insert("keyword", null, v);
	}

	protected void insertLog(String keyword, String sender, String message, long when, int status) {
		ContentValues v = new ContentValues();
		v.put("keyword", keyword);
		v.put("sender", sender);
		v.put("message", message);
		v.put("date_time", when);
		// Status 1 logs a sent forward and 0 a failed one.
		v.put("sms_status", status);
		v.put("reply_sent", "0");
		db().insert("log", null, v);
	}

	/** Broadcasts SMS_RECEIVED with a GSM SMS-DELIVER PDU, as the phone does. */
	protected void deliverSms(String sender, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { deliverPdu(sender, body) });
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		// Idling lets the receiver run before the caller checks the log.
		idle();
	}

	private static byte[] deliverPdu(String sender, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		String digits = sender.replace("+", "");
		// The length byte counts digits, not bytes. The digits go two to a byte with each pair
		// swapped, and an odd count is padded with F. For example, "+15550001" gives 8, then 0x51
		// 0x55 0x00 0x10.
		pdu.write(digits.length());
		pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2)
			pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		pdu.write(0x00); // protocol
		pdu.write(0x08); // UCS-2
		byte[] stamp = { 0x42, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00 };
		pdu.write(stamp, 0, stamp.length);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length byte holds the UTF-16 byte count, two per character, so "hi" is written as 4.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}
}
