/*
 * Holds the settings for one APK download and runs it on a background thread. The constructor
 * fixes the URL and creates a single DownloadTask. startDownload stores the storage type,
 * directory and file name in fields that the task reads.
 */
package com.obroro.basketball_world.update;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

class ApkDownloader {
	public static String logTag = "Downloader";
	public static String externalStorageType = "ExternalStorage";
	public static String cacheStorageType = "DeviceStorage";
	StatusListener listener = null;
	Context context = null;
	String storageType = null;
	String directory = null;
	String fileName = null;
	String url = null;
	private DownloadTask downloadTask = null;
	
	public ApkDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
		downloadTask = new DownloadTask(this);
	}
	
	/**
	 * Runs chmod as a separate process and does not wait for it to finish; an IOException is only
	 * printed.
	 */
	final void changePermission(String mode, String path) {
		// 修改权限
		try {
			String cmd = "chmod " + mode + " " + path;
			Log.i(ApkDownloader.logTag, "chmod command = " + cmd);
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setListener(StatusListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The fields are assigned before the thread starts, so the task reads these values. Each call
	 * starts another thread over the same task object.
	 */
	public void startDownload(String storageType, String directory, String fileName) {
		this.storageType = storageType;
		this.directory = directory;
		this.fileName = fileName;
		new Thread(downloadTask).start();
	}
}
