/*
 * Opens HomeSdkActivity with the extras a game passes, built by gameIntent for a page index, and
 * checks each tab: the user centre, the gift page, the forum web view and the activities list. It
 * also covers jumpUrl, the back-to-game button, the push service and the account success page's
 * way back. Tab views are taken from the fragment registered under the pager adapter's switcher
 * tag, and next returns the class name of the activity a screen started. setUp prepares the fake
 * backend the tests read from. The gift-page test waits for its download to end, because each test
 * has its own database.
 */
package com.ixdevel.games.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GiftClassGiftInfoModel;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.MyPushIntentService;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.MessageActivity;
import com.ixdevel.games.views.common.SuccessAccountSetting;
import com.ixdevel.games.views.common.ToGetgiftActivity;
import com.ixdevel.games.views.common.UpdatePwdActivity;
import com.ixdevel.games.views.common.WebActivity;
import com.ixdevel.games.views.main.H5WebViewActivity;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.main.HomeSdkActivity;
import com.ixdevel.games.views.main.WebViewActivity;
import com.ixdevel.games.views.my.DownloadActivity;
import com.ixdevel.games.views.my.PayActionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The entry for games: HomeSdkActivity opened with the extras a game passes (stand-in game AppID 1001, user test001). */
@RunWith(RobolectricTestRunner.class)
public class HomeSdkTest {

	@Before
	public void setUp() {
		Session.backend();
	}

	/**
	 * Extras for a logged-in user-centre launch. page picks the tab to open on, and pwd carries
	 * the password as returned by CommUntil.GetMD5Code.
	 */
	private static Intent gameIntent(int page) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("sdk", "sdk");
		intent.putExtra("sdk_appid", "1001");
		intent.putExtra("sdk_appkey", "LSFW4O7T3W41K0Q1");
		intent.putExtra("sdk_appsourceid", "1");
		intent.putExtra("sdk_appuserid", "10001");
		intent.putExtra("usercenter", "1");
		intent.putExtra("username", "test001");
		intent.putExtra("userid", "10001");
		intent.putExtra("pwd", CommUntil.GetMD5Code("123456"));
		intent.putExtra("nickName", "小草");
		intent.putExtra("questionId", "1");
		intent.putExtra("Email", "test001@qq.com");
		intent.putExtra("phone", "13800138000");
		intent.putExtra("isThree", "");
		intent.putExtra("page", page);
		return intent;
	}

	private static HomeSdkActivity start(Intent intent) {
		return Robolectric.buildActivity(HomeSdkActivity.class, intent).setup().get();
	}

	private static View tab(HomeSdkActivity home, int index) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<index>, so this
		// finds a tab's fragment without going through the adapter. For a tab whose fragment was
		// never created, page is null and the call ends in a NullPointerException.
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ch_home_viewpager + ":" + index);
		return page.getView();
	}

	private static WebView forum(HomeSdkActivity home) {
		// The forum tab's root view holds the WebView as its first child.
		return (WebView) ((ViewGroup) tab(home, 2)).getChildAt(0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String next(HomeSdkActivity home) {
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Returns null when no activity was started, which is what the null entries of opens
		// compare against.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void userCentreStoresAndShowsTheAccountAndItsGridOpensEachScreen() {
		HomeSdkActivity home = start(gameIntent(0));
		View me = tab(home, 0);
		// The account line fills in once the user's data has loaded; the other fields and the
		// stored preferences are checked after it.
		assertTrue(Wait.until(() -> text(me, R.id.user_account).equals("账号:test001")));
		assertEquals("500", text(me, R.id.ixdevel_num));
		assertEquals("小草", text(me, R.id.tv_name));
		SharedPreferences sp = home.getSharedPreferences("config", 0);
		assertEquals(10001L, sp.getLong("UserID", 0));
		assertTrue(sp.getBoolean("User_State", false));

		GridView grid = (GridView) me.findViewById(R.id.gv_view);
		assertEquals(8, grid.getAdapter().getCount());
		// The expected started screen for each grid position. Position 2 starts nothing and only
		// shows the toast checked after the loop; position 1 is handled separately.
		String[] opens = { PayActionActivity.class.getName(), null, null, UpdatePwdActivity.class.getName(),
				MessageActivity.class.getName(), AccountSafeByThreeWayActivity.class.getName(),
				H5WebViewActivity.class.getName(), WebViewActivity.class.getName() };
		// Position 1 is left out of the loop because it finishes the activity.
		for (int i : new int[] { 0, 2, 3, 4, 5, 6, 7 }) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(opens[i], next(home));
		}
		assertEquals("您还没安装QQ~", ShadowToast.getTextOfLatestToast());
		// Item 1 opens HomeActivity, sets result 200 and finishes this screen, which is why it is
		// clicked last.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(HomeActivity.class.getName(), next(home));
		assertEquals(200, shadowOf(home).getResultCode());
		assertTrue(home.isFinishing());
	}

	@Test
	public void giftPageShowsTheGamesGiftsClaimsScratchesAndLabelsTheInstallButton() {
		HomeSdkActivity home = start(gameIntent(0));
		home.findViewById(R.id.ch_home_MultitudePage).performClick();
		View gifts = tab(home, 1);
		ListView list = (ListView) gifts.findViewById(R.id.giftlist);
		assertTrue(Wait.until(() -> list.getAdapter() != null && text(gifts, R.id.ch_tv1).length() > 0));
		// AppControl.SourceID is a static value that opening the gift page leaves at 1.
		assertEquals(1, AppControl.SourceID); // the channel the SDK pages send comes from the app's config
		assertEquals("乱世群英", text(gifts, R.id.game_name_tv));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("您今天还有3次刮奖机会哦~", text(gifts, R.id.ch_tv1));

		// getView builds a fresh row for item 0; its gift button opens the claim screen with that
		// gift's ID.
		list.getAdapter().getView(0, null, list).findViewById(R.id.get_gift_btn).performClick();
		Intent claim = shadowOf(home).getNextStartedActivity();
		assertEquals(ToGetgiftActivity.class.getName(), claim.getComponent().getClassName());
		assertEquals(((GiftClassGiftInfoModel) list.getAdapter().getItem(0)).GiftID, claim.getStringExtra("giftId"));

		gifts.findViewById(R.id.ch_ablow_tv_btn).performClick();
		assertEquals(View.VISIBLE, gifts.findViewById(R.id.guagua_area).getVisibility());

		TextView install = (TextView) gifts.findViewById(R.id.ch_install_tv);
		assertEquals("下载", install.getText().toString());
		install.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // mobile data
		assertEquals("下载中", install.getText().toString());
		// A second tap while the download runs opens the game manager instead of starting another
		// download.
		install.performClick();
		assertEquals(DownloadActivity.class.getName(), next(home));
		assertTrue(Wait.until(() -> "安装".equals(install.getText().toString())));
		PackageInfo game = new PackageInfo();
		// The package the gift page's game is expected to use; it is registered and then announced
		// by a PACKAGE_ADDED broadcast.
		game.packageName = "com.ixdevel.game.luanshiqunying";
		shadowOf(home.getPackageManager()).installPackage(game);
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
		assertTrue(Wait.until(() -> "打开".equals(install.getText().toString())));
		// a page opened again shows the state of the download record
		View again = tab(start(gameIntent(1)), 1);
		assertTrue(Wait.until(() -> "打开".equals(text(again, R.id.ch_install_tv))));
		// the download ends within the test: the next one has a database of its own
		assertTrue(Wait.until(() -> ThreadPool.getInstance().getAllTasks().isEmpty()));
	}

	@Test
	public void forumLoadsTheSignedForumPageAndBackGoesBackInItFirst() throws Exception {
		HomeSdkActivity home = start(gameIntent(2));
		WebView web = forum(home);
		// The page that was loaded is checked by its address prefix, then fetched from the fake
		// backend to check its content.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://switch.api.gameportal.example/SDK/SDKForum.aspx?"));
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("乱世群英攻略论坛") && page.contains("欢迎"));
		}

		// Two history entries make canGoBack true, so Back should step back inside the web view.
		shadowOf(web).pushEntryToHistory(url); // the user follows a link of the forum page
		shadowOf(web).pushEntryToHistory("http://switch.api.app.example/Article/1.html");
		assertTrue(web.canGoBack()); // else Back would end the process
		home.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// A single goBack and no finish show that Back went to the web history first.
		assertFalse(home.isFinishing());
	}

	@Test
	public void activitiesPageListsActivitiesThatOpenTheirPage() {
		HomeSdkActivity home = start(gameIntent(3));
		View actions = tab(home, 3);
		assertEquals("活动", text(actions, R.id.ch_my_title_name));
		ViewPager pager = (ViewPager) actions.findViewById(R.id.ixdevel_tab_pager);
		// The pager's first child is the list of all activities.
		ListView all = (ListView) pager.getChildAt(0);
		assertTrue(Wait.until(() -> all.getAdapter() != null));
		assertEquals(4, all.getAdapter().getCount());
		all.getAdapter().getView(0, null, all).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
		assertNotNull(open.getStringExtra("Link"));
	}

	@Test
	public void jumpUrlOpensTheNamedScreenAndPageTheNamedTab() {
		Intent intent = gameIntent(1);
		intent.putExtra("jumpUrl", MessageActivity.class.getName());
		HomeSdkActivity home = start(intent);
		// jumpUrl names an activity class in this package; the launch starts it at once and passes
		// the page extra on.
		Intent jump = shadowOf(home).getNextStartedActivity();
		assertEquals(new ComponentName(home.getPackageName(), MessageActivity.class.getName()), jump.getComponent());
		assertEquals(1, jump.getIntExtra("page", 0));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.ch_home_viewpager)).getCurrentItem());
		assertTrue(((RadioButton) home.findViewById(R.id.ch_home_MultitudePage)).isChecked());
	}

	@Test
	public void backToGameSetsResult200AndEndsTheApp() {
		HomeSdkActivity activity = Robolectric.buildActivity(HomeSdkActivity.class, gameIntent(0)).setup().get();
		// Kept so the finally block can restore the original security manager whatever happens.
		SecurityManager before = System.getSecurityManager();
		// Allows every permission check but throws on exit, which turns System.exit into a
		// catchable exception carrying the exit status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.findViewById(R.id.back_game).performClick();
			fail("back_game ends the app's process");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The result code was set before the process tried to exit.
		assertEquals(200, shadowOf(activity).getResultCode());
	}

	@Test
	public void pushServiceIsDeclaredAndParsesTheMessageBody() throws Exception {
		ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), MyPushIntentService.class);
		// getServiceInfo throws NameNotFoundException for a service the manifest does not declare.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(service, 0));
		Intent push = new Intent().setComponent(service)
				.putExtra("body", "{\"msg_id\":\"1\",\"body\":{\"custom\":\"新礼包上线\"}}");
		Robolectric.buildIntentService(MyPushIntentService.class, push).handleIntent();
		// The service logs the custom field of the inner body under the tag Dragon.
		assertTrue(ShadowLog.getLogsForTag("Dragon").stream().anyMatch(l -> l.msg.equals("custom=新礼包上线")));
	}

	@Test
	public void successPageReopensTheSdkHomeWithTheGamesValues() {
		// A first SDK launch with the game's extras comes before the success page, whose back
		// button starts HomeSdkActivity again.
		start(gameIntent(0));
		Intent done = new Intent(RuntimeEnvironment.getApplication(), SuccessAccountSetting.class)
				.putExtra("flag", "phone").putExtra("sdk", "sdk");
		SuccessAccountSetting success = Robolectric.buildActivity(SuccessAccountSetting.class, done).setup().get();
		success.findViewById(R.id.sucess_back).performClick();
		// the relaunch must carry the sdk_app* extras: HomeSdkActivity parses them whenever "sdk" is set
		HomeSdkActivity again = start(shadowOf(success).getNextStartedActivity());
		// The forum URL carrying AppID=1001 shows that the relaunch received the game's app id.
		assertTrue(shadowOf(forum(again)).getLastLoadedUrl().contains("AppID=1001"));
	}
}
