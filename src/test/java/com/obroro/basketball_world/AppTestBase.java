/*
 * Fixture shared by the app's Robolectric tests. Each test's responses go into a path-to-body map
 * that a local HTTP server reads, and every request is counted per path. A test can then check how
 * often the app loaded a path. resetApp restores a three-game listing, its source lists and the
 * player setup before each test. Helpers start the launch and main screens in the order a device
 * would, wait on the main looper, and inspect rows and playback.
 */
package com.obroro.basketball_world;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Serves the app's listing, sources and update files from an HTTP server in this process, and
 * starts the app's screens as Robolectric's host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The path of the game listing both screens load.
	 */
	static final String LISTING = "/mobileApi/programsV3/category/basketball";
	/**
	 * Response body per request path; a path absent here gets a 404, so removing an entry makes
	 * that load fail.
	 */
	static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	/**
	 * Number of responses sent per path, including 404s; counted after the response is closed.
	 */
	static final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
	/**
	 * Streams the media provider makes report an error as soon as they play.
	 */
	static final Set<DataSource> failingStreams = ConcurrentHashMap.newKeySet();
	// MatchFetcher fixes its address when it is made: set it before any test uses it
	static final String server = startServer();

	/**
	 * Every timer schedule the main screen makes, as "TaskClassName delayMs", in call order;
	 * synchronized because the timer's own thread can add entries.
	 */
	final List<String> scheduled = Collections.synchronizedList(new ArrayList<>());
	ActivityController<MainActivity> mainController;
	MainActivity main;

	static String startServer() {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// Serves from the shared map at request time, so a test can change a body between
			// loads without restarting the server.
			http.createContext("/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				byte[] body = bodies.get(path);
				// A length of -1 tells HttpServer that no body follows, which is what a 404 sends.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
				requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			});
			http.start();
			String url = "http://127.0.0.1:" + http.getAddress().getPort();
			// Published as a system property so the app's code reads this server's address.
			System.setProperty("basketball_world.server", url);
			return url;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Builds one listing entry; a null host leaves out homeInfo and guestInfo, which makes the
	 * entry a program rather than a game, as the third default entry is.
	 */
	static String game(String name, String league, String status, String sid, String host, String guest) {
		String teams = host == null ? "" : ",'homeInfo':{'name':'" + host + "','logo':''},'guestInfo':{'name':'"
				+ guest + "','logo':''}";
		return "{'name':'" + name + "','leagueDesc':'" + league + "','timeName':'" + status + "','sid':'" + sid
				+ "','info':''" + teams + "}";
	}

	static void serve(String path, String body) {
		// Swaps single quotes for double quotes so JSON can be written without escapes; a body
		// therefore can never hold a literal single quote.
		bodies.put(path, body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	static void serveListing(String... games) {
		// The listing nests its entries in the inner games array of a one-element outer games
		// array.
		serve(LISTING, "{'games':[{'games':[" + String.join(",", games) + "]}]}");
	}

	/**
	 * Returns 0 for a path the server has never answered.
	 */
	static int requestCount(String path) {
		AtomicInteger count = requests.get(path);
		return count == null ? 0 : count.get();
	}

	/** Idles the main looper until the condition holds, for ten seconds at the most. */
	static void waitFor(BooleanSupplier condition) {
		// At most 500 rounds of 20 ms on both the looper clock and real time, so ten seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}

	@Before
	public void resetApp() {
		bodies.clear();
		requests.clear();
		failingStreams.clear();
		// Game 1 has two video links around a web link, game 2 has one video link, and the program
		// has only a web link; the playback tests rely on these three source lists.
		serveListing(game("湖人 VS 勇士", "NBA", "直播中", "1", "湖人", "勇士"),
				game("广东 VS 北京", "CBA", "19:35", "2", "广东", "北京"),
				game("NBA每日精选", "NBA", "回放", "3", null, null));
		serve("/program/initJson/1", "{'tvs':[{'link':['video','http://tv/1a']},{'link':['web','http://tv/1w']},"
				+ "{'link':['video','http://tv/1b']}]}");
		serve("/program/initJson/2", "{'tvs':[{'link':['video','http://tv/2a']}]}");
		serve("/program/initJson/3", "{'tvs':[{'link':['web','http://tv/3w']}]}");
		// a TV has no touch screen: its lists and tiles take focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider checks failingStreams each time a source is prepared, so a test can mark a
		// stream after the screen has started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 100);
			if (failingStreams.contains(source)) {
				// Schedules an error 1 ms into playback, with what 1 and extra 0.
				info.scheduleErrorAtOffset(1, 1, 0);
			}
			return info;
		});
	}

	@After
	public void stopTimers() {
		if (main != null) {
			// Stops the latest main screen's timer so its queued refreshes do not run after the
			// test.
			main.timer.cancel();
		}
	}

	/** Starts the launch screen and hands it the connectivity broadcast, as a device does. */
	ActivityController<LaunchActivity> launch() {
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		launch.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return launch;
	}

	/** Starts the launch screen with a network and returns the intent it opens the main screen with. */
	Intent launchMain() {
		ActivityController<LaunchActivity> launch = launch();
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent; once one is found the check short-circuits,
		// because getNextStartedActivity removes the intent it returns.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(launch.get()).getNextStartedActivity()) != null);
		// Takes the launch screen through its remaining lifecycle before the main screen is built.
		launch.pause().stop().destroy();
		return next[0];
	}

	/**
	 * Starts the main screen and its player surface, and waits for its first refresh and for the
	 * sources of the row it selects first.
	 */
	MainActivity startMain(Intent intent) {
		mainController = Robolectric.buildActivity(MainActivity.class, intent);
		main = mainController.get();
		// Replaced after the activity object is made but before setup, so schedules made from
		// onCreate onward are recorded; only the two-argument schedule is recorded.
		main.timer = new Timer() {
			@Override
			public void schedule(TimerTask task, long delay) {
				scheduled.add(task.getClass().getSimpleName() + " " + delay);
				super.schedule(task, delay);
			}
		};
		mainController.setup();
		SurfaceView player = main.findViewById(R.id.sfv_window_player);
		for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(player.getHolder());
		}
		// Waits until a row's sources are loaded and two timer tasks are scheduled: the first
		// refresh and the one it schedules next.
		waitFor(() -> main.sources != null && scheduled.size() >= 2);
		return main;
	}

	MainActivity startMain() {
		return startMain(launchMain());
	}

	View row(int position) {
		ListView list = main.findViewById(R.id.lv_match_epg);
		// A null convertView inflates a fresh row, so the result does not depend on what the
		// ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	boolean playing(String url) {
		ShadowMediaPlayer player = shadowOf(main.mediaPlayer);
		// Compares the player's data source with one built from the URL, and requires the player
		// to be in the STARTED state.
		return player.getDataSource().equals(DataSource.toDataSource(url))
				&& player.getState() == ShadowMediaPlayer.State.STARTED;
	}
}
