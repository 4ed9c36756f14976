/*
 * Drives the keyword screens under Robolectric: the keyword list with its forward-type row and
 * long-press menu, the add screen and the edit screen. Each test seeds keyword rows through the
 * support helpers and opens a screen, either by following the started intent or by building the
 * activity directly. It then clicks views and dialog items and checks toasts, started intents and
 * the keyword table as read back by keywords(). Dialogs are fetched with latestAlert(), so each
 * dialog check follows the click that showed it.
 */
package com.velrirel.swiftsms2web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class KeywordScreensTest extends AppTestSupport {

	/** "keyword=enable" for each stored keyword, in id order. */
	private String keywords() {
		// Sorting by id returns rows in insertion order. Columns 1 and 2 are read as keyword and
		// enable flag, so two enabled keywords give "ALPHA=1 BETA=1".
		Cursor c = db().query("keyword", null, null, null, null, null, "id");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(1)).append('=').append(c.getString(2)).append(' ');
		c.close();
		// trim drops the space the loop leaves after the last pair, and an empty table gives an
		// empty string.
		return s.toString().trim();
	}

	/**
	 * Reaches the list as a user does: Home's settings button, then the first row of the settings
	 * list.
	 */
	private KeywordList openKeywordList() {
		Home home = startHome();
		home.findViewById(R.id.settings).performClick();
		SettingsImg settings = follow(home, SettingsImg.class);
		shadowOf((ListView) settings.findViewById(R.id.list1)).performItemClick(0);
		return follow(settings, KeywordList.class);
	}

	private static String rowText(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading an on-screen child, so no layout
		// pass is needed.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text1)).getText().toString();
	}

	/** Opens Key State from the row's long-press menu; tells whether its box is ticked. */
	private static boolean keyStateTicked(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		// Calls the long-click listener directly with a freshly built row. Item 2 of the resulting
		// menu is Key State.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, 0);
		shadowOf(latestAlert()).clickOnItem(2);
		// idle lets the Key State dialog finish showing, so its checked state is read from a
		// populated list.
		idle();
		return latestAlert().getListView().isItemChecked(0);
	}

	@Test
	public void keywordListShowsNewestFirstAndItsMenuEditsDeletesAndSwitches() {
		// ALPHA is inserted first and gets the lower id, yet the list shows the newer BETA on top.
		insertKeyword("ALPHA", true);
		long beta = insertKeyword("BETA", true);
		KeywordList list = openKeywordList();
		ListView rows = list.getListView();
		assertEquals("BETA", rowText(rows, 0));
		assertEquals("ALPHA", rowText(rows, 1));

		// A plain click opens EditKeyword with the row's id passed as the string extra SelKeyId.
		shadowOf(rows).performItemClick(0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(EditKeyword.class.getName(), edit.getComponent().getClassName());
		assertEquals(String.valueOf(beta), edit.getStringExtra("SelKeyId"));

		list = Robolectric.buildActivity(KeywordList.class).setup().get();
		rows = list.getListView();
		View betaRow = rows.getAdapter().getView(0, null, rows);
		rows.getOnItemLongClickListener().onItemLongClick(rows, betaRow, 0, 0);
		AlertDialog menu = latestAlert();
		assertEquals("Keyword Settings", shadowOf(menu).getTitle().toString());
		// Three menu items: index 1 leads to the delete confirmation used below, and index 2 is
		// Key State.
		assertEquals(3, menu.getListView().getAdapter().getCount());
		assertEquals("Key State", menu.getListView().getAdapter().getItem(2));

		shadowOf(menu).clickOnItem(2);
		AlertDialog keyState = latestAlert();
		assertEquals("KEY STATE", shadowOf(keyState).getTitle().toString());
		idle();
		// Unticking the only item disables BETA alone. ALPHA keeps 1, as the table dump and the
		// two Key State re-checks confirm.
		shadowOf(keyState).clickOnItem(0);
		assertEquals("Key Disabled", ShadowToast.getTextOfLatestToast());
		assertEquals("ALPHA=1 BETA=0", keywords());
		assertTrue(keyStateTicked(rows, 1));
		assertFalse(keyStateTicked(rows, 0));

		// The row view built earlier is reused; only the position argument picks BETA.
		rows.getOnItemLongClickListener().onItemLongClick(rows, betaRow, 0, 0);
		shadowOf(latestAlert()).clickOnItem(1);
		AlertDialog confirm = latestAlert();
		assertEquals("Do you really want to delete this keyword?", shadowOf(confirm).getMessage().toString());
		// idle after confirming runs the posted delete work before the toast and table are
		// checked.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("'BETA' Keyword Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("ALPHA=1", keywords());
	}

	@Test
	public void forwardTypeRowAddButtonAndMenuOfTheKeywordList() {
		KeywordList list = openKeywordList();
		// With no FORWARD_TYPE stored the status reads Keyword Based. Item 0 of the type dialog
		// stores Forward All and hides the keyword list section.
		assertEquals("Keyword Based", ((TextView) list.findViewById(R.id.fTypeStatus)).getText().toString());
		list.findViewById(R.id.ll_fType).performClick();
		AlertDialog type = latestAlert();
		assertEquals("SMS Forward Type", shadowOf(type).getTitle().toString());
		shadowOf(type).clickOnItem(0);
		assertEquals("Forward All", prefs().getString("FORWARD_TYPE", ""));
		assertEquals(View.GONE, list.findViewById(R.id.ll_kList).getVisibility());
		assertEquals("Forward All", ((TextView) list.findViewById(R.id.fTypeStatus)).getText().toString());

		list.findViewById(R.id.add).performClick();
		assertEquals(AddKeyword.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(R.id.settings);
		assertEquals(SettingsImg.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(R.id.home);
		assertEquals(Home.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addKeywordRefusesEmptyAndExistingKeywords() {
		insertKeyword("ORDER", true);
		KeywordList list = openKeywordList();
		list.findViewById(R.id.add).performClick();
		AddKeyword add = follow(list, AddKeyword.class);
		add.findViewById(R.id.example_help).performClick();
		TextView example = latestAlert().findViewById(R.id.text);
		assertEquals(add.getString(R.string.keyword_add_example), example.getText().toString());

		// An empty field and an existing keyword are both refused with a toast, leaving only ORDER
		// in the table.
		add.findViewById(R.id.save).performClick();
		assertEquals("Keyword should not be empty!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.keyword)).setText("ORDER");
		add.findViewById(R.id.save).performClick();
		assertEquals("Keyword already existing!", ShadowToast.getTextOfLatestToast());
		assertEquals("ORDER=1", keywords());

		// A new AddKeyword saves PIZZA enabled and then starts KeywordList.
		add = Robolectric.buildActivity(AddKeyword.class).setup().get();
		((EditText) add.findViewById(R.id.keyword)).setText("PIZZA");
		add.findViewById(R.id.save).performClick();
		assertEquals("Keyword Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("ORDER=1 PIZZA=1", keywords());
		assertEquals(KeywordList.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editKeywordShowsSavesAndDeletesTheKeyword() {
		// ORDER is stored disabled, so the unticked box reflects the stored flag.
		long id = insertKeyword("ORDER", false);
		Intent open = new Intent(app, EditKeyword.class).putExtra("SelKeyId", String.valueOf(id));
		EditKeyword edit = Robolectric.buildActivity(EditKeyword.class, open).setup().get();
		EditText keyword = edit.findViewById(R.id.keyword);
		CheckBox enable = edit.findViewById(R.id.enable);
		assertEquals("ORDER", keyword.getText().toString());
		assertEquals(View.VISIBLE, enable.getVisibility());
		assertTrue(!enable.isChecked());

		keyword.setText("ORDERS");
		enable.setChecked(true);
		// Saving writes both the new text and the enable flag into the same row.
		edit.findViewById(R.id.save).performClick();
		assertEquals("ORDERS=1", keywords());

		edit = Robolectric.buildActivity(EditKeyword.class, open).setup().get();
		assertTrue(((CheckBox) edit.findViewById(R.id.enable)).isChecked());
		// The cancel button here asks to delete; confirming removes the row and starts
		// KeywordList.
		edit.findViewById(R.id.cancel).performClick();
		AlertDialog confirm = latestAlert();
		assertEquals("Delete Keyword", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", keywords());
		assertEquals(KeywordList.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
