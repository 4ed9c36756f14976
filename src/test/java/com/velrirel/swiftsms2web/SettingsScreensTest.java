/*
 * Walks the settings, help and information screens under Robolectric. This covers the settings
 * list, the advanced-settings list and the older Settings list with their toggle dialogs. It also
 * covers the welcome, help, example and demo dialogs reached from Home and its options menu, the
 * More screen with its news pager and feedback form, and the share dialog. Tests move between
 * activities by following started intents, act on dialogs through latestAlert(), and check
 * preferences, toasts and each started intent's class or action. Small helpers read list rows,
 * name the next started activity, tick a dialog item, choose a menu item and fake a horizontal
 * swipe.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velrirel.pager.MyPager;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsScreensTest extends AppTestSupport {

	/**
	 * Builds a fresh row from the adapter and reads one TextView from it, so no layout pass is
	 * needed.
	 */
	private static String row(ListView list, int position, int view) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	private static String started(Activity a) {
		// Robolectric's getNextStartedActivity removes the intent from its queue, so two calls in
		// a row see two different intents.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Clicks the dialog's only checkbox item, with the list drawn as on a phone. */
	private static void toggle(AlertDialog dialog) {
		// idle first lets the dialog finish showing, so its list has a child at position 0 to
		// click.
		idle();
		shadowOf(dialog).clickOnItem(0);
	}

	@Test
	public void settingsShowsTheTypesAndOpensEachScreen() {
		// Both types are stored before Home starts. Forward All is shown as is, and Custom as
		// "Custom Service.".
		prefs().edit().putString("FORWARD_TYPE", "Forward All").putString("SERVICE_TYPE", "Custom").commit();
		Home home = startHome();
		home.findViewById(R.id.settings).performClick();
		SettingsImg settings = follow(home, SettingsImg.class);
		ListView rows = settings.findViewById(R.id.list1);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("SMS Forward Type", row(rows, 0, R.id.title));
		assertEquals("Forward All", row(rows, 0, R.id.status));
		assertEquals("Custom Service.", row(rows, 1, R.id.status));
		assertEquals("Advanced", row(rows, 2, R.id.title));

		// Each row starts a different screen, and started() consumes each intent so the next check
		// sees only the following one.
		shadowOf(rows).performItemClick(0);
		assertEquals(KeywordList.class.getName(), started(settings));
		shadowOf(rows).performItemClick(1);
		assertEquals(ServerPreferences.class.getName(), started(settings));
		shadowOf(rows).performItemClick(2);
		assertEquals(OtherSettings.class.getName(), started(settings));
		// Back on this screen starts Home.
		settings.onBackPressed();
		assertEquals(Home.class.getName(), started(settings));
	}

	@Test
	public void advancedSettingsToggleAutoReplyAndSound() {
		// With no IS_AUTOREPLY stored, the first row reads Disabled.
		OtherSettings other = Robolectric.buildActivity(OtherSettings.class).setup().get();
		ListView rows = other.findViewById(R.id.list1);
		assertEquals("Disabled", row(rows, 0, R.id.status));

		shadowOf(rows).performItemClick(0);
		// Ticking the box stores IS_AUTOREPLY true and toasts the reply text. The screen is then
		// followed to a new instance so the statuses are rebuilt from preferences.
		toggle(latestAlert());
		assertTrue(prefs().getBoolean("IS_AUTOREPLY", false));
		assertEquals("Auto Reply text will be: 'Thanks for your sms.'", ShadowToast.getTextOfLatestToast());
		other = follow(other, OtherSettings.class);
		rows = other.findViewById(R.id.list1);
		assertEquals("Enabled", row(rows, 0, R.id.status));

		shadowOf(rows).performItemClick(1);
		toggle(latestAlert());
		assertTrue(prefs().getBoolean("SOUND_ENABLED", false));
		other = follow(other, OtherSettings.class);
		rows = other.findViewById(R.id.list1);
		assertEquals("Enabled", row(rows, 1, R.id.status));

		// A second tick clears the flag. Reading with default true proves a stored false rather
		// than a missing key.
		shadowOf(rows).performItemClick(0);
		toggle(latestAlert());
		assertFalse(prefs().getBoolean("IS_AUTOREPLY", true));

		// Row 2 has no toggle and shows an upgrade message instead.
		shadowOf(rows).performItemClick(2);
		assertEquals("To use AutoRetry feature\nplease upgrade to pro version.", shadowOf(latestAlert()).getMessage().toString());
	}

	@Test
	public void settingsListOpensKeywordsTogglesSoundAndShowsAboutAndHelp() {
		// The first item is the KEYWORDS label; rows 1 to 3 are sound, about and help.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		ListView list = settings.getListView();
		assertEquals("KEYWORDS", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertEquals(KeywordList.class.getName(), started(settings));

		shadowOf(list).performItemClick(1);
		toggle(latestAlert());
		assertTrue(prefs().getBoolean("SOUND_ENABLED", false));
		assertEquals("Sound Enabled", ShadowToast.getTextOfLatestToast());

		shadowOf(list).performItemClick(2);
		assertEquals(settings.getString(R.string.about_us), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
		shadowOf(list).performItemClick(3);
		assertEquals(settings.getString(R.string.help), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void welcomeHelpExampleAndDemoLeadToEachOther() {
		// Building Home directly shows the welcome dialog at once.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		AlertDialog welcome = latestAlert();
		assertEquals(home.getString(R.string.welcome), ((TextView) welcome.findViewById(R.id.text)).getText().toString());
		// Welcome's example_help view closes it and opens Help. Help's positive button brings a
		// welcome dialog back.
		welcome.findViewById(R.id.example_help).performClick();
		AlertDialog help = latestAlert();
		assertEquals("Help", shadowOf(help).getTitle().toString());
		assertFalse(welcome.isShowing());
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("WELCOME!", shadowOf(latestAlert()).getTitle().toString());

		// Welcome's link opens Help again, and Help's own example_help view then opens Example.
		latestAlert().findViewById(R.id.example_help).performClick();
		help.findViewById(R.id.example_help).performClick();
		AlertDialog example = latestAlert();
		assertEquals("Example", shadowOf(example).getTitle().toString());
		example.findViewById(R.id.demo).performClick();
		// With neither radio group chosen, demo only toasts a prompt.
		assertEquals("Select a 'Forward Type' and a corresponding 'Service Type'!", ShadowToast.getTextOfLatestToast());
		((RadioButton) example.findViewById(R.id.radio_all)).setChecked(true);
		((RadioButton) example.findViewById(R.id.radio_custom)).setChecked(true);
		// Forward All with Custom gives demo_text12, and the onKeyword and S2W radios give
		// demo_text21, so the text follows both groups.
		example.findViewById(R.id.demo).performClick();
		assertEquals(home.getString(R.string.demo_text12), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
		((RadioButton) example.findViewById(R.id.radio_onKeyword)).setChecked(true);
		((RadioButton) example.findViewById(R.id.radio_S2W)).setChecked(true);
		example.findViewById(R.id.demo).performClick();
		assertEquals(home.getString(R.string.demo_text21), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
	}

	/** Chooses an item of the activity's options menu, as the menu key does. */
	private static void chooseMenuItem(Activity activity, int item) {
		// Goes through the window's options panel as a menu key press would. The call returns true
		// only when the item was performed, and false fails the assert.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
	}

	@Test
	public void theMenuOpensHelpExampleDemoAndAboutAfterTheFirstRun() {
		Home home = startHome();
		chooseMenuItem(home, R.id.help);
		AlertDialog help = latestAlert();
		assertEquals("Help", shadowOf(help).getTitle().toString());
		help.findViewById(R.id.example_help).performClick();
		AlertDialog example = latestAlert();
		assertEquals("Example", shadowOf(example).getTitle().toString());
		((RadioButton) example.findViewById(R.id.radio_all)).setChecked(true);
		((RadioButton) example.findViewById(R.id.radio_S2W)).setChecked(true);
		// Forward All with S2W picks demo_text11.
		example.findViewById(R.id.demo).performClick();
		assertEquals(home.getString(R.string.demo_text11), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
		chooseMenuItem(home, R.id.aboutus);
		assertEquals("About Us", shadowOf(latestAlert()).getTitle().toString());

		home.findViewById(R.id.settings).performClick();
		SettingsImg settings = follow(home, SettingsImg.class);
		// SettingsImg handles the help item as well, showing R.string.help in its text view.
		chooseMenuItem(settings, R.id.help);
		assertEquals(settings.getString(R.string.help), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void moreOpensAboutNewsWebsiteAndFeedback() {
		Home home = startHome();
		// More leads to AdditionalInfo, whose About Us dialog hides the register view.
		home.findViewById(R.id.more_btn).performClick();
		AdditionalInfo more = follow(home, AdditionalInfo.class);
		more.findViewById(R.id.aboutusbtn).performClick();
		assertEquals("About Us", shadowOf(latestAlert()).getTitle().toString());
		assertEquals(more.getString(R.string.about_us), ((TextView) latestAlert().findViewById(R.id.text)).getText().toString());
		assertEquals(View.GONE, latestAlert().findViewById(R.id.register).getVisibility());

		// The website button starts an activity whose data URI is compared exactly.
		more.findViewById(R.id.ourwebsitebtn).performClick();
		assertEquals(Uri.parse("http://www.vendor.example/"), shadowOf(more).getNextStartedActivity().getData());

		more.findViewById(R.id.newsbtn).performClick();
		MyPager pager = follow(more, MyPager.class);
		// The flipper holds six panels and starts on firsttext.
		ViewFlipper panels = pager.findViewById(R.id.myfivepanelpager);
		assertEquals(6, panels.getChildCount());
		assertEquals(pager.getString(R.string.firsttext), ((TextView) panels.getCurrentView()).getText().toString());
		// A swipe from x=300 to x=20 moves left and shows the next panel. Swiping right from 20 to
		// 300 returns to panel 0, and another right swipe stays on 0 instead of wrapping.
		swipe(pager, 300, 20);
		assertEquals(pager.getString(R.string.secondtext), ((TextView) panels.getCurrentView()).getText().toString());
		swipe(pager, 20, 300);
		assertEquals(0, panels.getDisplayedChild());
		swipe(pager, 20, 300);
		assertEquals(0, panels.getDisplayedChild());

		more.findViewById(R.id.poweredbtn).performClick();
		Feedback feedback = follow(more, Feedback.class);
		// An empty form only toasts. With text, submit starts ACTION_SENDTO carrying the feedback
		// as EXTRA_TEXT.
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.txt_feedback)).setText("Works well");
		feedback.findViewById(R.id.btn_submit).performClick();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));

		// The cancel button starts Home.
		more.findViewById(R.id.cancelbtn).performClick();
		assertEquals(Home.class.getName(), started(more));
	}

	/**
	 * Feeds down, move and up events at y=100 over 100 ms of uptime. The move lies halfway, so 300
	 * to 20 passes through 160.
	 */
	private static void swipe(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void shareHandsTheScreenshotToFacebookOrTellsAFriend() {
		Home home = startHome();
		// The refine button shows the share dialog with the twitter button hidden.
		home.findViewById(R.id.refine_btn).performClick();
		AlertDialog share = latestAlert();
		assertEquals(View.GONE, share.findViewById(R.id.twitterbtn).getVisibility());

		// The Facebook button writes ScreenShot.png to external storage, then starts
		// PostOnFacebook with the share text under SCHEDULE_SHARING.
		share.findViewById(R.id.facebookbtn).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ScreenShot.png").length() > 0);
		Intent toPost = shadowOf(home).getNextStartedActivity();
		assertTrue(toPost.getStringExtra(PostOnFacebook.SCHEDULE_SHARING).startsWith("Checkout exciting mobile applications"));
		// PostOnFacebook forwards that text and the screenshot in an ACTION_SEND intent aimed at
		// one package, then finishes itself.
		PostOnFacebook post = Robolectric.buildActivity(PostOnFacebook.class, toPost).setup().get();
		Intent toFacebook = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, toFacebook.getAction());
		assertEquals("com.facebook.katana", toFacebook.getPackage());
		assertEquals(toPost.getStringExtra(PostOnFacebook.SCHEDULE_SHARING), toFacebook.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("ScreenShot.png", ((Uri) toFacebook.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
		assertTrue(post.isFinishing());

		// The friend button starts a chooser and the SMS button an ACTION_VIEW intent, and the
		// dialog closes afterwards. Reopened, the same dialog also closes on cancel.
		share.findViewById(R.id.friendbtn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
		share.findViewById(R.id.smsbtn).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
		assertFalse(share.isShowing());
		home.findViewById(R.id.refine_btn).performClick();
		share.findViewById(R.id.cancelbtn).performClick();
		assertFalse(share.isShowing());
	}
}
