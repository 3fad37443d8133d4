/*
 * Checks that DrawActivity and EarnPointsActivity, given a JSON object with Status 0 and a text
 * Result instead of a list, each show the failure toast. It also checks that the draw screen
 * closes its loading dialog. The reply is set once, before both screens are built.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.forum.DrawActivity;
import com.ixdevel.games.views.forum.EarnPointsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The draw and task lists (TaskHttpBiz) when the server's reply is no list. */
@RunWith(RobolectricTestRunner.class)
public class TaskHttpBizRepliesTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
	}

	@Test
	public void drawAndTaskListsSayWhenTheReplyIsNoList() {
		backend.answer("/Api", 200, "{\"Status\":\"0\",\"Result\":\"系统维护中\"}");
		Robolectric.buildActivity(DrawActivity.class).setup();
		// Taken right after setup, before the reply is handled, so this is the loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(Wait.until(() -> ShadowToast.shownToastCount() == 1));
		assertEquals("服务器繁忙~", ShadowToast.getTextOfLatestToast());
		assertFalse(loading.isShowing());

		Robolectric.buildActivity(EarnPointsActivity.class).setup();
		// The second screen must add exactly one toast of its own, two in all.
		assertTrue(Wait.until(() -> ShadowToast.shownToastCount() == 2));
		assertEquals("服务器繁忙~", ShadowToast.getTextOfLatestToast());
	}
}
