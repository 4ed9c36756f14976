/*
 * Draws one row per keyword from four parallel string arrays that share the same position index:
 * keyword text, failed SMS count, total SMS count and enable flag. getView reuses rows through a
 * ViewHolder kept in each row's tag. It grays disabled keywords and hides the count or failed
 * button when its value is "0". The failed button carries its row's keyword as a tag, so a single
 * listener serves every row.
 */
package com.velrirel.swiftsms2web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public class ListViewCustomAdapter extends BaseAdapter 
{

	public String[] keyword;
	public String [] failed_sms;
	public String[] tot_sms;
	public String [] keyEnable;

	public Activity context;
	public LayoutInflater inflater;

	SharedPreferences.Editor editor;
	SharedPreferences settings;

	public ListViewCustomAdapter(Activity context, String [] keyword, String[] failed_sms,String[] tot_sms,String [] keyEnable)
	{
		super();
		this.context = context;
		this.keyword = keyword;
		this.failed_sms = failed_sms;
		this.tot_sms = tot_sms;
		this.keyEnable = keyEnable;	

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settings= PreferenceManager.getDefaultSharedPreferences(context);

	}

	public static class ViewHolder
	{
		TextView txtViewKeyword;
		TextView txtViewTS;
		TextView txtViewAlert;
		Button btnFS;	
	}

	@Override
	public int getCount() 
	{
		// The row count comes from keyword alone, so each of the other arrays must be at least
		// this long.
		return keyword.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		// The holder and listener are set up only when a row is first inflated; a recycled row
		// reuses them from its tag.
		if(convertView==null)
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listitem_row, null);
			holder.txtViewKeyword = (TextView) convertView.findViewById(R.id.txtViewTitle);
			holder.txtViewTS = (TextView) convertView.findViewById(R.id.txtViewDescription);
			holder.txtViewAlert= (TextView) convertView.findViewById(R.id.keyStateAlert);
			holder.btnFS = (Button) convertView.findViewById(R.id.error);

			convertView.setTag(holder);

			holder.btnFS.setOnClickListener(FS_listener);	

		}	
		else
			holder = (ViewHolder) convertView.getTag();

		// The failed-SMS button carries the keyword of the row it is shown in
		holder.btnFS.setTag(keyword[position]);

		holder.txtViewKeyword.setText(keyword[position]);

		// "0" means disabled and the row turns gray; the alert view is hidden in both cases.
		if (keyEnable[position].equals("0")) 
		{
			holder.txtViewKeyword.setTextColor(Color.GRAY);
			holder.txtViewTS.setTextColor(Color.GRAY);
			holder.txtViewAlert.setVisibility(View.GONE);
		}
		else
		{
			holder.txtViewKeyword.setTextColor(Color.BLACK);
			holder.txtViewTS.setTextColor(Color.BLACK);
			holder.txtViewAlert.setVisibility(View.GONE);
		}

		if(failed_sms[position].equals("0"))
			holder.btnFS.setVisibility(View.GONE);
		else		
			holder.btnFS.setVisibility(View.VISIBLE);

		// For example, a total of "12" is shown as " (12) ", and "0" hides the view.
		if(tot_sms[position].equals("0")) {
			holder.txtViewTS.setVisibility(View.GONE);
		}
		else {
			holder.txtViewTS.setText(" ("+tot_sms[position] +") ");
			holder.txtViewTS.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public View.OnClickListener FS_listener= new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent myIntent = new Intent(v.getContext(), SmsStatusTab.class);
			v.getContext().startActivity(myIntent);

			// Records the tab to open and the tapped row's keyword, read from the button's tag,
			// under "SelTab" and "keyword".
			editor=settings.edit();
			editor.putString("SelTab","failed");
			editor.putString("keyword",v.getTag().toString());
			editor.commit();
		}
	};
}
