/*
 * Fetches the version file from the checker's URL and parses it as a JSON array. It copies verCode
 * and verName from the first element into the checker's fields. It then posts message 0 to the
 * checker's handler, or -1 if the request, the read or the array parse throws. The fields are
 * written before the message is posted, so the handler's listener can read them. Connecting is
 * limited to 3000 ms and each socket read to 5000 ms.
 */
package com.obroro.basketball_world.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

class ServerVersionFetcher implements Runnable {
	final ServerVersionChecker serverChecker;
	
	ServerVersionFetcher(ServerVersionChecker checker) {
		this.serverChecker = checker;
	}
	
	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		Log.i(ServerVersionChecker.tag, "ServerConfig.Runnable");
		// HttpConnectionParams类提供了版本中与http参数有关的方法
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000); // ms
		// 请求超时
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		BufferedReader reader = null;
		InputStream inStream = null;
		try {
			// HttpRequest接口 request
			HttpGet request = new HttpGet(serverChecker.url);
			// 无论请求是否成功，response都不会为null，但是response的内容有可能为空
			HttpResponse response = client.execute(request);
			// 获取响应消息实体
			HttpEntity entity = response.getEntity();
			// With no entity nothing is parsed, 0 is still posted and the version fields keep
			// their earlier values.
			if (null != entity) {
				inStream = entity.getContent();
				reader = new BufferedReader(new InputStreamReader(inStream,"UTF-8"),8192);
				// 存放响应内容
				StringBuilder stringBuilder = new StringBuilder();
	
				String line = "";
				while ((line = reader.readLine()) != null) {
					// Adds a newline after each line, which has no effect on JSON parsing.
					stringBuilder.append(line + "\n");
				}
				reader.close();
			
				// A body that is not a JSON array throws JSONException. The outer catch then
				// resets the fields and posts -1.
				JSONArray json = new JSONArray(stringBuilder.toString());
				Log.i(ServerVersionChecker.tag, "json文件内容：" + json.toString());
				// An empty array leaves the fields unchanged but still leads to message 0.
				if (json.length() > 0) {
					JSONObject obj = json.getJSONObject(0);
					try {
						// verCode is read as a string and then parsed, so "12" gives 12. A missing
						// key or a non-numeric value resets both fields here, and 0 is still
						// posted.
						serverChecker.versionCode = Integer.parseInt(obj.getString("verCode"));
						serverChecker.versionName = obj.getString("verName");
					} catch (Exception e) {
						e.printStackTrace();
						serverChecker.versionCode = -1;
						serverChecker.versionName = "";
					}
				}
			}
			serverChecker.handler.sendEmptyMessage(0); // 获取服务器端版本信息成功
		} catch(Exception e) {
			e.printStackTrace();
			serverChecker.versionCode = -1;
			serverChecker.versionName = "";
			serverChecker.handler.sendEmptyMessage(-1); // 获取服务器端版本信息失败
		}
	}
}
