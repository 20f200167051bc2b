/*
 * Timer task that, when it fires, has the main activity's match fetcher reload the match list.
 */
package com.obroro.basketball_world;

import java.util.TimerTask;

/**
 * 延时刷新
 *
 */
class DelayedRefreshTask extends TimerTask {

    final MainHandler owner;

    DelayedRefreshTask(MainHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.matchFetcher.loadMatches();
    }

}
