/*
 * Plays the selected video full screen when a list row is clicked, but only once sources have been
 * loaded.
 */
package com.obroro.basketball_world;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件监听
 * 
 *
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	VideoItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int index,
			long id) {
		// An empty list, for example while new sources load after a selection, makes the click do
		// nothing.
		if (activity.sources.size() != 0) {
			activity.playVideoFullScreen(view);
		}
	}

}
