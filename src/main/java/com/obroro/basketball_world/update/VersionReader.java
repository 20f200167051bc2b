/*
 * Reads the version code and name of an installed package from the PackageManager, with a fresh
 * lookup on each call.
 */
package com.obroro.basketball_world.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class VersionReader {
	public String tag = "LocalConfig";
	private Context context = null;
		
	public VersionReader(Context context) {
		this.context = context;
	}
	
	public int getVersionCode(String packageName) {
		// Returns -1 if the package is not found, and UpdateChecker compares that value like any
		// other code.
		int versionCode = -1;
		try {
			// 根据包名获取packageinfo
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public String getVersionName(String packageName) {
		// Returns an empty string when the package is not found, and the exception is only
		// printed.
		String versionName = "";
		
		try {
			// 根据包名获取packageinfo
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
}
