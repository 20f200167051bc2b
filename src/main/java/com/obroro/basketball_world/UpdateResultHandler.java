/*
 * Receives status codes from the updater and starts the next update step in reply. Each finished
 * step reports back here, so the version check, comparison, download and install run as a chain
 * driven by these callbacks. Error codes end the chain with a toast; code 4 ends it with only a
 * log line.
 */
package com.obroro.basketball_world;

import android.util.Log;
import android.widget.Toast;
import com.obroro.basketball_world.update.StatusListener;

class UpdateResultHandler implements StatusListener
{
	final MainActivity activity;
	
	UpdateResultHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Codes chain update steps: 1 fetches the server version, 2 compares versions, 3 downloads, 5
	 * installs. 4 only logs, and -1 and -2 show errors.
	 */
	public void onResult(int status)
	{
		switch (status)
		{
			default:
				break;
			case 1:
				Log.i("BasketBallApp", "网络连接正常");
				// Starting the check leads to a later report of 2 once the server version is
				// known.
				activity.updater.startUpdateCheck();
				break;
	
			case 2:
				Log.i("BasketBallApp", "获取本地版本名：" + activity.updater.getLocalVersionName());
				Log.i("BasketBallApp", "获取本地版本号：" + activity.updater.getLocalVersionCode());
				Log.i("BasketBallApp", "获取服务端版本名：" + activity.updater.getServerVersionName());
				Log.i("BasketBallApp", "获取服务端版本号：" + activity.updater.getServerVersionCode());
				// The comparison reports 3 when the server is newer, or 4 when it is not.
				activity.updater.compareVersions();
				break;
	
			case 3:
				Log.i("BasketBallApp", "发现新版本！");
				activity.updater.downloadApk();
				break;
	
			case 4:
				Log.i("BasketBallApp", "当前版本为最新版本！");
				break;
	
			case 5:
				Log.i("BasketBallApp", "下载完成！");
				// Only a completed download, reported as 5, leads to installation.
				activity.updater.installApk();
				break;
	
			case -2:
				Toast.makeText(activity.context, "连接服务器失败，请稍后再试。", Toast.LENGTH_SHORT).show();
				break;
	
			case -1:
				Log.i("BasketBallApp", "网络异常");
				Toast.makeText(activity.context, "网络异常，请检查！", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
