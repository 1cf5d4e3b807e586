/*
 * Posts a JSON body off the main thread and passes the reply text and HTTP status to one listener.
 * Call setOnReceiveDataListener and iniRequest before execute: the listener is called without a
 * null check, while a null json only ends in an empty body. statusCode stays 0 when the request
 * fails before any response arrives.
 */
package com.norbetro.qqddx;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts a JSON object to the settings server and hands the reply's body and status code to the
 * listener on the main thread. The url is resolved against the system property "qqddx.server".
 * A failed request hands on an empty body.
 */
public class PostRequest extends AsyncTask<Void, Void, String> {

	public interface OnReceiveDataListener {
		void onReceiveData(String strResult, int statusCode);
	}

	private OnReceiveDataListener listener;
	private String url;
	private JSONObject json;
	private int statusCode;

	public void setOnReceiveDataListener(OnReceiveDataListener listener) {
		this.listener = listener;
	}

	public void iniRequest(String url, JSONObject json) {
		this.url = url;
		this.json = json;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			URL server = new URL(System.getProperty("qqddx.server", "http://localhost:8080/"));
			HttpURLConnection conn = (HttpURLConnection) new URL(server, url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			statusCode = conn.getResponseCode();
			// getInputStream throws for a status of 400 or more, so such a reply hands on "" with
			// statusCode already set. The \\A delimiter makes next() read the whole body as one
			// token.
			Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return body.hasNext() ? body.next() : "";
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onReceiveData(result, statusCode);
	}
}
