package com.obroro.basketball_world;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final MainActivity activity;

    CountdownTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Decrements off the UI thread with no synchronization.
     */
    public void run() {
        activity.resetCount--;
    }

}
