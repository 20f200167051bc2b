/*
 * Bridges fetcher callbacks to MainHandler. A loaded list goes to message 6, which shows it. A
 * refresh request goes to message 7.
 */
package com.obroro.basketball_world;

import android.widget.Toast;

/**
 * 列表加载完成的回调
 *
 */
class ListLoadCallback implements LoadCallback
{
	final MainActivity activity;
	ListLoadCallback(MainActivity activity) {
		this.activity = activity;
	}
	public void onLoaded() {
		activity.matches = activity.matchFetcher.getMatches();
		// A null result means nothing came back, so only a toast is shown and no later reload is
		// scheduled.
		if (activity.matches == null) {
			Toast.makeText(activity.context, "当前无节目！！！", Toast.LENGTH_SHORT).show();
		} else {
			activity.handler.sendEmptyMessage(6);
		}
	}

	public void onRefresh() {
		activity.handler.sendEmptyMessage(7);
	}
}
