/*
 * Tests DownloadActivity, the game manager, reached from the home list. It covers the downloads
 * list with pause, resume, install and delete, the installed-games tab, and uninstall. setUp logs
 * in and waits for at least two home rows, which startDownload taps and confirms. The drawable
 * helper reads which resource a view's background was created from; that is how the pause, resume
 * and install states of a row button are told apart. Some checks scan every thread's stack trace
 * for the listener classes that wait for an install or uninstall broadcast. tearDown waits for an
 * empty ThreadPool so no download carries into the next test.
 */
package com.ixdevel.games.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.DownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The game manager (DownloadActivity, "游戏管理"). */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	/**
	 * Built in setUp; its list supplies the rows, and its shadow records the activities started
	 * from it.
	 */
	private HomeActivity home;
	private ListView list;

	@Before
	public void setUp() {
		Session.backend();
		assertTrue(Session.login("test001", "123456"));
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		list = (ListView) home.findViewById(R.id.ch_listview2);
		// Needs more than one row because uninstallRemovesTheTappedRow downloads rows 0 and 1.
		assertTrue(Wait.until(() -> list.getChildCount() > 1));
	}

	@After
	public void tearDown() {
		assertTrue(Wait.until(() -> ThreadPool.getInstance().getAllTasks().isEmpty()));
	}

	private String label(int row) {
		return ((Button) list.getChildAt(row).findViewById(R.id.ch_mc_r_c_tab)).getText().toString();
	}

	/** Taps 下载 on a home list row and confirms the mobile-data question. */
	private GameModel startDownload(int row) {
		// The item is read before the click, so the returned model is the one for the tapped row.
		GameModel game = (GameModel) list.getAdapter().getItem(row);
		list.getChildAt(row).findViewById(R.id.ch_mc_r_c_tab).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return game;
	}

	/**
	 * Only registers the package with the shadow package manager; callers send the broadcast
	 * themselves where a screen must react.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static int drawable(View view) {
		// The drawable resource id the background was created from, which tests compare against
		// R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** A row with size and progress; pause holds the file, resume finishes it and asks to install. */
	@Test
	public void pauseResumeAndInstall() {
		GameModel game;
		File apk;
		DownloadActivity manager;
		View row;
		// Inside this block the download stops at its first record update, so the file is only
		// partly written when the manager opens and pause is tapped.
		synchronized (DownloadRecord.class) { // holds the download at its first record update
			game = startDownload(0);
			apk = new File(MyTools.getDir() + game.Name + ".apk");
			// Content in the file together with the 下载中 label shows the download has begun
			// writing.
			assertTrue(Wait.until(() -> apk.length() > 0 && "下载中".equals(label(0))));
			list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab).performClick(); // 下载中 opens the game manager
			manager = Robolectric.buildActivity(DownloadActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			LinearLayout rows = (LinearLayout) manager.findViewById(R.id.progressList);
			assertEquals(1, rows.getChildCount());
			row = rows.getChildAt(0);
			assertEquals(game.Name, ((TextView) row.findViewById(R.id.title)).getText().toString());
			// Expects the downloaded size in B or KB, a bar, then the total in KB, with decimals
			// allowed in both numbers.
			assertTrue(((TextView) row.findViewById(R.id.percent)).getText().toString().matches("[\\d.]+K?B\\|[\\d.]+KB"));
			row.findViewById(R.id.btn).performClick(); // pause
		}
		Button button = (Button) row.findViewById(R.id.btn);
		assertEquals(R.drawable.jixu, drawable(button));
		long held = apk.length();
		// The length is unchanged after a 300 ms wait, so the paused download no longer writes.
		Wait.settle(300);
		assertEquals(held, apk.length());

		button.performClick(); // resume
		// The button shows stop while the download runs again and setup once it has finished.
		assertEquals(R.drawable.stop, drawable(button));
		assertTrue(Wait.until(() -> shadowOf(manager).peekNextStartedActivity() != null));
		Intent installer = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(R.drawable.setup, drawable(button));
		// Resuming continued past the held bytes instead of starting over.
		assertTrue(apk.length() > held);

		// once the game is installed, the manager's wait for it ends
		install(game.PackName);
		manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.PackName)));
		// The wait for the install runs in DownloadActivity$BtnClickListener, so once no thread's
		// stack shows that class, the wait is over.
		assertTrue(Wait.until(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains("DownloadActivity$BtnClickListener"))));
	}

	/** A finished download is not resumed when the manager opens; deleting it removes file and record and refreshes the screens. */
	@Test
	public void deleteFinishedDownload() {
		GameModel game = startDownload(0);
		// The download finishes before the manager opens, so the manager sees a finished row.
		assertTrue(Wait.until(() -> "安装".equals(label(0))));
		File apk = new File(MyTools.getDir() + game.Name + ".apk");

		DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class, new Intent(home, DownloadActivity.class)).setup().get();
		// Opening the manager started no task for the finished download.
		assertTrue(ThreadPool.getInstance().getAllTasks().isEmpty());
		LinearLayout rows = (LinearLayout) manager.findViewById(R.id.progressList);
		assertEquals(1, rows.getChildCount());
		assertEquals(R.drawable.setup, drawable(rows.getChildAt(0).findViewById(R.id.btn)));

		rows.getChildAt(0).findViewById(R.id.deletebtn).performClick();
		// The delete button opens a popup window, and its confirm button is what deletes.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.widget_pop_confirm).performClick();
		assertFalse(apk.exists());
		// No DownloadRecord with DownloadId equal to the game's ID is left.
		assertNull(new Select().from(DownloadRecord.class).where("DownloadId = ?", game.ID).executeSingle());
		// With the only download gone, the empty-state view shows, and the home row returns to 下载.
		assertTrue(Wait.until(() -> manager.findViewById(R.id.no_app_show).getVisibility() == View.VISIBLE));
		assertTrue(Wait.until(() -> "下载".equals(label(0))));
	}

	/** Whether a thread still waits for an uninstall tapped in the installed tab. */
	private static boolean waitsForUninstall() {
		// Scans every live thread's stack for AdapterList$OutClickListener, the listener that
		// waits after an uninstall is tapped.
		return Thread.getAllStackTraces().values().stream()
				.anyMatch(stack -> Arrays.toString(stack).contains("AdapterList$OutClickListener"));
	}

	/** Opened on the installed tab, the manager still shows the downloads tab when it is picked. */
	@Test
	public void openedOnInstalledTabShowsDownloadsWhenPicked() {
		Intent intent = new Intent(home, DownloadActivity.class);
		// An open extra of 1 makes the manager start on the installed tab.
		intent.putExtra("open", 1);
		DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) manager.findViewById(R.id.vPager);
		assertEquals(1, pager.getCurrentItem());
		manager.findViewById(R.id.ch_multitude_select1).performClick();
		Wait.quiet();
		assertEquals(0, pager.getCurrentItem());
	}

	/**
	 * Uninstalling from the installed tab removes the row that was tapped, not the last one drawn; an uninstall
	 * that was cancelled is no longer waited for once another is tapped or the manager closes.
	 */
	@Test
	public void uninstallRemovesTheTappedRow() {
		GameModel first = startDownload(0);
		GameModel second = startDownload(1);
		// Both downloads must finish before their packages are installed, so the installed tab
		// lists two rows.
		assertTrue(Wait.until(() -> "安装".equals(label(0)) && "安装".equals(label(1))));
		install(first.PackName);
		install(second.PackName);

		Intent intent = new Intent(home, DownloadActivity.class);
		intent.putExtra("open", 1);
		ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
		DownloadActivity manager = controller.get();
		ViewGroup pager = manager.findViewById(R.id.vPager); // page 1: the installed games
		// The pager's child order is not fixed, so the list is picked by its type.
		ListView tab = (ListView) (pager.getChildAt(0) instanceof ListView ? pager.getChildAt(0) : pager.getChildAt(1));
		assertEquals(2, tab.getChildCount());

		// The uninstall screen starts, but no removal broadcast follows, which plays a cancel; the
		// next line drops that intent so the following read gets the second tap's intent.
		tab.getChildAt(1).findViewById(R.id.deletebtn).performClick(); // cancelled: no broadcast comes
		shadowOf(manager).getNextStartedActivity();
		tab.getChildAt(0).findViewById(R.id.deletebtn).performClick();
		Intent uninstall = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + first.PackName, uninstall.getDataString());
		// The package is removed from the shadow package manager before PACKAGE_REMOVED is
		// broadcast, so the tab can reload without it.
		shadowOf(manager.getPackageManager()).deletePackage(first.PackName);
		manager.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + first.PackName)));
		assertTrue(Wait.until(() -> tab.getAdapter().getCount() == 1));
		// The remaining item's Backpage is the second package, so the tapped row was removed, not
		// the last one drawn.
		assertEquals(second.PackName, ((DownloadDetail) tab.getAdapter().getItem(0)).Backpage);
		// The wait left over from the cancelled tap has ended as well.
		assertTrue(Wait.until(() -> !waitsForUninstall()));

		assertTrue(Wait.until(() -> tab.getChildCount() == 1));
		tab.getChildAt(0).findViewById(R.id.deletebtn).performClick(); // cancelled, then the manager closes
		// Waiting for the thread to show up first makes sure the close below happens while the
		// wait is already running.
		assertTrue(Wait.until(GameManagerTest::waitsForUninstall)); // the thread has begun to wait
		// Pausing, stopping and destroying the manager must end that wait.
		controller.pause().stop().destroy();
		assertTrue(Wait.until(() -> !waitsForUninstall()));
	}
}
