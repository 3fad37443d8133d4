/*
 * Covers the home screen's My page. Once data loads, the test counts the grid cells that show the
 * corner badge. It also checks that the page's background watcher thread starts with the screen
 * and ends when the screen is destroyed. Watchers are counted by scanning every live thread's
 * stack for a frame in a TMyPage nested class.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.TMyPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The My tab's page (TMyPage) in the app: its grid's corner badges and its watcher of the download pool. */
@RunWith(RobolectricTestRunner.class)
public class TMyPageTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** The grid cells that show a corner badge. */
	private static int badges(GridView grid) {
		// Only cells currently laid out as children are counted.
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown += grid.getChildAt(i).findViewById(R.id.iv_sanjiaoxing).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	@Test
	public void gridShowsTheCornerBadgesItLoads() {
		GridView grid = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().findViewById(R.id.gv_view);
		assertTrue(Wait.quiet());
		// Exactly two badged cells must appear, giving Wait.until the 3 shown.
		assertTrue(Wait.until(() -> badges(grid) == 2, 3));
	}

	/** Threads running the page's watcher of the download pool. */
	private static int watchers() {
		int running = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// The "$" prefix matches TMyPage's nested and anonymous classes; break counts each
				// thread once.
				if (frame.getClassName().startsWith(TMyPage.class.getName() + "$")) {
					running++;
					break;
				}
			}
		}
		return running;
	}

	@Test
	public void watcherEndsWhenTheScreenCloses() {
		// A baseline, since watchers left by earlier tests may still be running.
		int before = watchers();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		assertTrue(Wait.until(() -> watchers() == before + 1, 3));
		assertTrue(Wait.quiet());
		home.pause().stop().destroy();
		// Destroying the activity must bring the count back to the baseline.
		assertTrue(Wait.until(() -> watchers() == before, 3));
	}
}
