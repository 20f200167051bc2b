/*
 * Watches connectivity broadcasts for the launch screen and writes the network state into the
 * launch activity's status text. When a usable network appears, it also asks the activity to
 * refresh matches, so a launch that starts offline can carry on once the connection returns.
 */
package com.obroro.basketball_world;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

class LaunchNetworkReceiver extends BroadcastReceiver {

    final LaunchActivity activity;

    LaunchNetworkReceiver(LaunchActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Stores the manager and network info on the activity, so other launch code can read
            // the latest state.
            activity.connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            activity.networkInfo = activity.connectivityManager.getActiveNetworkInfo();

            //网络连接
            if (activity.networkInfo != null && activity.networkInfo.isAvailable()) {
                activity.statusText.setText(activity.context.getResources().getString(R.string.net_is_available));
                activity.refreshMatches();
            } else { //网络断开
                activity.statusText.setText(activity.context.getResources().getString(R.string.net_is_not_available));
            }
        }
    }
   
}
