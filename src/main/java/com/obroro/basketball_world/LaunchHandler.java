/*
 * Handles messages on the launch screen's thread. Message 0 opens the main activity and finishes
 * the launch activity, so Back does not return to it. Message 1 asks the launch activity to
 * refresh matches again.
 */
package com.obroro.basketball_world;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
    final LaunchActivity activity;

    LaunchHandler(LaunchActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 打开应用主界面
                Intent mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                activity.finish();
                break;
            case 1:
                activity.refreshMatches();
                break;
            default:
                break;
        }
    }
}
