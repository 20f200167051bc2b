/*
 * Reports whether any network is connected by calling the listener with 1 or -1. checkNetworkState
 * can be called directly. It can also be posted through NetworkCheckTask and NetworkHandler, which
 * the monitor creates when it is constructed.
 */
package com.obroro.basketball_world.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class NetworkMonitor {
	public static String tag = "NetworkConfig";
	private Context context = null;
	private StatusListener listener = null;
	private Timer timer = null;
	Handler handler = new NetworkHandler(this);
	private TimerTask task = new NetworkCheckTask(this);
	
	public NetworkMonitor(Context context) {
		this.context = context;
	}
	
	/**
	 * Walks the networks that ConnectivityManager lists and stops at the first CONNECTED one. A
	 * missing manager, a null list or no connected network all lead to -1. The listener must be
	 * set before this runs.
	 */
	public void checkNetworkState() {
		boolean isOk = false;
		NetworkInfo[] infoList = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectivityManager) {
			infoList = connectivityManager.getAllNetworkInfo();
			if (null != infoList) {
				for (int i = 0; i < infoList.length; i++) {
					if (infoList[i].getState() == NetworkInfo.State.CONNECTED) {
						listener.onResult(1); //网络已连接
						isOk = true;
						break;
					}
				}
			}
		}
		if (!isOk) {
			listener.onResult(-1); // 网络已断开
		}
	}
	
	public void setListener(StatusListener listener) {
		this.listener = listener;
	}
}
