/*
 * Launches HomeActivity as the launcher does and checks the start of the app. It covers the
 * featured list, the pager moving between tabs, and the exit question on Back. It also covers the
 * update offer and the uninstall prompt when the server offers a newer version and an extra
 * package is installed, and the failure toasts when the first replies of the featured page and the
 * community tab lack their lists. Offered versions, installed packages and replies are all
 * arranged before launch(), because the activity asks for them while it is set up. Dialogs are
 * found through Screen, by a view they hold or by their message.
 */
package com.ixdevel.games.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.biz.http.InfoHttpBiz;
import com.ixdevel.games.download.AppUpdateTest;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The app's start (HomeActivity), its tabs, the version check, the old-app prompt and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
	}

	/**
	 * Builds the activity from an ACTION_MAIN intent in the launcher category and runs it through
	 * setup().
	 */
	private HomeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	@Test
	public void startShowsTabsAndAsksBeforeExit() {
		HomeActivity home = launch();
		final ListView featured = (ListView) home.findViewById(R.id.ch_listview2);
		assertTrue(Wait.until(() -> featured.getAdapter() != null));
		assertTrue(Wait.quiet());
		// The update dialog is looked for only after all work has settled, so a late version reply
		// cannot show it after the check.
		assertNull("no update is offered for the same version", Screen.shown(R.id.btn_update));
		ViewPager pager = (ViewPager) home.findViewById(R.id.ch_home_viewpager);
		// The pager starts at page 0; ch_home_MultitudePage moves it to 1 and ch_home_MePage to 2.
		assertEquals(0, pager.getCurrentItem());
		home.findViewById(R.id.ch_home_MultitudePage).performClick();
		assertEquals(1, pager.getCurrentItem());
		home.findViewById(R.id.ch_home_MePage).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Only the key-down event is sent; the exit alert must appear from that alone.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(Screen.alert("确定要退出草花手游吗"));
	}

	@Test
	public void newerVersionAsksToUpdateAndOldAppToUninstall() {
		// Version 2 is offered as newer. The package installed below is the one the uninstall
		// prompt's delete intent must target.
		server.setOfferedVersion(2);
		PackageInfo old = new PackageInfo();
		old.packageName = "com.ixdevel.games.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		HomeActivity home = launch();
		AlertDialog uninstall = Screen.alert("请更新下载好新版本后，将原有的老版本删除，不然你的手机上会有两个草花君存在哦~");
		// Confirming the prompt starts an ACTION_DELETE intent for that package; the update dialog
		// appears after it.
		uninstall.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.settle(0);
		Intent delete = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.ixdevel.games.app", delete.getDataString());
		assertTrue(Wait.until(() -> Screen.shown(R.id.btn_update) != null));
		AppUpdateTest.signedLikeThisApp();
		Screen.shown(R.id.btn_update).findViewById(R.id.btn_update).performClick();
		// The progress dialog must open on the tap and close when the download ends. After that,
		// an install intent with the package-archive type must have been started.
		assertNotNull("TestActivity's download dialog", Screen.shown(R.id.sb_process));
		assertTrue(Wait.until(() -> Screen.shown(R.id.sb_process) == null));
		assertEquals("application/vnd.android.package-archive", shadowOf(home).getNextStartedActivity().getType());
	}

	/** The featured page's and the community tab's first replies without all their lists are reported. */
	@Test
	public void faultyFirstRepliesOfTheTabsAreReported() throws Exception {
		// These static fields are set to null so that the replies below are the pages' first
		// replies, as the test requires.
		for (String list : new String[] {"Top", "Bottom", "Hot", "Good", "gift_ja", "choujiang_ja", "huodong_ja", "renwu_ja"}) {
			Field f = InfoHttpBiz.class.getDeclaredField(list); // as a new process has them
			f.setAccessible(true);
			f.set(null, null);
		}
		// Ads carries only Top and none of the other lists, and Square has Status 0 with an empty
		// Result. Each gives one failure toast, two in all.
		server.answer("/Api/Ads", 200, "[{\"Status\":\"1\",\"Result\":[{\"Top\":[]}]}]");
		server.answer("/Api/Square", 200, "[{\"Status\":\"0\",\"Result\":\"\"}]");
		launch().findViewById(R.id.ch_home_MultitudePage).performClick();
		assertTrue(Wait.until(() -> ShadowToast.shownToastCount() == 2 && "服务器繁忙~".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(Wait.quiet());
		// Counted again after everything has settled, to make sure no third toast follows.
		assertEquals(2, ShadowToast.shownToastCount());
		server.answer("/Api/Square", 200, "busy"); // no list at all
		// A second launch with a non-JSON Square reply must add exactly two more toasts, four in
		// all.
		launch().findViewById(R.id.ch_home_MultitudePage).performClick();
		assertTrue(Wait.quiet());
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
