package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WizardTest extends AppTestSupport {

	private static String title(Dialog d) {
		return shadowOf(d).getTitle().toString();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String tipOf(Dialog host, int tipView) {
		host.findViewById(tipView).performClick();
		AlertDialog tip = latestAlert();
		String message = shadowOf(tip).getMessage().toString();
		tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return message;
	}

	@Test
	public void keywordBasedWithTheCloudSavesTheKeywordAndApiKey() {
		insertKeyword("EXISTING", true);
		Home home = startHome();
		home.findViewById(R.id.add).performClick();
		AlertDialog wizard = latestAlert();
		assertEquals("App Wizard- Step 1 of 3", title(wizard));
		assertEquals(home.getString(R.string.ftTip), tipOf(wizard, R.id.ftTip));
		assertEquals(home.getString(R.string.stTip), tipOf(wizard, R.id.stTip));
		wizard.findViewById(R.id.demo).performClick();
		assertEquals("Select a 'Forward Type' and a corresponding 'Service Type'!", ShadowToast.getTextOfLatestToast());

		((RadioButton) wizard.findViewById(R.id.radio_onKeyword)).setChecked(true);
		((RadioButton) wizard.findViewById(R.id.radio_S2W)).setChecked(true);
		wizard.findViewById(R.id.demo).performClick();
		assertEquals("Keyword Based", prefs().getString("FORWARD_TYPE", ""));
		assertEquals("S2W", prefs().getString("SERVICE_TYPE", ""));

		AlertDialog keywordStep = latestAlert();
		assertEquals("Add Keyword - Step 2 of 3", title(keywordStep));
		assertEquals(home.getString(R.string.keyTip), tipOf(keywordStep, R.id.imageView1));
		keywordStep.findViewById(R.id.ok).performClick();
		assertEquals("Give a valid keyword name.", ShadowToast.getTextOfLatestToast());
		type(keywordStep, R.id.et, "EXISTING");
		keywordStep.findViewById(R.id.ok).performClick();
		assertEquals("Keyword already existing.", ShadowToast.getTextOfLatestToast());
		keywordStep.findViewById(R.id.cancel).performClick();
		assertTrue(wizard.isShowing());
		assertFalse(keywordStep.isShowing());

		((RadioButton) wizard.findViewById(R.id.radio_custom)).setChecked(true);
		wizard.findViewById(R.id.demo).performClick();
		type(keywordStep, R.id.et, "ORDER");
		keywordStep.findViewById(R.id.ok).performClick();
		AlertDialog server = latestAlert();
		assertEquals("Server Settings- Step 3 of 3", title(server));
		server.findViewById(R.id.cancel).performClick();
		keywordStep.findViewById(R.id.cancel).performClick();

		((RadioButton) wizard.findViewById(R.id.radio_S2W)).setChecked(true);
		wizard.findViewById(R.id.demo).performClick();
		type(keywordStep, R.id.et, "ORDER");
		keywordStep.findViewById(R.id.ok).performClick();
		Dialog apiStep = ShadowDialog.getLatestDialog();
		assertEquals("Add API_KEY- Step 3 of 3", title(apiStep));
		assertEquals("Finish", text(apiStep, R.id.ok));
		type(apiStep, R.id.api_key, "key-42");
		apiStep.findViewById(R.id.ok).performClick();

		assertEquals("key-42", prefs().getString("API_KEY", ""));
		assertEquals(1, Home.getKeyword("ORDER"));
		Home after = follow(home, Home.class);
		ListView list = after.findViewById(R.id.listView3);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void forwardAllWithACustomServerSavesTheServerSettings() {
		Home home = startHome();
		home.findViewById(R.id.add).performClick();
		AlertDialog wizard = latestAlert();
		((RadioButton) wizard.findViewById(R.id.radio_all)).setChecked(true);
		assertEquals("App Wizard- Step 1 of 2", title(wizard));
		((RadioButton) wizard.findViewById(R.id.radio_custom)).setChecked(true);
		wizard.findViewById(R.id.demo).performClick();
		assertEquals("Forward All", prefs().getString("FORWARD_TYPE", ""));
		assertEquals("Custom", prefs().getString("SERVICE_TYPE", ""));

		AlertDialog server = latestAlert();
		assertEquals("Server Settings- Step 2 of 2", title(server));
		assertEquals(home.getString(R.string.urlTip), tipOf(server, R.id.urltip));
		assertEquals(home.getString(R.string.senderTip), tipOf(server, R.id.sendertip));
		assertEquals(home.getString(R.string.msgTip), tipOf(server, R.id.msgtip));
		type(server, R.id.url, "http://example.org/in");
		type(server, R.id.senderParam, "from");
		server.findViewById(R.id.ok).performClick();
		assertEquals("All fields are mandatory to fill.", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("CUSTOM_URL", ""));

		server.findViewById(R.id.cancel).performClick();
		assertTrue(wizard.isShowing());
		wizard.findViewById(R.id.demo).performClick();
		type(server, R.id.url, "http://example.org/in");
		type(server, R.id.senderParam, "from");
		type(server, R.id.msgParam, "text");
		server.findViewById(R.id.ok).performClick();
		assertEquals("http://example.org/in", prefs().getString("CUSTOM_URL", ""));
		assertEquals("from", prefs().getString("CUSTOM_SENDER_PARAM", ""));
		assertEquals("text", prefs().getString("CUSTOM_MESSAGE_PARAM", ""));
		assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private Dialog openSignUp() {
		Home home = startHome();
		CustomizeDialog dialog = new CustomizeDialog(home, "activity");
		dialog.show();
		dialog.findViewById(R.id.signupText).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_signup).getVisibility());
		return dialog;
	}

	private static String signUp(Dialog d, String email, String pass, String confirm) {
		type(d, R.id.email, email);
		type(d, R.id.pass, pass);
		type(d, R.id.cpass, confirm);
		d.findViewById(R.id.signupBtn).performClick();
		return text(d, R.id.errorText);
	}

	@Test
	public void signUpRefusesBadFormsAndFillsTheApiKeyFromTheService() throws Exception {
		Dialog d = openSignUp();
		assertEquals("* All fields are mendatory to Sign Up!", signUp(d, "", "pass", "pass"));
		assertEquals("* Please enter valid Email Address", signUp(d, "not-an-email", "pass", "pass"));
		assertEquals("* Password should be minimum of 4 characters.", signUp(d, "me@example.org", "abc", "abc"));
		assertEquals("* Confirm Password should be same as Password", signUp(d, "me@example.org", "abcd", "abce"));

		signUp(d, "me@example.org", "abcd", "abcd");
		EditText apiKey = d.findViewById(R.id.api_key);
		for (int i = 0; i < 250 && apiKey.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(16, apiKey.getText().length());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_api).getVisibility());
		assertEquals("NOTE: Signed up as me@example.org. Keep your API_KEY.", text(d, R.id.alertTxt));

		// The service refuses the same e-mail again, with an empty api element
		d.findViewById(R.id.signupText).performClick();
		signUp(d, "me@example.org", "abcd", "abcd");
		for (int i = 0; i < 250 && text(d, R.id.errorText).isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("*me@example.org has signed up already.", text(d, R.id.errorText));
		// The password went over TLS only
		assertFalse(stubs.clearText.toString(), stubs.clearText.toString().contains("pass="));

		d.findViewById(R.id.ok).performClick();
		assertEquals(apiKey.getText().toString(), prefs().getString("API_KEY", ""));
	}

	@Test
	public void serviceTypeScreenFollowsTheStoredServiceType() {
		useCustomServer("http://example.org/in");
		Home home = startHome();
		home.findViewById(R.id.settings).performClick();
		SettingsImg settings = follow(home, SettingsImg.class);
		ListView rows = settings.findViewById(R.id.list1);
		shadowOf(rows).performItemClick(1);
		ServerPreferences screen = follow(settings, ServerPreferences.class);

		// A category always reads disabled; its members follow it
		Preference serviceGroup = screen.findPreference("API_KEY");
		Preference customGroup = screen.findPreference("CUSTOM_URL");
		ListPreference type = (ListPreference) screen.findPreference("SERVICE_TYPE");
		assertFalse(serviceGroup.isEnabled());
		assertTrue(customGroup.isEnabled());
		assertEquals("Custom Server", type.getSummary().toString());
		assertEquals("http://example.org/in", customGroup.getSummary().toString());
		assertEquals("from", screen.findPreference("CUSTOM_SENDER_PARAM").getSummary().toString());
		assertEquals("text", screen.findPreference("CUSTOM_MESSAGE_PARAM").getSummary().toString());

		EditTextPreference url = (EditTextPreference) screen.findPreference("CUSTOM_URL");
		url.setText("http://example.org/new");
		assertEquals("http://example.org/new", url.getSummary().toString());

		type.setValue("S2W");
		assertTrue(serviceGroup.isEnabled());
		assertFalse(customGroup.isEnabled());
		assertEquals("Swift SMS2Web Cloud", type.getSummary().toString());

		Preference apiKey = screen.findPreference("API_KEY");
		apiKey.getOnPreferenceClickListener().onPreferenceClick(apiKey);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomizeDialog);
		Preference tip = screen.findPreference("API_TIP");
		tip.getOnPreferenceClickListener().onPreferenceClick(tip);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://register.example/reg.php", page.getDataString());
	}
}
