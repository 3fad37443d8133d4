/*
 * Exercises the profile edits reached from the My tab while test001 is logged in: setting the
 * nickname and taking a new avatar. setNick() goes home → settings → the nickname row, types the
 * nickname into UserSetNickDialog and submits. The server kept from setUp is then read to confirm
 * the change was stored. The avatar part feeds a made-up camera result into SelectImgActivity and
 * reads pixels of the picture the home screen shows.
 */
package com.ixdevel.games.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.views.common.SelectImgActivity;
import com.ixdevel.games.views.dialogs.UserSetNickDialog;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Native graphics: the avatar test reads the pixels of the rounded picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileTest {

	private BackendServer server;
	private HomeActivity home;

	@Before
	public void setUp() {
		// The server is kept so the tests can read the stored user info after an edit.
		server = Session.backend();
		assertTrue(Session.login("test001", "123456"));
		home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Wait.quiet();
	}

	/** My tab → settings → "修改昵称": types the nickname and submits. */
	private Dialog setNick(String nick) {
		home.findViewById(R.id.iv_setting).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();
		// Each call builds a fresh AppSettingActivity from the intent the home screen just
		// started, after checking that the intent targets that class.
		assertEquals(AppSettingActivity.class.getName(), settings.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(AppSettingActivity.class, settings).setup().get();
		screen.findViewById(R.id.yh_linearlayout_updateyourname).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UserSetNickDialog);
		((EditText) dialog.findViewById(R.id.ch_dialog_setting_nick)).setText(nick);
		dialog.findViewById(R.id.ch_dialog_setting_nick_submit).performClick();
		Wait.quiet();
		return dialog;
	}

	@Test
	public void nicknameAndAvatar() {
		Dialog dialog = setNick("小草花");
		assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		TextView name = home.findViewById(R.id.tv_name);
		assertEquals("小草花", name.getText().toString());
		// Checking the server, not only the label, shows the nickname was sent and saved.
		assertTrue(server.userInfo("test001").contains("小草花"));

		// When logged in, tapping the name opens the image picker instead of the login dialog.
		name.performClick();
		Intent select = shadowOf(home).getNextStartedActivity();
		assertEquals(SelectImgActivity.class.getName(), select.getComponent().getClassName());
		SelectImgActivity selectImg = Robolectric.buildActivity(SelectImgActivity.class, select).setup().get();
		selectImg.findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(selectImg).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 40×40 bitmap filled with red stands in for the camera photo and is handed back in the
		// "data" extra.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// Delivering the result to the picker makes it pass the photo on and finish, which the
		// next assertion checks.
		shadowOf(selectImg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(selectImg.isFinishing());
		Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.iv_user_img)).getDrawable()).getBitmap();
		// The centre pixel (20,20) keeps the photo's red, while the corner (0,0) has alpha below
		// 255, which shows the picture was rounded.
		assertEquals(Color.RED, shown.getPixel(20, 20));
		assertTrue(Color.alpha(shown.getPixel(0, 0)) < 255);
	}

	@Test
	public void nicknameWithASpecialCharacterIsRefused() {
		Dialog dialog = setNick("草花#玩家");
		// The '#' makes the dialog refuse the nickname with a toast before any request, so it
		// stays open.
		assertEquals("您输入的昵称包含特殊字符哦...", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The server still holds the original nickname, so nothing was sent.
		assertTrue(server.userInfo("test001").contains("测试玩家"));
	}
}
