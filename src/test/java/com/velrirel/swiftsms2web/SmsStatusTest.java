/*
 * Covers the sent and failed message screens under Robolectric. A Home keyword row or error icon
 * stores the chosen keyword and tab in preferences. SmsStatusTab opens on that tab with counts in
 * the tab titles, and SentSms and FailedSms list the keyword's log rows newest first. The retry
 * button resends failed rows. Log rows are inserted directly with a time and a status, 1 sent and
 * 0 failed, and list rows are read as message|sender|time.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

public class SmsStatusTest extends AppTestSupport {

	private static final long DAY = 86400000L;

	/** Robolectric's TabHost keeps the specs and builds no tab views. */
	private static String tabTitle(TabHost tabs, String tag) {
		// Two extracts are needed: the TabHost's shadow finds the spec by tag, and the spec's own
		// shadow holds the indicator label.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getSpecByTag(tag));
		return spec.getIndicatorLabel();
	}

	private static String row(ListView list, int position) {
		android.view.View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.text1)).getText() + "|" + ((TextView) v.findViewById(R.id.text2)).getText()
				+ "|" + ((TextView) v.findViewById(R.id.text3)).getText();
	}

	@Test
	public void aKeywordRowOpensTheSentTabAndSentSmsListsNewestFirst() {
		insertKeyword("ORDER", true);
		long now = System.currentTimeMillis();
		// Five days back falls outside today and yesterday, so it is shown as month and day.
		long older = now - 5 * DAY;
		insertLog("ORDER", "111", "old", older, 1);
		insertLog("ORDER", "222", "yesterday", now - DAY, 1);
		insertLog("ORDER", "333", "today", now, 1);
		// The failed row counts only toward the failed tab, giving Sent (3) and Failed (1).
		insertLog("ORDER", "444", "failed", now, 0);
		Home home = startHome();
		ListView keywords = home.findViewById(R.id.listView3);
		shadowOf(keywords).performItemClick(0);

		SmsStatusTab status = follow(home, SmsStatusTab.class);
		assertEquals("Sent (3)", tabTitle(status.getTabHost(), "sent"));
		assertEquals("Failed (1)", tabTitle(status.getTabHost(), "failed"));
		assertEquals(0, status.getTabHost().getCurrentTab());

		SentSms sent = Robolectric.buildActivity(SentSms.class).setup().get();
		ListView list = sent.getListView();
		assertEquals(3, list.getAdapter().getCount());
		// Today's rows show hh:mm aaa, the day before adds a Yesterday prefix, and older rows show
		// MMM dd.
		assertEquals("today|333|" + new SimpleDateFormat("hh:mm aaa").format(new Date(now)), row(list, 0));
		assertEquals("yesterday|222|Yesterday " + new SimpleDateFormat("hh:mm aaa").format(new Date(now - DAY)), row(list, 1));
		assertEquals("old|111|" + new SimpleDateFormat("MMM dd").format(new Date(older)), row(list, 2));

		// A phone in German names days and months in German
		Locale before = Locale.getDefault();
		// The expected text is formatted while German is the default, and the finally block
		// restores the previous locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			list = Robolectric.buildActivity(SentSms.class).setup().get().getListView();
			assertEquals("today|333|" + new SimpleDateFormat("hh:mm aaa").format(new Date(now)), row(list, 0));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void theErrorIconAndAFailedButtonOpenTheFailedTab() {
		prefs().edit().putString("FORWARD_TYPE", "Forward All").commit();
		insertLog("NONE", "111", "lost", System.currentTimeMillis(), 0);
		Home home = startHome();
		// With Forward All, the Home error icon stores SelTab failed and keyword NONE, and the
		// status screen opens on tab 1.
		home.findViewById(R.id.error).performClick();
		assertEquals("failed", prefs().getString("SelTab", ""));
		assertEquals("NONE", prefs().getString("keyword", ""));
		SmsStatusTab status = follow(home, SmsStatusTab.class);
		assertEquals(1, status.getTabHost().getCurrentTab());
		assertEquals("Failed (1)", tabTitle(status.getTabHost(), "failed"));

		prefs().edit().putString("FORWARD_TYPE", "Keyword Based").commit();
		insertKeyword("ORDER", true);
		insertLog("ORDER", "222", "order lost", System.currentTimeMillis(), 0);
		Home again = startHome();
		ListView keywords = again.findViewById(R.id.listView3);
		// In Keyword Based mode each row has its own error view, which stores that row's keyword.
		keywords.getAdapter().getView(0, null, keywords).findViewById(R.id.error).performClick();
		assertEquals("failed", prefs().getString("SelTab", ""));
		assertEquals("ORDER", prefs().getString("keyword", ""));
	}

	@Test
	public void retryMovesFailedSmsToSentOnlyWhenTheServerAnswers() throws Exception {
		// "first" is a second older, so "second" heads the newest-first list.
		insertLog("ORDER", "111", "first", System.currentTimeMillis() - 1000, 0);
		insertLog("ORDER", "222", "second", System.currentTimeMillis(), 0);
		prefs().edit().putString("keyword", "ORDER").putString("SelTab", "failed").commit();
		FailedSms failed = Robolectric.buildActivity(FailedSms.class).setup().get();
		assertEquals(2, failed.getListView().getAdapter().getCount());
		assertEquals("second|222|" + new SimpleDateFormat("hh:mm aaa").format(new Date()), row(failed.getListView(), 0));

		useCustomServer(deadServerUrl());
		// Against a server that never answers, retry toasts 0 of 2 and both rows stay failed.
		failed.findViewById(R.id.btnRetry).performClick();
		assertEquals("0 of 2 SMS sent.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, failed.getListView().getAdapter().getCount());

		useCustomServer(stubs.customUrl());
		// Once the stub answers, both rows are posted, leave the failed list and raise the sent
		// count to 2.
		failed.findViewById(R.id.btnRetry).performClick();
		assertEquals("2 of 2 SMS sent.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, failed.getListView().getAdapter().getCount());
		assertEquals(2, stubs.customPosts.size());
		assertEquals("Sent (2)", tabTitle(Robolectric.buildActivity(SmsStatusTab.class).setup().get().getTabHost(), "sent"));

		// Back from the failed list starts Home.
		failed.onBackPressed();
		Intent back = shadowOf(failed).getNextStartedActivity();
		assertEquals(Home.class.getName(), back.getComponent().getClassName());
	}
}
