package com.obroro.basketball_world;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets a single pending back press back to zero, off the UI thread with no synchronization.
     */
    public void run() {
        if (activity.resetCount == 1) {
            activity.resetCount--;
        }
    }

}
