/*
 * Checks the launch screen's path to the main screen: loading the listing on a connectivity
 * broadcast, staying put without a network, starting again, and retrying failed loads.
 */
package com.obroro.basketball_world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchActivityTest extends AppTestBase {

	@Test
	public void loadsListingThenOpensMainScreen() {
		LaunchActivity launch = launch().get();
		waitFor(launch::isFinishing);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(launch.getString(R.string.net_is_available), launch.statusText.getText().toString());
		// The three entries come from the listing resetApp serves; MatchFetcher is read through
		// its shared instance.
		assertEquals(3, MatchFetcher.getInstance().getMatches().size());
	}

	@Test
	public void withoutNetworkSaysSoAndLoadsNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the connectivity shadow reports no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LaunchActivity launch = launch().get();
		// Runs only the looper tasks due now, so the test asserts on the state right after the
		// broadcast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(launch.getString(R.string.net_is_not_available), launch.statusText.getText().toString());
		assertEquals(0, requestCount(LISTING));
		assertFalse(launch.isFinishing());
	}

	@Test
	public void secondStartOpensTheMainScreenAgain() {
		launchMain();
		LaunchActivity again = launch().get();
		waitFor(again::isFinishing);
	}

	@Test
	public void failedLoadIsTriedAgain() {
		// Leaves the listing unserved, so each load gets a 404.
		bodies.remove(LISTING);
		LaunchActivity launch = launch().get();
		// Three 404s prove that failed loads are retried; the unparseable body then has to be
		// retried three more times as well.
		waitFor(() -> requestCount(LISTING) >= 3);
		serve(LISTING, "not json");
		int notFound = requestCount(LISTING);
		waitFor(() -> requestCount(LISTING) >= notFound + 3);
		assertFalse(launch.isFinishing());
		serveListing(game("火箭 VS 马刺", "NBA", "10:30", "9", "火箭", "马刺"));
		// A valid listing finally ends the retries, and the fetcher holds only its one game.
		waitFor(launch::isFinishing);
		assertEquals(1, MatchFetcher.getInstance().getMatches().size());
	}
}
