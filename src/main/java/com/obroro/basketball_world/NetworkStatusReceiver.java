/*
 * Reacts to connectivity broadcasts while the main activity runs. It refreshes the activity's
 * stored network info and shows a toast for the new state. On disconnect it also writes the notice
 * into the program info text. Unlike the launch receiver, it starts no reload when the network
 * returns.
 */
package com.obroro.basketball_world;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

class NetworkStatusReceiver extends BroadcastReceiver 
{
	final MainActivity activity;
	
	NetworkStatusReceiver(MainActivity activity)
	{
		this.activity = activity;
	}
	
	public void onReceive(Context context, Intent intent)
	{
		// 网络变化的事件
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			activity.connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			activity.networkInfo = activity.connectivityManager.getActiveNetworkInfo();
			
			//网络连接
			if(activity.networkInfo != null && activity.networkInfo.isAvailable())
			{
				String name = activity.networkInfo.getTypeName();
				Toast.makeText(activity.context, activity.context.getResources().getString(R.string.net_is_available), Toast.LENGTH_SHORT).show();
				Log.d("BasketBallApp", "当前网络名称："+name);
			}
			//网络断开
			else
			{
				Toast.makeText(activity.context, activity.context.getResources().getString(R.string.net_is_not_available), Toast.LENGTH_SHORT).show();
				activity.programInfo.setText(activity.context.getResources().getString(R.string.net_is_not_available));
				Log.d("BasketBallApp", "没有可用网络");
			}
		}
	}

}
