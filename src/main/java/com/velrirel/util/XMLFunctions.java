/*
 * HTTP and XML helpers: a form POST and a GET that each return the reply body as text, or an empty
 * string on any failure, plus a parser that returns a DOM or null. Both requests share one
 * connection setup with separate 15-second connect and read timeouts, and only 2xx replies have
 * their body read.
 */
package com.velrirel.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLFunctions {

	private static final String TAG = "XMLFunctions";
	/**
	 * In milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	// Posts the pairs as a form; returns the reply, "" when the request fails
	public static String sendSms2Web(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			// Pairs are encoded as UTF-8 in list order: ("text", "hi there") followed by ("from",
			// "+1") gives text=hi+there&from=%2B1.
			for (NameValuePair p : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			String reply = read(conn);
			// A server that accepts the post with an empty body still answered
			if (reply.equals("") && conn.getResponseCode() / 100 == 2)
				reply = conn.getResponseCode() + " " + conn.getResponseMessage();
			return reply;
		} catch (Exception e) {
			// Bad URLs, refused connections and timeouts all end here.
			Log.w(TAG, url + ": " + e);
			return "";
		}
	}

	// Returns the body of a GET, "" when the request fails
	public static String sendUID(String url) {
		try {
			// openConnection's default request method is GET.
			return read(open(url));
		} catch (Exception e) {
			Log.w(TAG, url + ": " + e);
			return "";
		}
	}

	// Returns the DOM of the xml, null when it does not parse
	public static Document XMLfromString(String xml) {
		try {
			// An empty or non-XML string throws inside the parser and so comes back as null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.w(TAG, "not XML: " + e);
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// A non-2xx reply yields an empty body without the stream being read.
		if (conn.getResponseCode() / 100 != 2)
			return "";
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		in.close();
		return body.toString("UTF-8");
	}
}
