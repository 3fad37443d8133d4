/*
 * Walks from the home screen through the settings to the shipping-address screen, fills the form
 * and saves it while there is no active network. Each screen is built from the intent the one
 * before started, read with getNextStartedActivity. The test then checks the toast, that the
 * screen is finishing, and that the address was written to the "save" SharedPreferences.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.ixdevel.games.views.my.ShippingAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shipping address opened from the settings, where it is kept on the device only. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {

	@Test
	public void addressFromTheSettingsIsSavedOffline() {
		// Called so the server exists before the login below.
		Session.backend();
		assertTrue(Session.login("test001", "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Lets the home screen's start-up requests settle so they don't interleave with the
		// clicks.
		Wait.quiet();
		home.findViewById(R.id.iv_setting).performClick();
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.yh_linearlayout_shipping_address).performClick();
		ShippingAddressActivity address = Robolectric.buildActivity(ShippingAddressActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) address.findViewById(R.id.contacts_edit_box)).setText("张三");
		((EditText) address.findViewById(R.id.phone_number_edit_box)).setText("13800138000");
		((EditText) address.findViewById(R.id.qq_number_edit_box)).setText("10001");
		((EditText) address.findViewById(R.id.address_edit_box)).setText("北京市海淀区1号");

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the save must still succeed. The previous NetworkInfo is put back
		// in finally, so later tests have a network even if the click throws.
		shadowOf(network).setActiveNetworkInfo(null);
		try {
			address.findViewById(R.id.save_btn).performClick();
		} finally {
			shadowOf(network).setActiveNetworkInfo(online);
		}
		// Checked right after the click, so the test expects the toast and finish to happen
		// synchronously during the save.
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(address.isFinishing());
		// The file name "save" and the key "address" must match what the screen writes; only the
		// address is read back.
		SharedPreferences saved = address.getSharedPreferences("save", Context.MODE_PRIVATE);
		assertEquals("北京市海淀区1号", saved.getString("address", null));
	}
}
