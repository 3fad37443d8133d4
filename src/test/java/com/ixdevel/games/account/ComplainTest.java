/*
 * Robolectric test for ComplainActivity, NextComplainActivity and SuccessAccountSetting, which
 * nothing in the app starts, so each is opened directly with open. It follows the complaint to its
 * next screen and checks the QQ button's toast when QQ is absent. It then opens the success screen
 * for a changed phone and checks that its back button starts HomeActivity with page 2.
 */
package com.ixdevel.games.account;

import static com.ixdevel.games.account.BindAccountTest.open;
import static com.ixdevel.games.account.BindAccountTest.started;
import static com.ixdevel.games.account.BindAccountTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ixdevel.games.Session;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.views.common.ComplainActivity;
import com.ixdevel.games.views.common.NextComplainActivity;
import com.ixdevel.games.views.common.SuccessAccountSetting;
import com.ixdevel.games.views.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing starts: complaint and operation success. */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {

	@Test
	public void complaintAndSuccessScreens() {
		// This call only resets the server and the app statics; the screens here need no login.
		Session.backend();
		Activity complain = open(ComplainActivity.class, new Intent());
		complain.findViewById(R.id.start_complain_tv).performClick();
		Activity next = open(started(complain, NextComplainActivity.class));
		assertEquals("投诉", text(next, R.id.ch_my_title_name));
		next.findViewById(R.id.tv_qq).performClick();
		assertEquals("您还没安装QQ~", ShadowToast.getTextOfLatestToast());

		Activity success = open(SuccessAccountSetting.class, new Intent().putExtra("flag", "phone"));
		assertEquals("更换绑定手机 ", text(success, R.id.ch_my_title_name));
		success.findViewById(R.id.sucess_back).performClick();
		assertEquals(2, started(success, HomeActivity.class).getIntExtra("page", 0));
	}
}
