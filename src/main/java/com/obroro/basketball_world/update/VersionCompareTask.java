/*
 * A timer task that calls the owner's compareVersions on the timer thread each time it fires.
 */
package com.obroro.basketball_world.update;

import java.util.TimerTask;

class VersionCompareTask extends TimerTask {
	final UpdateChecker owner;
	
	VersionCompareTask(UpdateChecker checker) {
		this.owner = checker;
	}
	
	@Override
	public void run() {
		owner.compareVersions();
	}

}
