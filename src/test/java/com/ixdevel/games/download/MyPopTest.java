/*
 * Checks the game manager's delete popup. It needs a finished download, so the test downloads the
 * first home row, waits for 安装, opens DownloadActivity and taps that row's delete button. The
 * popup is taken from the application shadow's latest popup window, and it must be both showing
 * and focusable. setUp only prepares the backend; the test logs in itself.
 */
package com.ixdevel.games.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game manager's delete popup (MyPop). */
@RunWith(RobolectricTestRunner.class)
public class MyPopTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/** The popup that shows takes focus, so Back and input reach it. */
	@Test
	public void deletePopupTakesFocus() {
		assertTrue(Session.login("test001", "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ListView list = (ListView) home.findViewById(R.id.ch_listview2);
		assertTrue(Wait.until(() -> list.getChildCount() > 1));
		list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab).performClick();
		// Confirming the mobile-data alert starts the download of row 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The 安装 label means the download finished, so the manager lists it as a row with a delete
		// button.
		assertTrue(Wait.until(() -> "安装".equals(((Button) list.getChildAt(0).findViewById(R.id.ch_mc_r_c_tab)).getText().toString())));

		DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class, new Intent(home, DownloadActivity.class)).setup().get();
		LinearLayout rows = (LinearLayout) manager.findViewById(R.id.progressList);
		rows.getChildAt(0).findViewById(R.id.deletebtn).performClick();
		// The latest popup window recorded by the application shadow is the one the delete tap
		// opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(pop.isFocusable());
	}
}
