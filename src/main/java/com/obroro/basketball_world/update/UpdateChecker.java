/*
 * Compares the installed package's version, read through VersionReader, with the server's version,
 * fetched by ServerVersionChecker. Results go to a StatusListener. startServerCheck starts the
 * fetch, and its outcome reaches the listener as 2 or -2 through UpdateCallback. compareVersions
 * needs the server code filled in, so it belongs after status 2.
 */
package com.obroro.basketball_world.update;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class UpdateChecker extends Thread {
	public static String tag = "UpdateApkCheck";
	private String packageName = null;
	private VersionReader localVersion = null;
	ServerVersionChecker serverChecker = null;
	StatusListener listener = null;
	private Timer timer = null;
	private Timer serverTimer = null;
	private TimerTask serverCheckTask = new ServerCheckTask(this);
	private TimerTask compareTask = new VersionCompareTask(this);
	
	public UpdateChecker(Context context, String url, String pkgName) {
		this.packageName = pkgName;
		localVersion = new VersionReader(context);
		serverChecker = new ServerVersionChecker(url);
		// The callback holds this checker, so fetch results reach the listener that setListener
		// assigns later.
		serverChecker.setListener(new UpdateCallback(this));
	}
	
	public void startServerCheck() {
		serverChecker.startFetch();
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Compares codes only, not names. Before a successful fetch the server code is -1, which is
	 * never greater than the local code, so the result is 4. A server code of 12 against a local
	 * 11 gives 3, and equal codes give 4.
	 */
	public void compareVersions() {
		if (serverChecker.getVersionCode() > 
		    localVersion.getVersionCode(packageName)) {
			listener.onResult(3); // 服务器端有新版本
		} else {
			listener.onResult(4); // 当前已经是最新版本
		}
	}
	
	public int getLocalVersionCode() {
		return localVersion.getVersionCode(packageName);
	}
	
	public int getServerVersionCode() {
		return serverChecker.getVersionCode();
	}
	
	public String getLocalVersionName() {
		return localVersion.getVersionName(packageName);
	}
	
	public String getServerVersionName() {
		return serverChecker.getVersionName();
	}
	
}
