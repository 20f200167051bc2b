/*
 * Timer task that has the main activity's match fetcher reload the match list each time it runs.
 */
package com.obroro.basketball_world;

import java.util.TimerTask;

/**
 * 定时任务，刷新列表
 *
 */
class PeriodicRefreshTask extends TimerTask 
{
	final MainActivity activity;
	PeriodicRefreshTask(MainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.matchFetcher.loadMatches();
	}
}
