/*
 * Runs on the main activity's UI thread and reacts to three message codes. Code 6 shows freshly
 * loaded matches and schedules the next reload. Code 7 triggers a reload at once. Code 3 reads the
 * loaded sources and either shows a no-source notice or starts playing the first source.
 */
package com.obroro.basketball_world;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what) {

            case 6:
                activity.matchAdapter.setMatches(activity.matches);
                activity.matchAdapter.notifyDataSetChanged();

                // Schedules a reload 300000 ms, that is 5 minutes, later, so each shown list arms
                // exactly one further refresh.
                activity.timer.schedule(new DelayedRefreshTask(this), 300000L);
                break;
            case 7:
                // A zero delay still runs the load on the timer's thread, off the UI thread.
                activity.timer.schedule(new ImmediateRefreshTask(this), 0L);
                break;
            case 3:
                activity.sources = activity.sourceLoader.getPrograms();
                if (activity.sources.size() == 0) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.programInfo.setVisibility(View.VISIBLE);
                    activity.defaultWindow.setVisibility(View.VISIBLE);
                    activity.programInfo.setText(activity.context.getResources().getString(R.string.no_useful_source));
                    // The player may not exist yet, so stopping and resetting only happens when
                    // there is one.
                    if (activity.mediaPlayer == null) {
                        break;
                    }
                    activity.mediaPlayer.stop();
                    activity.mediaPlayer.reset();
                    break;
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.programInfo.setVisibility(View.VISIBLE);
                    activity.defaultWindow.setVisibility(View.VISIBLE);
                    activity.programInfo.setText(activity.context.getResources().getString(R.string.is_caching));
                    
                    activity.useDefaultSource = false;
                    
                    // 取第一个源进行播放
                    activity.sourceIndex = 0 ;
                    
                    // Playback always begins with index 0; sourceIndex is reset first, so later
                    // code indexes sources from the start.
                    activity.playUrl((String) activity.sources.get(0));
                    break;
                }
        }
    }
}
