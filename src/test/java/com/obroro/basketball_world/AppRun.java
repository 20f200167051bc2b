/*
 * Drives the real launch and main screens under Robolectric with no assertions, printing what they
 * show. The launch screen runs until it asks to start the main screen, and that intent starts the
 * main screen. Its list rows are then rendered and printed. The main looper is advanced in small
 * steps so work on other threads can finish between them.
 */
package com.obroro.basketball_world;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app with Robolectric as its host, against the servers that -Dbasketball_world.server
 * points at, and prints what its screens show. Not a test: run it with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	/**
	 * Marked as a test only so the Robolectric runner builds the Android environment; nothing here
	 * fails on a wrong result.
	 */
	@Test
	public void run() throws Exception {
		// the host's part: a TV (no touch screen), log to stdout, storage mounted, a player that plays any stream
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// Sends the app's log output to standard output so it appears alongside the printed
		// screens.
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each stream is reported as ten minutes long (600000 ms) and ready after a 100 ms
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));

		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// a device hands a newly registered receiver the current connectivity
		launch.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polls for up to 100 rounds of 100 ms, so ten seconds at the most, until the launch
		// screen starts another activity.
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			runLooper(100);
			next = shadowOf(launch).getNextStartedActivity();
		}
		System.out.println("launch screen: " + launch.statusText.getText());
		// A null intent means the launch screen never finished loading, for example with no
		// network or a failing listing.
		if (next == null) {
			System.out.println("the launch screen opened no main screen");
			return;
		}

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		SurfaceView player = main.findViewById(R.id.sfv_window_player);
		// Robolectric's fake holder reports no surface on its own, so each registered callback is
		// told one exists, as on a device.
		for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(player.getHolder());
		}
		// Gives the main screen three seconds (30 × 100 ms) for its first refresh and source loads
		// before the list is read.
		for (int i = 0; i < 30; i++) {
			runLooper(100);
		}

		System.out.println("main screen, " + ((TextView) main.findViewById(R.id.tv_date)).getText() + ":");
		ListView list = main.findViewById(R.id.lv_match_epg);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = list.getAdapter().getView(i, null, list);
			// Hidden views add an empty string, so the line holds either the description or the
			// two teams; trim removes the spaces left around whichever is missing.
			String teams = shown(row, R.id.tv_not_match) + shown(row, R.id.tv_host_name) + " "
					+ shown(row, R.id.tv_vs_name) + " " + shown(row, R.id.tv_quest_name);
			System.out.println("  " + shown(row, R.id.tv_match_type_name) + "  "
					+ shown(row, R.id.tv_match_type_status) + "  " + teams.trim());
		}
		// Prints null when the main screen started no activity.
		Intent installer = shadowOf(main).getNextStartedActivity();
		System.out.println("handed to the installer: " + installer);
	}

	private static String shown(View row, int id) {
		TextView text = row.findViewById(id);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	/**
	 * Advances the main looper's clock and runs what falls due, then sleeps the same real time so
	 * threads outside the looper get time to finish.
	 */
	private static void runLooper(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
	}
}
