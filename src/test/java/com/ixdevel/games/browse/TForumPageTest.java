/*
 * Checks that the community tab still fills its task grid with the single task in a Square reply
 * whose Gift, Draw and Activity lists are empty. The reply is set before the home activity is
 * built, since the tab asks for it during setup.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community tab (TForumPage) when no draw is running. */
@RunWith(RobolectricTestRunner.class)
public class TForumPageTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	@Test
	public void squareWithoutADrawStillShowsItsTasks() {
		server.answer("/Api/Square", 200, "[{\"Status\":\"1\",\"Result\":[{\"Gift\":[],\"Draw\":[],\"Activity\":[],"
				+ "\"Task\":[{\"ID\":1,\"Title\":\"每日签到\",\"Point\":5,\"Link\":\"http://switch.api.app.example/Task/1.html\"}]}]}]");
		GridView tasks = (GridView) home().findViewById(R.id.ch_home_multitude_gridview_rewu);
		assertTrue(Wait.quiet());
		// Exactly one entry, the daily task with ID 1, must reach the grid.
		assertEquals(1, tasks.getAdapter().getCount());
	}
}
