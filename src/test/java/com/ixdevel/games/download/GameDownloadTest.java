/*
 * Exercises game downloads from three screens: the home list, game details and the SDK gift page.
 * Each test taps the action button, confirms the mobile-data alert and then polls the button label
 * as it moves through 下载, 下载中, 安装 and 打开. Files land in MyTools.getDir() under the game's Name
 * with an .apk suffix. Each test starts logged in, and tearDown waits until the ThreadPool holds
 * no tasks before the next test runs. The last test makes the fake server answer a file path
 * itself, to cover whole-file replies and refusals.
 */
package com.ixdevel.games.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.common.GameDetailsActivity;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Downloading a game: from the home list, from game details, from a game's gift page. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

	/**
	 * Fake backend; the last test uses it to fix the reply for a game's file path.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		server = Session.backend();
		assertTrue(Session.login("test001", "123456"));
	}

	@After
	public void tearDown() {
		// no download thread may outlive the test (the next test has a fresh database)
		assertTrue(Wait.until(() -> ThreadPool.getInstance().getAllTasks().isEmpty()));
	}

	/**
	 * Label of the first row's action button, which the tests compare against the expected
	 * download state.
	 */
	private static String label(ListView list) {
		return ((Button) list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab)).getText().toString();
	}

	/** 下载 -> (mobile data: confirm) -> 下载中 -> file in MyTools.getDir() -> 安装 -> installed -> 打开. */
	@Test
	public void downloadFromHomeList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ListView list = (ListView) home.findViewById(R.id.ch_listview2);
		assertTrue(Wait.until(() -> list.getChildCount() > 0));
		// The adapter item behind row 0 supplies the Name the file path is built from and the
		// PackName used for the install broadcast.
		GameModel game = (GameModel) list.getAdapter().getItem(0);
		assertEquals("下载", label(list));

		// Kept so the wait below can tell that the list was rebuilt with a new adapter.
		Object shown = list.getAdapter();
		// While this block holds the lock, the download cannot get past 下载中, so the labels checked
		// inside it cannot already read 安装. Leaving the block lets the download finish.
		synchronized (DownloadRecord.class) { // holds the download at its first record update
			list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab).performClick();
			// Confirming the mobile-data alert is what actually starts the download.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("下载中", label(list));
			// the new download makes the list reload from the records
			assertTrue(Wait.until(() -> list.getAdapter() != shown && "下载中".equals(label(list))));
		}
		// the finished download makes it reload again
		assertTrue(Wait.until(() -> "安装".equals(label(list))));
		// The file is named after the game's Name, not its package name.
		assertTrue(new File(MyTools.getDir() + game.Name + ".apk").length() > 0);

		PackageInfo installed = new PackageInfo();
		installed.packageName = game.PackName;
		// The package is first registered in the shadow package manager, and then PACKAGE_ADDED
		// with its package: Uri is broadcast, after which the row turns to 打开.
		shadowOf(home.getPackageManager()).installPackage(installed);
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.PackName)));
		assertTrue(Wait.until(() -> "打开".equals(label(list))));
	}

	/** From game details, opened from the home list. */
	@Test
	public void downloadFromGameDetails() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ListView list = (ListView) home.findViewById(R.id.ch_listview2);
		assertTrue(Wait.until(() -> list.getChildCount() > 0));
		// Tapping the icon only records a started intent; the test builds GameDetailsActivity from
		// that intent itself.
		list.getChildAt(0).findViewById(R.id.ch_multitude_child_ranking_iv_icon).performClick();
		GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		TextView button = (TextView) details.findViewById(R.id.ch_mc_r_c_tab);
		TextView name = (TextView) details.findViewById(R.id.detils_main_name);
		// the button acts on the details, so it is tapped once they have come
		assertTrue(Wait.until(() -> name.length() > 0 && "下载".equals(button.getText().toString())));

		button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The label changes on the tap itself, before any bytes arrive.
		assertEquals("下载中", button.getText().toString());
		assertTrue(Wait.until(() -> "安装".equals(button.getText().toString())));
		// The details screen's second action button, ch_mc_r_c_tab2, is expected to show the same
		// state.
		assertEquals("安装", ((TextView) details.findViewById(R.id.ch_mc_r_c_tab2)).getText().toString());
	}

	/** From the game's gift page of the SDK user centre (logged in): the button starts the download. */
	@Test
	public void downloadFromGiftPage() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("sdk", "sdk");
		// The same SDK launch extras the user-centre tests use, but without account extras and
		// with page 1, the gift page.
		intent.putExtra("sdk_appid", "1001");
		intent.putExtra("sdk_appkey", "LSFW4O7T3W41K0Q1");
		intent.putExtra("sdk_appsourceid", "1");
		intent.putExtra("sdk_appuserid", "0");
		intent.putExtra("page", 1);
		HomeSdkActivity sdk = Robolectric.buildActivity(HomeSdkActivity.class, intent).setup().get();
		TextView name = (TextView) sdk.findViewById(R.id.game_name_tv);
		// The file path below is built from the game name, so the test waits until the name has
		// been shown.
		assertTrue(Wait.until(() -> name.getText().length() > 0));
		TextView button = (TextView) sdk.findViewById(R.id.ch_install_tv);
		assertEquals("下载", button.getText().toString());

		button.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("下载中", button.getText().toString());
		File apk = new File(MyTools.getDir() + name.getText() + ".apk");
		// The task list emptying and the file having content are checked together, so a task that
		// ended without writing the file does not pass.
		assertTrue(Wait.until(() -> ThreadPool.getInstance().getAllTasks().isEmpty() && apk.length() > 0));
	}

	/** A server that ignores Range sends the whole file: it replaces the part on disk. A refused file ends the download. */
	@Test
	public void wholeFileReplacesThePartAndARefusalEndsTheDownload() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ListView list = (ListView) home.findViewById(R.id.ch_listview2);
		assertTrue(Wait.until(() -> list.getChildCount() > 0));
		GameModel game = (GameModel) list.getAdapter().getItem(0);
		File apk = new File(MyTools.getDir() + game.Name + ".apk");
		// The download directory may not exist yet, so it is created before the partial file is
		// written.
		apk.getParentFile().mkdirs();
		// The four bytes stand for an earlier, unfinished download of this game.
		Files.write(apk.toPath(), "part".getBytes(StandardCharsets.UTF_8));
		// Answers 200 with a full body for this path, so the download gets the whole file rather
		// than a range.
		server.answer("/files/" + game.PackName + ".apk", 200, "the whole file");
		list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(() -> "安装".equals(label(list))));
		// The file holds exactly the reply, so the old four bytes were replaced, not kept in front
		// of it.
		assertEquals("the whole file", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

		GameModel other = (GameModel) list.getAdapter().getItem(1);
		// Row 1's file is refused with a 404 and an empty body.
		server.answer("/files/" + other.PackName + ".apk", 404, "");
		list.getChildAt(1).findViewById(R.id.ch_mc_r_c_tab).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Only the emptied task list is asserted: the refused download ended instead of retrying.
		assertTrue(Wait.until(() -> ThreadPool.getInstance().getAllTasks().isEmpty()));
	}
}
