/*
 * Singleton that downloads the basketball program list over HTTP, parses it into MatchInfo objects
 * and keeps the latest list in matches. loadMatches reports through a LoadCallback, and
 * loadMatchesWithHandler reports through a static Handler shared by every caller. A failed load
 * leaves the previous list unchanged.
 */
package com.obroro.basketball_world;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFetcher {
	/**
	 * Created eagerly when the class loads.
	 */
	private static MatchFetcher instance = new MatchFetcher();
	/**
	 * Static, so every getInstance caller shares it; the last non-null handler passed in wins.
	 */
	private static Handler handler = null;
	private final String logTag = "GetBasketballMatch";
	private HttpClient httpClient;
	/**
	 * The server root comes from the basketball_world.server system property, with a default used
	 * when the property is absent.
	 */
	private final String baseUrl = System.getProperty("basketball_world.server", "http://zhiboba.3b2o.com") + "/mobileApi/programsV3/category/";
	private LoadCallback listener = null;
	List matches = null;
	
	private MatchFetcher() {}
	
	public static MatchFetcher getInstance() {
		if(instance == null)
			instance = new MatchFetcher();
		return instance;
	}
	
	/**
	 * A null handler keeps whichever handler was stored before.
	 */
	public static MatchFetcher getInstance(Handler handler) {
		if(handler != null)
			MatchFetcher.handler = handler;
		if(instance == null)
			instance = new MatchFetcher();
		return instance;
	}
	
	/**
	 * For each game, a name containing "VS" is treated as a head-to-head match, and team names and
	 * logos are read from homeInfo and guestInfo. For example, "A VS B" gives isMatch true, while
	 * "Highlights" gives false. Any missing key throws a JSONException, which discards the whole
	 * list.
	 */
	private List parseMatches(JSONArray json) throws JSONException {
		List matchList = new ArrayList();
		// parse every game
		for (int i = 0; i < json.length(); i++) {
			MatchInfo match = new MatchInfo();
			match.description = ((JSONObject)json.get(i)).getString("name");
			// The check is case-sensitive, so a lowercase "vs" does not count as a match.
			if (match.description.contains("VS")) {
				match.isMatch = true;
				match.hostName = ((JSONObject)((JSONObject) json.get(i)).get("homeInfo")).getString("name");
				match.guestName = ((JSONObject)((JSONObject)json.get(i)).get("guestInfo")).getString("name");
				match.homeLogo = ((JSONObject)((JSONObject)json.get(i)).get("homeInfo")).getString("logo");
				match.guestLogo = ((JSONObject)((JSONObject)json.get(i)).get("guestInfo")).getString("logo");
			}
			else {
				match.isMatch = false;
			}
			match.leagueName = ((JSONObject)json.get(i)).getString("leagueDesc");
			match.status = ((JSONObject)json.get(i)).getString("timeName");
			match.sourceKey = ((JSONObject)json.get(i)).getString("sid");
			match.info = ((JSONObject)json.get(i)).getString("info");
			matchList.add(match);
		}
		return matchList;
	}
		
	private JSONArray fetchJson(String url) throws ProtocolException, IOException, JSONException {
		JSONArray jsonArray = null;
		HttpGet httpGet = new HttpGet(baseUrl + url);
		// A new client is created on each fetch.
		httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(httpGet);
		// Any status other than 200 throws HttpResponseException, an IOException subclass, so
		// callers handle it in their IOException branch.
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject json = new JSONObject(strResult);
			jsonArray = json.getJSONArray("games");
		} else {
			throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
		}
		return jsonArray;		
	}

	private JSONArray fetchBasketballGames() throws ProtocolException, IOException, JSONException {
		JSONArray jsonArray = fetchJson("basketball");
		// The games come from the nested array at games[0].games. An empty outer array throws a
		// JSONException here.
		return jsonArray.getJSONObject(0).getJSONArray("games");
	}

	/**
	 * loadMatches calls this listener directly, so it must be set before that method runs.
	 */
	public void setLoadCallback(LoadCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * matches is replaced before onLoaded fires, so the callback can read the new list. Any
	 * failure calls onRefresh and keeps the old list.
	 */
	public void loadMatches() {
		try {
			JSONArray json = fetchBasketballGames();
			matches = parseMatches(json);
			listener.onLoaded();
		} catch (JSONException e) {
			Log.i(logTag, "jsonException!!!");
			listener.onRefresh();
			e.printStackTrace();
		} catch (ProtocolException e) {
			Log.i(logTag, "ProtocolException!!!");
			listener.onRefresh();
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(logTag, "IOException!!!");
			listener.onRefresh();
			e.printStackTrace();
		}
	}
	
	// message 0: matches loaded, message 1: loading failed
	public void loadMatchesWithHandler() {
		try {
			JSONArray json = fetchBasketballGames();
			matches = parseMatches(json);
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			Log.i(logTag, "jsonException!!!");
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		} catch (ProtocolException e) {
			Log.i(logTag, "ProtocolException!!!");
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(logTag, "IOException!!!");
			handler.sendEmptyMessage(1);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the shared list instance, which is null until the first successful load.
	 */
	public List getMatches() {
		return matches;
	}
	
}
