/*
 * Checks playback on the main screen. Focused channel tiles play fixed streams, and the selected
 * row plays the first video link of its game. Failing links give way to the next, and clicks enter
 * full screen. Back presses use counters that expire over time. Network changes are shown as they
 * happen.
 */
package com.obroro.basketball_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlaybackTest extends AppTestBase {
	/**
	 * The stream the Beijing tile is expected to play.
	 */
	private static final String BEIJING_TV = "http://live.gslb.letv.com/gslb?stream_id=btv6_800&tag=live&sign=live_ipad&ext=m3u8";

	private String info() {
		return ((TextView) main.findViewById(R.id.tv_program_info)).getText().toString();
	}

	private boolean toasted(int text) {
		return ShadowToast.showedToast(main.getString(text));
	}

	private void noNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/**
	 * 580 is the window player's width; full screen sets it to MATCH_PARENT.
	 */
	private int playerWidth() {
		return main.findViewById(R.id.sfv_window_player).getLayoutParams().width;
	}

	// channel tiles

	@Test
	public void focusedTileShowsItsNameAndPlaysItsStream() {
		startMain();
		main.findViewById(R.id.iv_beijing_tv).requestFocus();
		assertEquals(main.getString(R.string.beijing_tv), info());
		// Once the stream has started the progress bar has to be gone.
		waitFor(() -> playing(BEIJING_TV));
		assertEquals(View.GONE, main.progressBar.getVisibility());
	}

	@Test
	public void tileWithoutNetworkSaysSoAndFailingStreamIsReported() {
		startMain();
		// Marked after startMain, because the provider reads the set when the tile's stream is
		// prepared.
		failingStreams.add(DataSource.toDataSource(BEIJING_TV));
		main.findViewById(R.id.iv_beijing_tv).requestFocus();
		waitFor(() -> toasted(R.string.tv_is_not_useful));

		// With no network a tile shows that text instead of starting its stream.
		noNetwork();
		main.findViewById(R.id.iv_cctv5).requestFocus();
		assertEquals(main.getString(R.string.net_is_not_available), info());
		assertFalse(playing("http://rtmp.cntv.lxdns.com/live/cctv5/playlist.m3u8"));
	}

	// a game's sources

	@Test
	public void selectedGamePlaysItsFirstSource() {
		startMain();
		// Row 0 is selected first, so its first video link plays without any key press.
		waitFor(() -> playing("http://tv/1a"));
		ListView list = main.findViewById(R.id.lv_match_epg);
		list.setSelection(1);
		// Selecting row 1 must load its source list exactly once.
		waitFor(() -> requestCount("/program/initJson/2") == 1 && playing("http://tv/2a"));
		// Only video links count as sources, and game 2 has one.
		assertEquals(1, main.sources.size());
	}

	@Test
	public void recreatedScreenPlaysItsSelectedGame() {
		Intent intent = launchMain();
		// The first screen's timer is cancelled here because the main field, and so stopTimers,
		// moves to the second screen.
		startMain(intent).timer.cancel();
		mainController.pause().stop().destroy();
		startMain(intent);
		waitFor(() -> playing("http://tv/1a"));
	}

	@Test
	public void failingSourcesSwitchToTheNextUntilAllFailed() {
		// Game 1's first link fails, its web link is skipped, and 1b plays; game 2's only link
		// fails, so every source has failed.
		failingStreams.add(DataSource.toDataSource("http://tv/1a"));
		failingStreams.add(DataSource.toDataSource("http://tv/2a"));
		startMain();
		waitFor(() -> playing("http://tv/1b"));
		assertEquals(main.getString(R.string.switch_next_source), info());
		((ListView) main.findViewById(R.id.lv_match_epg)).setSelection(1);
		waitFor(() -> info().equals(main.getString(R.string.all_source_fail)));
	}

	@Test
	public void gameWithoutVideoSaysSo() {
		startMain();
		((ListView) main.findViewById(R.id.lv_match_epg)).setSelection(2);
		waitFor(() -> info().equals(main.getString(R.string.no_useful_source)));
		assertEquals(0, main.sources.size());
	}

	// full screen and Back

	@Test
	public void clickWhilePlayingFillsScreenAndBackRestoresTheWindow() {
		startMain();
		View tile = main.findViewById(R.id.iv_beijing_tv);
		tile.requestFocus();
		// A click before playback has started only toasts that the stream is caching and keeps the
		// window size.
		tile.performClick();
		assertTrue(toasted(R.string.is_caching));
		assertEquals(580, playerWidth());
		waitFor(() -> playing(BEIJING_TV));
		tile.performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerWidth());
		// In full screen the first Back only tips; the second restores the window and the tile's
		// focus without finishing the activity.
		main.onBackPressed();
		assertTrue(toasted(R.string.click_more_exit));
		main.onBackPressed();
		assertEquals(580, playerWidth());
		assertTrue(tile.isFocused());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backOutsideFullScreenTipsThenExits() {
		startMain();
		main.onBackPressed();
		assertTrue(toasted(R.string.click_more_exit_app));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void clickOnPlayingRowFillsScreenAndBackTipsExpireAfterThreeSeconds() {
		startMain();
		waitFor(() -> playing("http://tv/1a"));
		ListView list = main.findViewById(R.id.lv_match_epg);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerWidth());
		main.onBackPressed();
		// resetCount drops back to 0 after the tip expires, so the next Back tips again instead of
		// restoring the window.
		waitFor(() -> main.resetCount == 0);
		main.onBackPressed();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerWidth());
		main.onBackPressed();
		assertEquals(580, playerWidth());

		main.onBackPressed();
		assertTrue(toasted(R.string.click_more_exit_app));
		// backPressCount expires the same way, so the press after it tips again and does not exit.
		waitFor(() -> main.backPressCount == 0);
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	// network changes

	@Test
	public void networkChangesAreShown() {
		startMain();
		// The broadcast is shown as a toast both while the network is up and after it is gone.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> toasted(R.string.net_is_available));
		noNetwork();
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> toasted(R.string.net_is_not_available));
		assertEquals(main.getString(R.string.net_is_not_available), info());
	}
}
