/*
 * Runs on the thread it was created on and passes the fetcher's result to the checker's
 * VersionListener. Message -1 becomes onResult(-1), message 0 becomes onResult(0) and other codes
 * are dropped. The listener must be set before any fetch completes.
 */
package com.obroro.basketball_world.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ServerVersionHandler extends Handler {
	final ServerVersionChecker serverChecker;
	
	ServerVersionHandler(ServerVersionChecker checker) {
		this.serverChecker = checker;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1: // 获取服务器端版本信息失败
			Log.i(ServerVersionChecker.tag, "获取服务器端版本信息失败");
			serverChecker.listener.onResult(-1);
			break;
		case 0: // 获取服务器端版本信息成功
			Log.i(ServerVersionChecker.tag, "获取服务器端版本信息成功");
			serverChecker.listener.onResult(0);
			break;
		default:
			break;
		}
	}
}
