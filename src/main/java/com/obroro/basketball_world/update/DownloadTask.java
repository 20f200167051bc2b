/*
 * Runs one download on the calling thread. It sends an HTTP GET for the downloader's URL and
 * treats any status other than 200 as an error. It then resolves the target directory from the
 * storage type, creates the directory if it is missing, streams the body into the file and sets
 * mode 644. All inputs come from ApkDownloader fields, so startDownload must set them first. The
 * listener receives 7 after a directory is created, 5 when the file is written, 6 when external
 * storage is not mounted and -3 on a protocol or I/O failure.
 */
package com.obroro.basketball_world.update;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements Runnable {
	final ApkDownloader apkDownloader;
	
	DownloadTask(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}
	@Override
	public void run() {
		Log.i(ApkDownloader.logTag, "DownloadRunable.run");
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(apkDownloader.url);
		String path = null;
		boolean isExist = false;
		try {
			int count = 0;
			HttpResponse response = client.execute(request);
			// HttpResponseException is a ClientProtocolException, so a non-200 status ends in the
			// first catch below and is reported as -3.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
			}
			HttpEntity entity = response.getEntity();
			InputStream inStream = entity.getContent();
			
			FileOutputStream outStream = null;
			// The storage type is matched with ==, so it must be the same String object as one of
			// the ApkDownloader constants. For external storage, isExist records whether the card
			// is mounted, and the path is built either way.
			if (apkDownloader.storageType == ApkDownloader.externalStorageType) {
				isExist = Environment.getExternalStorageState().
			    equals(Environment.MEDIA_MOUNTED);
				path = Environment.getExternalStorageDirectory().getPath() +
				         "/" + apkDownloader.directory;
			} else if (apkDownloader.storageType == ApkDownloader.cacheStorageType) {
				// Cache storage leaves isExist false, but the condition below admits cache storage
				// without checking it.
				path = apkDownloader.context.getCacheDir().getPath() + "/" + 
				       apkDownloader.directory;
			} else {
				// Any other storage type returns here without calling the listener.
				Log.e(ApkDownloader.logTag, "The Root Path Is Error!");
				return;
			}
			
			// 本地存储或内部存储，只要目录不存在，就需要创建目录
			if (isExist && apkDownloader.storageType == ApkDownloader.externalStorageType ||
					apkDownloader.storageType == ApkDownloader.cacheStorageType) {
				// 存储目录存在性检查
				File file = new File(path);
				// Creates only the last path element. 7 is reported whether or not mkdir
				// succeeded.
				if (!file.exists()) {
					Log.e(ApkDownloader.logTag, "The directory is not exist，create " +
							"directory：" + path);
					boolean isOk = file.mkdir();
					Log.i(ApkDownloader.logTag, "Creating done is " + isOk);
					apkDownloader.listener.onResult(7);
				}
			
				if (inStream != null) {
					File fileObj = new File(path, apkDownloader.fileName);
					outStream = new FileOutputStream(fileObj);
					// Copies in 2048-byte chunks, and count keeps the running total: reads of
					// 2048, 2048 and 500 give 4596.
					byte[] buf = new byte[2048];
					int ch = -1;
					while ((ch = inStream.read(buf)) != -1) {
						outStream.write(buf, 0, ch);
						count += ch;
						Log.i(ApkDownloader.logTag, "speed = " + ch + " , count = " + count);
					}
				}
				
				outStream.flush();
				if (outStream != null) {
					outStream.close();
					Log.i(ApkDownloader.logTag, "Download completed!");
				}

				// 更改权限
				apkDownloader.changePermission("644", path + "/" + apkDownloader.fileName);
				
				// Reached only after the copy, the close and the chmod call finish without an
				// exception.
				apkDownloader.listener.onResult(5); // 下载完成
			} else if (!isExist && apkDownloader.storageType 
					== ApkDownloader.externalStorageType) {
				// Only external storage reaches this branch, when the card is not mounted.
				Log.e(ApkDownloader.logTag, "SDCard is not exist!");
				apkDownloader.listener.onResult(6);
			} else {
				Log.e(ApkDownloader.logTag, "Unknown error!");
				apkDownloader.listener.onResult(-3);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol failures, including the non-200 status thrown above, report -3.
			apkDownloader.listener.onResult(-3);
		} catch (IOException e) {
			e.printStackTrace();
			// Other I/O failures, such as a failed connection, a failed read or a file that cannot
			// be opened, also report -3.
			apkDownloader.listener.onResult(-3);
		}
	}
}
