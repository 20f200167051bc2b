/*
 * Turns message 0 into a call to the monitor's checkNetworkState and ignores every other code. It
 * runs on the thread whose looper was current when the monitor created it.
 */
package com.obroro.basketball_world.update;

import android.os.Handler;
import android.os.Message;

class NetworkHandler extends Handler {
	final NetworkMonitor monitor;
	
	NetworkHandler( NetworkMonitor monitor) {
		this.monitor = monitor;
	}
	
	@SuppressWarnings("unused")
	@Override
  public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // 检查局域网连接状态
			monitor.checkNetworkState();
			break;
		default:
			break;
		}
	}
}
