/*
 * Runs RankPageFragmentTest's failed-load and retry scenario on tab 3, where the first game of
 * page two is named here.
 */
package com.ixdevel.games.browse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixdevel.games.Session;

/** The new games list (新游) of the home tab when the server fails it. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageFragmentTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	@Test
	public void newGamesRefreshAfterAFailedFirstLoadAndRetryAFailedPage() {
		RankPageFragmentTest.refreshAndRetry(3, "乱世群英");
	}
}
