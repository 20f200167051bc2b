/*
 * Timer task that drops the back-press count from exactly 1 to 0; other values stay unchanged.
 */
package com.obroro.basketball_world;

import java.util.TimerTask;

class StatusResetTask extends TimerTask {

    final MainActivity activity;

    StatusResetTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.backPressCount == 1) {
            activity.backPressCount--;
        }
    }
}
