/*
 * Covers two behaviours of the featured page. A grid cell that is reused for another position must
 * show that position's game. Message 0 on the page's mhandler, which drives the banner, must stop
 * once the home activity is destroyed.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.views.fragment.ChoicePageFragment;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The featured page (精选) of the home tab: its hot grid and its banner carousel. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePageFragmentTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	@Test
	public void hotGridCellShownAgainFollowsItsOwnGame() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		GridView hot = (GridView) home.findViewById(R.id.ch_gridview1);
		assertTrue(Wait.until(() -> hot.getAdapter() != null));
		// Built fresh for position 0, then passed back as convertView for position 5.
		View first = hot.getAdapter().getView(0, null, hot);
		// the grid hands the cell back for another game, as it does when the user scrolls
		View other = hot.getAdapter().getView(5, first, hot);
		// The expected name comes from the adapter's own item, so the check holds whatever game
		// sits at position 5.
		String name = ((GameModel) hot.getAdapter().getItem(5)).Name;
		assertEquals(name, ((TextView) other.findViewById(R.id.ch_ms_grid_iv_title)).getText().toString());
	}

	@Test
	public void bannerTicksStopWhenThePageIsDestroyed() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup();
		HomeActivity home = controller.get();
		ChoicePageFragment page = (ChoicePageFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.ixdevel_choice_content);
		// Waits until a tick is queued, so the check after destroy is meaningful.
		assertTrue(Wait.until(() -> page.mhandler.hasMessages(0)));
		controller.pause().stop().destroy();
		// Settling 3500 gives a tick already queued at destroy time the chance to run and queue
		// itself again if the loop had not stopped.
		Wait.settle(3500);
		assertFalse(page.mhandler.hasMessages(0));
	}
}
