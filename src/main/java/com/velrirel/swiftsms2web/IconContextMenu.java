/*
 * Builds a list dialog whose rows show an icon to the left of a title, and reports the chosen
 * row's action tag to a listener. addItem appends to three parallel lists, the adapter reads them
 * by position when rows are drawn, and the click handler closes the dialog through the activity's
 * managed dialogs before calling the listener.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A menu dialog whose items show an icon beside their title; a click hands the item's id to the
 * listener.
 */
public class IconContextMenu {

	public interface IconContextMenuOnClickListener {
		public abstract void onClick(int menuId);
	}

	private final Activity parent;
	private final int dialogId;
	/**
	 * Titles, icons and ids are parallel lists: index i in each one describes the same row.
	 */
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<Drawable> icons = new ArrayList<Drawable>();
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private IconContextMenuOnClickListener clickHandler;

	public IconContextMenu(Activity parent, int id) {
		this.parent = parent;
		this.dialogId = id;
	}

	public void addItem(Resources res, String title, int imageResourceId, int actionTag) {
		titles.add(title);
		icons.add(res.getDrawable(imageResourceId));
		ids.add(actionTag);
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	public Dialog createMenu(String menuTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(menuTitle);
		builder.setAdapter(new BaseAdapter() {
			public int getCount() {
				return titles.size();
			}

			public Object getItem(int position) {
				return titles.get(position);
			}

			public long getItemId(int position) {
				// The item id is the caller's action tag, not the position.
				return ids.get(position);
			}

			public View getView(int position, View convertView, ViewGroup group) {
				// The dialog list's own item, made in the dialog's context, so it reads like any dialog list
				TextView row = convertView != null ? (TextView) convertView : (TextView) LayoutInflater
						.from(group.getContext()).inflate(android.R.layout.select_dialog_item, group, false);
				row.setText(titles.get(position));
				row.setCompoundDrawablePadding(16);
				row.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
				return row;
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closes the dialog by the id given to the constructor, so the menu must have been
				// shown through the activity's managed dialogs under that id.
				parent.dismissDialog(dialogId);
				// The listener gets the tag passed to addItem, not the row position; an item added
				// with actionTag 7 reports 7 wherever its row sits.
				if (clickHandler != null)
					clickHandler.onClick(ids.get(which));
			}
		});
		return builder.create();
	}
}
