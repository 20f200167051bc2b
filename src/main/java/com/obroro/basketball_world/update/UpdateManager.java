/*
 * The public entry point that connects a NetworkMonitor, an UpdateChecker and an ApkDownloader to
 * one StatusListener. The listener is called without a null check, so setListener must come before
 * any start call. compareVersions gives a meaningful result only after status 2. installApk
 * expects the file that the download wrote, so it follows status 5. Both it and DownloadTask build
 * the path from the same storage type, directory and file name.
 */
package com.obroro.basketball_world.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class UpdateManager {
	public static String tag = "Update";
	public static String externalStorageType = "ExternalStorage";
	public static String cacheStorageType = "DeviceStorage";
	private Context context = null;
	private String storageType = null;
	private String directory = null;
	private String fileName = null;
	private NetworkMonitor networkMonitor = null;
	private UpdateChecker updateChecker = null;
	private ApkDownloader apkDownloader = null;
	
	/**
	 * baseUrl is joined to urlJson and urlApk by plain concatenation, so baseUrl must include any
	 * separator: "a/" with "v.json" gives "a/v.json".
	 */
	public UpdateManager(Context context, String baseUrl, String urlJson, String urlApk,
			String storageType, String directory, String fileName) {
		this.context = context;
		this.storageType = storageType;
		this.directory = directory;
		this.fileName = fileName;
		networkMonitor = new NetworkMonitor(context);
		// The checker reads the installed version of this app's own package.
		updateChecker = new UpdateChecker(context, baseUrl + urlJson, 
		                context.getPackageName());
		apkDownloader = new ApkDownloader(context, baseUrl + urlApk);
		
		Log.i(tag, context.getPackageName());
	}

	public void startNetworkCheck() {
		// Runs on the calling thread, and the listener is called before this returns.
		networkMonitor.checkNetworkState();
	}
	
	/**
	 * One listener receives every code, so it must tell them apart: 1/-1 for the network, 2/-2 for
	 * the fetch, 3/4 for the comparison, and 5, 6, 7 and -3 for the download.
	 */
	public void setListener(StatusListener listener) {
		networkMonitor.setListener(listener);
		updateChecker.setListener(listener);
		apkDownloader.setListener(listener);
	}
	
	// 升级检查相关功能
	public void startUpdateCheck() {
		updateChecker.startServerCheck();
	}
	
	public void compareVersions() {
		updateChecker.compareVersions();
	}
	
	public int getLocalVersionCode() {
		return updateChecker.getLocalVersionCode();
	}
	
	public int getServerVersionCode() {
		return updateChecker.getServerVersionCode();
	}
	
	public String getLocalVersionName() {
		return updateChecker.getLocalVersionName();
	}
	
	public String getServerVersionName() {
		return updateChecker.getServerVersionName();
	}
	
	public void downloadApk() {
		// Starts the download thread, and the outcome arrives later as a status code.
		apkDownloader.startDownload(storageType, directory, fileName);
	} 

	public void installApk() {
		String path = null;
		// The storage type is matched with ==, as in DownloadTask, and builds the same directory
		// that the download wrote to.
		if (this.storageType == externalStorageType) {
			path = Environment.getExternalStorageDirectory().getPath() +
	         "/" + directory;
		} else if (this.storageType == cacheStorageType) {
			path = context.getCacheDir().getPath() + "/" + directory; 
		}
		// Asks the system to open the file with the APK MIME type, so the file must already exist
		// at the path built above.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path,fileName)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
