/*
 * A callback that receives the server fetch result: 0 on completion and -1 on failure.
 */
package com.obroro.basketball_world.update;

public interface VersionListener {
	void onResult(int status);
}
