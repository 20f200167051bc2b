/*
 * Checks how the main screen's list draws games and programs: which views show, which logo
 * resources they use, how a reused row view is reset, and what refresh gets scheduled after good
 * and failed loads.
 */
package com.obroro.basketball_world;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MatchListTest extends AppTestBase {

	/**
	 * Returns null for a hidden view so tests can tell hidden text apart from empty text.
	 */
	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private static int logo(View row, int id) {
		ImageView view = row.findViewById(id);
		// Returns the resource id the shown drawable was made from, or 0 when the image view is
		// hidden.
		return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void rowsShowTeamsWithLogosOrTheDescription() {
		startMain();
		View nba = row(0);
		assertEquals("NBA", text(nba, R.id.tv_match_type_name));
		assertEquals("直播中", text(nba, R.id.tv_match_type_status));
		assertEquals(R.drawable.nba_logo, logo(nba, R.id.iv_match_type_logo));
		assertEquals("湖人", text(nba, R.id.tv_host_name));
		assertEquals("VS", text(nba, R.id.tv_vs_name));
		assertEquals("勇士", text(nba, R.id.tv_quest_name));
		assertEquals(R.drawable.hu_ren, logo(nba, R.id.iv_host_logo));
		assertEquals(R.drawable.yong_shi, logo(nba, R.id.iv_quest_logo));
		// A game row hides the description view.
		assertEquals(null, text(nba, R.id.tv_not_match));

		View cba = row(1);
		assertEquals(R.drawable.cba_logo, logo(cba, R.id.iv_match_type_logo));
		assertEquals(R.drawable.guang_dong, logo(cba, R.id.iv_host_logo));
		assertEquals(R.drawable.bei_jing, logo(cba, R.id.iv_quest_logo));

		View program = row(2);
		assertEquals("NBA每日精选", text(program, R.id.tv_not_match));
		assertEquals("回放", text(program, R.id.tv_match_type_status));
		assertEquals(R.drawable.nba_logo, logo(program, R.id.iv_match_type_logo));
		assertEquals(null, text(program, R.id.tv_host_name));
		assertEquals(0, logo(program, R.id.iv_host_logo));
	}

	@Test
	public void unknownTeamsAndLeaguesGetDefaultLogos() {
		// These entries pair an unknown team with a known league, a league written with spaces and
		// lower case, and a known team in an unknown league.
		serveListing(game("湖人 VS 飞人", "NBA", "", "1", "湖人", "飞人"),
				game("北京 VS 天马", " c ba", "", "2", "北京", "天马"),
				game("湖人 VS 北京", "WNBA", "", "3", "湖人", "北京"));
		startMain();
		assertEquals(R.drawable.default_logo, logo(row(0), R.id.iv_quest_logo));
		// " c ba" still maps to the CBA league and its team logos, so the league text is matched
		// after its spaces and case are normalised.
		assertEquals(R.drawable.bei_jing, logo(row(1), R.id.iv_host_logo));
		assertEquals(R.drawable.default_logo, logo(row(1), R.id.iv_quest_logo));
		assertEquals(R.drawable.cba_logo, logo(row(1), R.id.iv_match_type_logo));
		// Under the unknown league WNBA even a known team gets default_team_logo, while the
		// unknown team under NBA gets default_logo.
		assertEquals(R.drawable.default_team_logo, logo(row(2), R.id.iv_host_logo));
		assertEquals(R.drawable.default_logo, logo(row(2), R.id.iv_match_type_logo));
	}

	@Test
	public void reusedRowShowsOnlyItsOwnKind() {
		startMain();
		ListView list = main.findViewById(R.id.lv_match_epg);
		// Row 0's view is passed back in for the program row and then for a game row again, so
		// every view hidden for one kind of row must be shown again for the other.
		View reused = list.getAdapter().getView(2, row(0), list);
		assertEquals("NBA每日精选", text(reused, R.id.tv_not_match));
		assertEquals(null, text(reused, R.id.tv_quest_name));
		reused = list.getAdapter().getView(0, reused, list);
		assertEquals(null, text(reused, R.id.tv_not_match));
		assertEquals(R.drawable.yong_shi, logo(reused, R.id.iv_quest_logo));
	}

	@Test
	public void goodRefreshShowsNewListingAndSchedulesTheNext() {
		Intent intent = launchMain();
		serveListing(game("火箭 VS 马刺", "NBA", "10:30", "1", "火箭", "马刺"));
		startMain(intent);
		// The periodic refresh starts at once, and a good load schedules the next one 300000 ms,
		// five minutes, later.
		assertEquals("PeriodicRefreshTask 0", scheduled.get(0));
		assertEquals("DelayedRefreshTask 300000", scheduled.get(1));
		ListView list = main.findViewById(R.id.lv_match_epg);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("火箭", text(row(0), R.id.tv_host_name));
	}

	@Test
	public void failedRefreshLoadsAgainAtOnce() {
		Intent intent = launchMain();
		// Removed after the launch screen has loaded, so only the main screen's own refresh gets a
		// 404.
		bodies.remove(LISTING);
		startMain(intent);
		// A failed refresh schedules an immediate reload with delay 0 instead of the five-minute
		// one.
		assertEquals("ImmediateRefreshTask 0", scheduled.get(1));
		serve(LISTING, "not json");
		int notFound = requestCount(LISTING);
		// The unparseable body must also fail and be reloaded at least twice before a valid
		// listing is served.
		waitFor(() -> requestCount(LISTING) >= notFound + 2);
		serveListing(game("火箭 VS 马刺", "NBA", "10:30", "1", "火箭", "马刺"));
		waitFor(() -> scheduled.contains("DelayedRefreshTask 300000"));
		assertEquals("火箭", text(row(0), R.id.tv_host_name));
	}
}
