/*
 * Checks the main screen's update check against version.json and Test.apk on the local server. A
 * newer version is downloaded to external storage and handed to the installer; the same version
 * stops after the check. A failed download reports its result code to the listener, and an
 * unreachable server shows a toast.
 */
package com.obroro.basketball_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTestBase {

	/**
	 * Counts only a VIEW intent as an installer hand-off and returns null for any other started
	 * activity.
	 */
	private Intent installer() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent : null;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// verCode 2 is above the 1 that sameVersionGoesNoFurther treats as current.
		serve("/epg/text/version.json", "[{'verCode':'2','verName':'1.1'}]");
		serve("/epg/text/Test.apk", "apk of 1.1");
		startMain();
		Intent[] install = new Intent[1];
		// The array keeps the intent found, because installer() removes it from the
		// started-activity queue.
		waitFor(() -> install[0] != null || (install[0] = installer()) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "tmp/saveName.apk");
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("apk of 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void sameVersionGoesNoFurther() {
		serve("/epg/text/version.json", "[{'verCode':'1','verName':'1.0'}]");
		serve("/epg/text/Test.apk", "apk of 1.0");
		startMain();
		waitFor(() -> ShadowLog.getLogsForTag("BasketBallApp").stream()
				.anyMatch(log -> log.msg.equals("当前版本为最新版本！")));
		assertNull(installer());
		// The package is never requested when the versions match.
		assertEquals(0, requestCount("/epg/text/Test.apk"));
	}

	@Test
	public void failedDownloadIsReportedAndNotInstalled() {
		startMain();
		List<Integer> results = Collections.synchronizedList(new ArrayList<>());
		// Neither file is served in this test, so the download gets a 404, and the listener
		// records each result code.
		main.updater.setListener(results::add);
		main.updater.downloadApk();
		waitFor(() -> !results.isEmpty());
		// The last code reported must be -3, the code the test expects for a failed download.
		assertEquals(-3, (int) results.get(results.size() - 1));
		assertNull(installer());
	}

	@Test
	public void unreachableServerIsReported() {
		// Nothing is expected to listen on port 1, so whatever reads the property while the
		// screens start reaches no server; finally restores the local address for later tests.
		System.setProperty("basketball_world.server", "http://127.0.0.1:1");
		try {
			startMain();
		} finally {
			System.setProperty("basketball_world.server", server);
		}
		waitFor(() -> ShadowToast.showedToast("连接服务器失败，请稍后再试。"));
	}
}
