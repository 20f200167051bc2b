/*
 * Runnable that has the launch activity's fetcher load matches, reporting through its handler.
 */
package com.obroro.basketball_world;

class StartupTask implements Runnable 
{
	final LaunchActivity activity;
	StartupTask(LaunchActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.matchFetcher.loadMatchesWithHandler();
	}
	
}
