/*
 * A callback that receives integer status codes from the monitor, the checker and the downloader.
 */
package com.obroro.basketball_world.update;

public interface StatusListener {
	void onResult(int status);
}
