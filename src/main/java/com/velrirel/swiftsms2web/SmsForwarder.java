/*
 * Handles each received SMS while the FORWARDING_ENABLED preference is on. It joins the message
 * parts, decides the keyword, forwards the text, optionally sends an auto-reply and logs the
 * outcome. The keyword is NONE under Forward All; otherwise the first word must match an enabled
 * stored keyword, or the SMS is dropped without a log row. forward is static, also serves
 * FailedSms retries, and chooses between a custom server and the app's own service by the
 * SERVICE_TYPE preference.
 */
package com.velrirel.swiftsms2web;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.velrirel.util.XMLFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Receives each incoming SMS and, while forwarding is on, forwards it to the chosen service
 * and logs it as sent or failed: every SMS under "NONE" with Forward All, otherwise only an SMS
 * whose first word is an enabled keyword.
 */
public class SmsForwarder extends BroadcastReceiver {

	private static final String MISCELLANEOUS_SMS_KEYWORD = "NONE";

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		Bundle extras = intent.getExtras();
		if (!settings.getBoolean("FORWARDING_ENABLED", false) || extras == null)
			return;
		// The platform puts one PDU for each part of a multipart SMS under the pdus extra.
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null || pdus.length == 0)
			return;
		String sender = "";
		StringBuilder body = new StringBuilder();
		// Parts are joined in the order given; the sender is read from every part and the last one
		// is kept.
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			sender = sms.getOriginatingAddress();
			body.append(sms.getMessageBody());
		}
		String message = body.toString();

		String keyword = MISCELLANEOUS_SMS_KEYWORD;
		if (!settings.getString("FORWARD_TYPE", "Keyword Based").equals("Forward All")) {
			// Leading blanks are trimmed before the split, so "  order 5" tests the word "order".
			keyword = enabledKeyword(context, message.trim().split("\\s+")[0]);
			if (keyword == null)
				return;
		}

		// The same time goes into the request and into the log row, so a later retry resends this
		// original time.
		long now = System.currentTimeMillis();
		boolean sent = forward(context, keyword, sender, message, now);
		String replySent = "0";
		// The auto-reply goes out whether or not the forward succeeded.
		if (settings.getBoolean("IS_AUTOREPLY", false)) {
			SmsManager.getDefault().sendTextMessage(sender, null,
					context.getString(R.string.auto_reply_text), null, null);
			replySent = "1";
		}

		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.colLogKeyword, keyword);
		values.put(DatabaseHelper.colSender, sender);
		values.put(DatabaseHelper.colMsg, message);
		values.put(DatabaseHelper.colDateTime, now);
		// 1 means the forward went and 0 means it failed; FailedSms lists the 0 rows.
		values.put(DatabaseHelper.colSmsStatus, sent ? 1 : 0);
		values.put(DatabaseHelper.colAutoReplySent, replySent);
		new DatabaseHelper(context).getWritableDatabase().insert(DatabaseHelper.logTbl, null, values);
	}

	// The stored keyword that the first word names, whatever its case, if it is enabled
	private String enabledKeyword(Context context, String firstWord) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(DatabaseHelper.keywordTbl, null, null, null, null, null, null);
		String keyword = null;
		// Every row is scanned, and a later match replaces an earlier one. The stored spelling is
		// returned, so "order" matching "ORDER" is logged as "ORDER".
		while (cursor.moveToNext()) {
			if (cursor.getString(1).equalsIgnoreCase(firstWord) && "1".equals(cursor.getString(2)))
				keyword = cursor.getString(1);
		}
		cursor.close();
		return keyword;
	}

	/**
	 * Sends one SMS to the chosen service; true when it went: the cloud service answers with
	 * status 1, a custom server answers at all. Missing settings fail.
	 */
	public static boolean forward(Context context, String keyword, String sender, String message, long dateTime) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Any SERVICE_TYPE other than Custom uses the app's own service.
		if (settings.getString("SERVICE_TYPE", "S2W").equals("Custom")) {
			String url = settings.getString("CUSTOM_URL", "");
			String senderParam = settings.getString("CUSTOM_SENDER_PARAM", "");
			String msgParam = settings.getString("CUSTOM_MESSAGE_PARAM", "");
			if (url.equals("") || senderParam.equals("") || msgParam.equals(""))
				return false;
			params.add(new BasicNameValuePair(msgParam, message));
			params.add(new BasicNameValuePair(senderParam, sender));
			// sendSms2Web returns text only for a 2xx reply, so for a custom server any 2xx status
			// counts as success.
			return !XMLFunctions.sendSms2Web(url, params).equals("");
		}

		String apiKey = settings.getString("API_KEY", "");
		if (apiKey.equals(""))
			return false;
		params.add(new BasicNameValuePair(context.getString(R.string.service_api_param), apiKey));
		params.add(new BasicNameValuePair(context.getString(R.string.service_keyword_param), keyword));
		params.add(new BasicNameValuePair(context.getString(R.string.service_sender_param), sender));
		params.add(new BasicNameValuePair(context.getString(R.string.service_message_param), message));
		// Formatted in the device's default time zone.
		params.add(new BasicNameValuePair(context.getString(R.string.service_datetime_param),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dateTime))));
		String xml = XMLFunctions.sendSms2Web(context.getString(R.string.service_url), params).trim();
		Document doc = XMLFunctions.XMLfromString(xml);
		// A failed request returns an empty reply, which does not parse, so it ends here as false.
		if (doc == null)
			return false;
		NodeList nodes = doc.getDocumentElement().getChildNodes();
		// Only direct children of the root element are checked, and the first "status" element
		// with content decides: a status holding 1 gives true, one holding 0 gives false.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equalsIgnoreCase("status") && node.getFirstChild() != null)
				return node.getFirstChild().getNodeValue().trim().equals("1");
		}
		return false;
	}
}
