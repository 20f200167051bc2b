/*
 * A timer task that posts message 0 to the monitor's handler, which then runs checkNetworkState on
 * the handler's thread.
 */
package com.obroro.basketball_world.update;

import java.util.TimerTask;

class NetworkCheckTask extends TimerTask {
	final NetworkMonitor networkMonitor;
	NetworkCheckTask(NetworkMonitor monitor) {
		networkMonitor = monitor;
	}
	
	@Override
	public void run() {
		networkMonitor.handler.sendEmptyMessage(0);
	}
}
