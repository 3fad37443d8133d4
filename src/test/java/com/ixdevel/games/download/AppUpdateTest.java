/*
 * Drives the app's self-update flow through Robolectric. A fake backend is told to offer a newer
 * version, and the tests then follow the update prompt, the progress dialog, the downloaded
 * package file and the installer intent. The apk field names the file the download is expected to
 * write on external storage. When the package should be accepted, signedLikeThisApp must run
 * before the update is tapped, because it registers that file's archive info with a signature
 * matching the installed copy. Each test logs in or opens its screen itself; setUp only takes the
 * backend handle the tests configure.
 */
package com.ixdevel.games.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Updating the app: the forced update at start and the check in the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	/**
	 * Backend handle from Session; its offered version decides whether an update check finds a
	 * newer version.
	 */
	private BackendServer backend;
	/**
	 * Where the downloaded update is expected to land; tests check its length, its existence and
	 * its Uri in the installer intent.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory(), "com.ixdevel.games8.9.apk");

	@Before
	public void setUp() {
		backend = Session.backend();
	}

	/**
	 * Looks through every dialog shown so far and returns the first one still showing that
	 * contains the update button, so dialogs already dismissed are skipped. It returns null while
	 * no such dialog is on screen, which is the condition callers poll for.
	 */
	private static Dialog updatePrompt() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.btn_update) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** Lets the downloaded update read as this app's package, signed like the installed copy. */
	public static void signedLikeThisApp() {
		// The shadow package manager lets the test edit the installed package's info and also set
		// what parsing the archive file reports.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		Signature[] signatures = {new Signature("0123")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = RuntimeEnvironment.getApplication().getPackageName();
		archive.signatures = signatures;
		// Giving the installed package the same Signature array makes the two signatures compare
		// equal.
		pm.getInternalMutablePackageInfo(archive.packageName).signatures = signatures;
		// Keyed by the absolute path of the same file the apk field names, so only a download
		// written to exactly that path parses as this package.
		pm.setPackageArchiveInfo(new File(Environment.getExternalStorageDirectory(), "com.ixdevel.games8.9.apk").getAbsolutePath(), archive);
	}

	/** A newer version at start: the dialog, then TestActivity downloads with progress and asks to install. */
	@Test
	public void forcedUpdateAtStart() {
		assertTrue(Session.login("test001", "123456"));
		// An offered version of 2 is expected to be newer than the installed one, so the start-up
		// check shows the prompt.
		backend.setOfferedVersion(2);
		signedLikeThisApp();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(Wait.until(() -> updatePrompt() != null));
		updatePrompt().findViewById(R.id.btn_update).performClick();

		// Taken right after the click, the latest dialog is the progress dialog opened by the
		// update button; its percent view is read at the end.
		Dialog progress = ShadowDialog.getLatestDialog();
		TextView percent = progress.findViewById(R.id.tv_process);
		// The installer intent arrives only after the download has finished and its package was
		// accepted, so polling for it waits out the whole flow.
		assertTrue(Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent installer = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(apk.length() > 0);
		assertEquals("100%", percent.getText().toString());
		assertFalse(progress.isShowing());
		// Read with a default of true, so this assertion also fails when User_State was never
		// stored.
		assertFalse(home.getSharedPreferences("config", 0).getBoolean("User_State", true));
	}

	/** At start, a package not signed like this app is deleted and not installed; the account stays. */
	@Test
	public void forcedUpdateNotSignedLikeThisApp() {
		assertTrue(Session.login("test001", "123456"));
		// signedLikeThisApp is not called here, so no archive info with a matching signature is
		// registered for the file.
		backend.setOfferedVersion(2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(Wait.until(() -> updatePrompt() != null));
		updatePrompt().findViewById(R.id.btn_update).performClick();

		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closing marks the point where the download has ended and the package
		// was judged.
		assertTrue(Wait.until(() -> !progress.isShowing()));
		assertFalse(apk.exists());
		assertNull(shadowOf(home).getNextStartedActivity());
		// Read with a default of false, so this passes only when User_State is stored as true: the
		// login survives a refused update.
		assertTrue(home.getSharedPreferences("config", 0).getBoolean("User_State", false));
	}

	/** Settings: no newer version -> toast; a newer one -> 软件更新 -> download; a package not signed like this app is not installed. */
	@Test
	public void settingsCheckAndSignature() {
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
		// With the backend's default offer, the first check expects the already-latest toast.
		settings.findViewById(R.id.yh_linearlayout_update).performClick();
		assertTrue(Wait.until(() -> "已经是最新版本~".equals(ShadowToast.getTextOfLatestToast())));

		backend.setOfferedVersion(2);
		settings.findViewById(R.id.yh_linearlayout_update).performClick();
		assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Waits for a progress dialog with a nonzero maximum that has reached that maximum and
		// closed, so the checks below see the finished and judged download.
		assertTrue(Wait.until(() -> progress.getMax() > 0 && progress.getProgress() == progress.getMax() && !progress.isShowing()));
		// The package was never registered as signed like this app, so the file is removed and no
		// installer activity starts.
		assertFalse(apk.exists());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
