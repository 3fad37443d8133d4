/*
 * Walks the settings screen while test001 is logged in. Three rows must each start their own
 * activity, and the update row must report the current version. The logout row asks for
 * confirmation, and confirming ends the session. The test then checks that the "config"
 * preferences were cleared and that the home screen's name label returned to the logged-out
 * prompt.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AboutActivity;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.ixdevel.games.views.my.PassEditActivity;
import com.ixdevel.games.views.my.ShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	@Test
	public void rowsOpenTheirScreensAndLogoutClearsTheAccount() {
		assertTrue(Session.login("test001", "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
		home.findViewById(R.id.iv_setting).performClick();
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("系统设置", ((TextView) settings.findViewById(R.id.ch_my_title_name)).getText().toString());

		// rows and screens are parallel arrays, so the same index pairs a row with the activity it
		// must start.
		int[] rows = {R.id.yh_linearlayout_two, R.id.yh_linearlayout_shipping_address, R.id.yh_linearlayout_about};
		Class<?>[] screens = {PassEditActivity.class, ShippingAddressActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// Each check takes the started intent off the queue, so a row that starts nothing
			// would fail with a null rather than match an earlier intent.
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		settings.findViewById(R.id.yh_linearlayout_update).performClick();
		// The version check answers later, so its toast is polled.
		assertTrue(Wait.until(() -> "已经是最新版本~".equals(ShadowToast.getTextOfLatestToast())));

		settings.findViewById(R.id.W_tuichu).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要注销此帐号吗？", shadowOf(ask).getMessage().toString());
		// In this dialog the negative button is the one that logs out, as the toast and the
		// cleared preferences below show.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.quiet();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		SharedPreferences sp = home.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The defaults passed here, true and null, differ from the expected values, so the test
		// passes only if logout wrote the keys.
		assertFalse(sp.getBoolean("User_State", true));
		assertEquals("", sp.getString("UserName", null));
		assertEquals("", sp.getString("Pwd", null));
		// The home screen reacts to the logout too, not only the settings screen.
		assertEquals("请立即登录~~", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
	}
}
