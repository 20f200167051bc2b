/*
 * Turns server fetch results into codes for the update checker's listener: -1 becomes -2, 0
 * becomes 2, and other values are dropped.
 */
package com.obroro.basketball_world.update;

class UpdateCallback implements VersionListener {

	final UpdateChecker updateChecker;
	
	UpdateCallback(UpdateChecker checker) {
		this.updateChecker = checker;
	}
	
	@Override
	public void onResult(int status) {
		switch (status) {
		case -1:
			updateChecker.listener.onResult(-2);
			break;
		case 0:
			updateChecker.listener.onResult(2);
			break;
		default:
			break;
		}
	}

}
