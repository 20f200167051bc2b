/*
 * Singleton that fetches the playable sources for one match key and keeps only the links tagged as
 * video. Results are reported by sending empty message 3 to a static handler. Each load first
 * shuts down the previous client and removes any queued message 3, so only the newest request's
 * notification stays pending.
 */
package com.obroro.basketball_world;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramSourceLoader {
	private String baseUrl = System.getProperty("basketball_world.server", "http://zhiboba.3b2o.com") + "/program/initJson/";
	private List programs = null;
	private HttpClient httpClient = null;
	private static ProgramSourceLoader instance = new ProgramSourceLoader();
	private static Handler handler = null;
	
	private ProgramSourceLoader() {}
	
	/**
	 * A null handler keeps the one stored before; releaseClient uses the handler, so one must be
	 * set before any load.
	 */
	public static ProgramSourceLoader getInstance(Handler handler) {
		if(handler != null)
			ProgramSourceLoader.handler = handler;
		return instance;
	}
	
	/**
	 * Each tvs entry holds a link array of [type, url], and the url is kept when the type equals
	 * "video" ignoring case. For example, ["Video","u"] keeps u. On any exception, the URLs
	 * collected so far are returned.
	 */
	private List parsePrograms(String result) {
		List urls = new ArrayList();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray programsList = (JSONArray) json.get("tvs");
			for(int i = 0;i < programsList.length();i++) {
				JSONArray entity = ((JSONObject)programsList.get(i)).getJSONArray("link");
				if(entity.getString(0).equalsIgnoreCase("video")) {
					urls.add(entity.getString(1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urls;
	}
	
	public List getPrograms() {
		return programs;
	}
	
	public void loadPrograms(String sid) {
		// Drops the previous connection and any queued message 3, so an older result is not
		// reported after a new request starts.
		releaseClient();
		httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(baseUrl + sid);
		Log.i("请求源的地址：", baseUrl + sid);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				// The stored list changes, and the message is sent, only on a 200 response;
				// otherwise the old list stays.
				programs = parsePrograms(strResult);
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void releaseClient() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
		handler.removeMessages(3);
	}
}
