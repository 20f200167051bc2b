/*
 * Timer task that has the main activity's match fetcher reload matches; MainHandler schedules it
 * with zero delay.
 */
package com.obroro.basketball_world;

import java.util.TimerTask;

/**
 * 立刻刷新
 *
 */
class ImmediateRefreshTask extends TimerTask {

    final MainHandler owner;

    ImmediateRefreshTask(MainHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.matchFetcher.loadMatches();
    }

}
