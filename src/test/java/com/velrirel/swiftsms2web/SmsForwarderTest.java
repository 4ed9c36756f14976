/*
 * Checks the forwarding path under Robolectric. Preferences pick the forward and service type,
 * Home's power button switches forwarding on, and incoming SMS are delivered through the support
 * class. Each test then reads the stub servers' posts, the log table and the last SMS sent.
 * Forward All posts each message to the custom server, while Keyword Based sends to the cloud only
 * messages matching an enabled keyword. Each forwarded message is logged with its status and
 * whether a reply went out.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.telephony.SmsManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SmsForwarderTest extends AppTestSupport {

	/** Turns forwarding on with Home's power button, as the user does. */
	private void turnForwardingOn() {
		startHome().findViewById(R.id.power).performClick();
	}

	/** The log rows as "keyword|sender|message|status|reply_sent". */
	private String logRows() {
		// Ordered by id, so rows appear in delivery order. Column 5 is read as an int: 1 for sent,
		// 0 for failed in these tests.
		Cursor c = db().query("log", null, null, null, null, null, "id");
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext())
			rows.append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3))
					.append('|').append(c.getInt(5)).append('|').append(c.getString(6)).append('\n');
		c.close();
		return rows.toString();
	}

	@Test
	public void forwardAllPostsEverySmsToTheCustomServer() {
		prefs().edit().putString("FORWARD_TYPE", "Forward All").commit();
		useCustomServer(stubs.customUrl());
		turnForwardingOn();

		// Forward All logs keyword NONE for the message.
		deliverSms("+15551234", "Hello there");

		assertEquals(1, stubs.customPosts.size());
		assertEquals("+15551234", stubs.customPosts.get(0).get("from"));
		assertEquals("Hello there", stubs.customPosts.get(0).get("text"));
		assertEquals("NONE|+15551234|Hello there|1|0\n", logRows());
	}

	@Test
	public void keywordBasedForwardsOnlyEnabledKeywordsToTheCloud() {
		prefs().edit().putString("FORWARD_TYPE", "Keyword Based").putString("SERVICE_TYPE", "S2W")
				.putString("API_KEY", "key123").commit();
		insertKeyword("ORDER", true);
		insertKeyword("STOP", false);
		turnForwardingOn();

		// Matching ignores case, since "order 2 pizzas" goes out as ORDER. "STOP now" matches a
		// disabled keyword and "hello world" matches none, so neither is sent or logged.
		deliverSms("5550001", "order 2 pizzas");
		deliverSms("5550002", "hello world");
		deliverSms("5550003", "STOP now");

		List<Map<String, String>> received = stubs.received("key123");
		assertEquals(1, received.size());
		assertEquals("ORDER", received.get(0).get("keyword"));
		assertEquals("5550001", received.get(0).get("sender"));
		assertEquals("order 2 pizzas", received.get(0).get("message"));
		assertEquals("ORDER|5550001|order 2 pizzas|1|0\n", logRows());
	}

	@Test
	public void failuresAreLoggedAsFailed() throws Exception {
		prefs().edit().putString("FORWARD_TYPE", "Forward All").commit();
		// A server that never answers makes the custom post fail, logged with status 0.
		useCustomServer(deadServerUrl());
		turnForwardingOn();
		deliverSms("5550001", "no answer");

		// The cloud refuses an SMS without an API key; missing settings fail too
		prefs().edit().putString("SERVICE_TYPE", "S2W").putString("API_KEY", "").commit();
		deliverSms("5550002", "no key");
		assertEquals("NONE|5550001|no answer|0|0\nNONE|5550002|no key|0|0\n", logRows());
	}

	@Test
	public void nothingHappensWhileForwardingIsOff() {
		prefs().edit().putString("FORWARD_TYPE", "Forward All").commit();
		useCustomServer(stubs.customUrl());
		// Without the power click forwarding stays off: no post, no log row and no reply.
		startHome();
		deliverSms("5550001", "hi");
		assertTrue(stubs.customPosts.isEmpty());
		assertEquals("", logRows());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void autoReplyThanksTheSender() {
		// With IS_AUTOREPLY on, the sender gets the fixed thanks text and the last log column
		// records 1.
		prefs().edit().putString("FORWARD_TYPE", "Forward All").putBoolean("IS_AUTOREPLY", true).commit();
		useCustomServer(stubs.customUrl());
		turnForwardingOn();
		deliverSms("5550009", "hi");
		assertEquals("5550009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Thanks for your sms.", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("NONE|5550009|hi|1|1\n", logRows());
	}
}
