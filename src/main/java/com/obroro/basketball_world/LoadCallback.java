/*
 * Callback the match fetcher uses to report a finished load or a refresh request.
 */
package com.obroro.basketball_world;

/**
 * 加载完成的回调，必须实现
 */
public interface LoadCallback {

	/**
	 * 列表加载完成的回调
	 */
	public void onLoaded();

	public void onRefresh();
}
