/*
 * Holds the server's version code and name. ServerVersionFetcher fills them in on a worker thread,
 * and ServerVersionHandler reports the outcome to the VersionListener. Until a fetch succeeds, the
 * code is -1 and the name is empty.
 */
package com.obroro.basketball_world.update;

import android.os.Handler;

class ServerVersionChecker {
	static String tag = "ServerConfig";
	int versionCode  = -1;
	String versionName = "";
	String url = "";
	private ServerVersionFetcher fetcher = null;
	VersionListener listener = null; // 注意利用接口回调
	Handler handler = new ServerVersionHandler(this);
	
	public ServerVersionChecker(String url) {
		this.url = url;
		fetcher = new ServerVersionFetcher(this);
	}
	
	/**
	 * Each call starts a new thread over the same fetcher, and the result arrives later through
	 * the handler.
	 */
	public void startFetch() {
		new Thread(fetcher).start();
	}
	
	// 接口回调，将callback实例对象做为参数传给调用类
	public void setListener(VersionListener listener) {
		this.listener = listener;
	}
	
	public int getVersionCode() {
		return this.versionCode;
	}
	
	public String getVersionName() {
		return this.versionName;
	}
}
