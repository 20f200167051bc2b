/*
 * A timer task that starts a server version fetch through the owner's checker each time it fires.
 */
package com.obroro.basketball_world.update;

import java.util.TimerTask;

class ServerCheckTask extends TimerTask {

	final UpdateChecker owner;
	
	ServerCheckTask(UpdateChecker checker) {
		this.owner = checker;
	}
	
	@Override
	public void run() {
		owner.serverChecker.startFetch();  	
	}

}
