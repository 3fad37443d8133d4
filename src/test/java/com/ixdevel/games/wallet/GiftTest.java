/*
 * Walks through the gift features against the fake backend: claiming a game's gift for points or
 * as 淘号, and the login and low-points branches of a claim. It also covers the scratch card's draws
 * and daily chances, the prize address, my gifts, and the address kept from settings. Helpers open
 * each screen the way the app does, by building the activity from the intent the previous screen
 * started, and they wait on backend replies with Wait before reading views or dialogs. The scratch
 * helpers replace the card's private Random by reflection, so the test chooses each draw's
 * outcome.
 */
package com.ixdevel.games.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdevel.games.Session;
import com.ixdevel.games.Wait;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.backend.BackendServer;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.views.choice.GuaGuaKa;
import com.ixdevel.games.views.common.GiftInformationActivity;
import com.ixdevel.games.views.common.ToGetgiftActivity;
import com.ixdevel.games.views.dialogs.DrawGiftDialog;
import com.ixdevel.games.views.dialogs.GiftNoEnoughMoneyNoticeDialog;
import com.ixdevel.games.views.dialogs.IsDrawGiftDialog;
import com.ixdevel.games.views.dialogs.UserNLoginDialog;
import com.ixdevel.games.views.main.HomeActivity;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.ixdevel.games.views.my.MyGiftActivity;
import com.ixdevel.games.views.my.PayActionActivity;
import com.ixdevel.games.views.my.ShippingAddressActivity;

import java.lang.reflect.Field;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A game's gifts (from game details) and claiming one for points, the game's scratch card, my gifts and the
 * shipping address (from a prize or from settings).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	private BackendServer backend;

	@Before
	public void setUp() {
		backend = Session.backend();
	}

	/** The game's gift page as GameDetailsActivity opens it. */
	private static GiftInformationActivity giftPage(String gameId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftInformationActivity.class);
		intent.putExtra("GameID", gameId);
		intent.putExtra("UserID", "10001");
		return Robolectric.buildActivity(GiftInformationActivity.class, intent).setup().get();
	}

	/** A gift row's button on the game's gift page, and the claim screen it opens. */
	private static ToGetgiftActivity claimScreen(String gameId, int row) {
		GiftInformationActivity page = giftPage(gameId);
		ListView gifts = (ListView) page.findViewById(R.id.giftlist);
		// Rows exist only after the gift list reply has been laid out, so this wait must come
		// before getChildAt(row), which would otherwise return null.
		assertTrue(Wait.until(() -> gifts.getChildCount() > row));
		gifts.getChildAt(row).findViewById(R.id.get_gift_btn).performClick();
		// Under Robolectric the row's click only records the started intent; building
		// ToGetgiftActivity from it runs the claim screen with the extras that the row set.
		Intent intent = shadowOf(page).getNextStartedActivity();
		ToGetgiftActivity claim = Robolectric.buildActivity(ToGetgiftActivity.class, intent).setup().get();
		TextView name = (TextView) claim.findViewById(R.id.ch_gift_name);
		// the button's label is the layout's until the gift's details have come with its name
		assertTrue(Wait.until(() -> name.length() > 0));
		return claim;
	}

	private static <T extends Dialog> T dialog(Class<T> type) {
		// Polls the latest dialog until it has the wanted type, because an earlier dialog stays
		// the latest until the new one is shown.
		assertTrue(Wait.until(() -> type.isInstance(ShadowDialog.getLatestDialog())));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void next(Activity from, Class<?> type) {
		// Compares class names of the next started activity, which getNextStartedActivity also
		// removes from the queue, so successive calls check navigations in order.
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private int points() throws Exception {
		// Reads the points the backend holds for test001, not the ones shown on screen.
		return new JSONObject(backend.userInfo("test001")).getInt("Point");
	}

	@Test
	public void claimGiftForPointsAndTaoHaoWhenNoneLeft() throws Exception {
		assertTrue(Session.login("test001", "123456"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		TextView shown = (TextView) home.findViewById(R.id.ixdevel_score);
		// The home screen's 1200 is the starting balance that the later point checks subtract
		// from.
		assertTrue(Wait.until(() -> shown.getText().toString().equals("1200")));

		ToGetgiftActivity claim = claimScreen("101", 1);
		assertEquals("领取礼包", ((Button) claim.findViewById(R.id.ch_xiazai)).getText().toString());
		claim.findViewById(R.id.ch_xiazai).performClick();
		IsDrawGiftDialog ask = dialog(IsDrawGiftDialog.class);
		// Row 1 of game 101 costs 120 points, so after the exchange the backend holds 1200 - 120 =
		// 1080.
		assertEquals("需要花费：120草花豆,当前剩余1200草花豆", text(ask, R.id.ixdevel_dialog_isgift_jifen));
		Spanned need = (Spanned) ((TextView) ask.findViewById(R.id.ixdevel_dialog_isgift_needjifen)).getText();
		// The first character of the needed-points text must carry the ch_grey colour span.
		assertEquals(claim.getResources().getColor(R.color.ch_grey), need.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
		ask.findViewById(R.id.bt_duihuan).performClick();
		DrawGiftDialog got = dialog(DrawGiftDialog.class);
		assertEquals("恭喜您，兑换成功", text(got, R.id.noticeTitle));
		assertTrue(text(got, R.id.ch_dialog_duihuan_text).length() > 0);
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1080, points());
		got.findViewById(R.id.ch_login_denglu).performClick();
		next(claim, MyGiftActivity.class);

		// Game 103's first gift has no codes left, so its claim is a 淘号. The points fall from 1080
		// to 1030, the go-to-my-gifts button is hidden, and a toast warns that the code is not
		// kept in my gifts.
		ToGetgiftActivity tao = claimScreen("103", 0);
		assertEquals("淘号", ((Button) tao.findViewById(R.id.ch_xiazai)).getText().toString());
		tao.findViewById(R.id.ch_xiazai).performClick();
		dialog(IsDrawGiftDialog.class).findViewById(R.id.bt_duihuan).performClick();
		DrawGiftDialog taoHao = dialog(DrawGiftDialog.class);
		assertEquals("恭喜您，淘号成功", text(taoHao, R.id.noticeTitle));
		assertEquals(View.GONE, taoHao.findViewById(R.id.ch_login_denglu).getVisibility());
		assertEquals("淘号记录不会在我的礼包显示，请及时复制！", ShadowToast.getTextOfLatestToast());
		assertEquals(1030, points());
	}

	@Test
	public void claimAsksToLogInThenForMorePoints() {
		// Without a login the claim stops at UserNLoginDialog. test002 then logs in on the same
		// screen and, lacking the points, is sent by GiftNoEnoughMoneyNoticeDialog's button to
		// PayActionActivity.
		ToGetgiftActivity claim = claimScreen("101", 1);
		claim.findViewById(R.id.ch_xiazai).performClick();
		dialog(UserNLoginDialog.class);

		assertTrue(Session.login("test002", "123456"));
		claim.findViewById(R.id.ch_xiazai).performClick();
		dialog(IsDrawGiftDialog.class).findViewById(R.id.bt_duihuan).performClick();
		dialog(GiftNoEnoughMoneyNoticeDialog.class).findViewById(R.id.checkMyGift).performClick();
		next(claim, PayActionActivity.class);
	}

	/** Makes the card's next draw land at the given share of the prize odds (谢谢参与 40%, ..., code 8%, prize by post 2%). */
	private static void nextDraw(GuaGuaKa card, float at) throws Exception {
		// Replacing mRandom makes every nextFloat() the card calls return at, so the outcome
		// follows from where at falls in the odds. The scratch test's results show 0.1 landing in
		// the first 40%, 0.95 in the code's 8% and 0.99 in the last 2%.
		Field random = GuaGuaKa.class.getDeclaredField("mRandom");
		random.setAccessible(true);
		random.set(card, new Random() {
			@Override
			public float nextFloat() {
				return at;
			}
		});
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event in view coordinates; it is recycled after dispatch because
		// obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Scratches the whole card; the prize is drawn on the first touch and its claim answered before the finger lifts. */
	private static PopupWindow scratch(GiftInformationActivity page, GuaGuaKa card) {
		// Each Wait.quiet lets pending work finish: first whatever is already running, then the
		// draw started by ACTION_DOWN, and finally the claim before the popup is read.
		Wait.quiet();
		touch(card, MotionEvent.ACTION_DOWN, 1, 1);
		Wait.quiet();
		// Moves to both edges every 20 pixels down the card, so each stroke crosses its full
		// width.
		for (int y = 0; y <= card.getHeight(); y += 20) {
			touch(card, MotionEvent.ACTION_MOVE, 0, y);
			touch(card, MotionEvent.ACTION_MOVE, card.getWidth(), y);
		}
		touch(card, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight());
		Wait.quiet();
		// The result popup is looked up through the application's shadow; it must exist and be
		// showing, or the draw never finished.
		PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		return popup;
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void scratchCardDailyChancesResultsAndPrizeAddress() throws Exception {
		assertTrue(Session.login("test001", "123456"));
		GiftInformationActivity page = giftPage("101");
		TextView chances = (TextView) page.findViewById(R.id.ch_tv1);
		assertTrue(Wait.until(() -> chances.getText().toString().equals("您今天还有3次刮奖机会哦~")));
		// GameDetailsActivity's download buttons broadcast com.liter for this page to refresh its own
		assertTrue(shadowOf(page.getApplication()).hasReceiverForIntent(new Intent("com.liter")));

		page.findViewById(R.id.ch_ablow_tv_btn).performClick();
		GuaGuaKa card = (GuaGuaKa) page.findViewById(R.id.guagua_area);
		// 0.95 lands in the code's share, so this draw wins a gift code and uses one of the 3
		// chances.
		nextDraw(card, 0.95f);
		PopupWindow won = scratch(page, card);
		assertEquals("中奖啦!", text(won, R.id.guagua_zhongjiang_tip_title));
		assertEquals("恭喜您获得刮刮乐专属礼包", text(won, R.id.guagua_zhongjiang_tip_content));
		assertTrue(text(won, R.id.guagua_gift_code_tv).matches("礼包码为：\\S+"));
		// After a draw the text has a space before the count, unlike the first text, so the exact
		// string matters.
		assertEquals("您今天还有 2次刮奖机会哦~", chances.getText().toString());

		// ch_again_tv on a result popup starts the next draw; on the posted-prize popup below it
		// opens the address screen instead.
		won.getContentView().findViewById(R.id.ch_again_tv).performClick();
		nextDraw(card, 0.1f);
		PopupWindow lost = scratch(page, card);
		assertEquals("好遗憾!", text(lost, R.id.guagua_zhongjiang_tip_title));
		assertEquals("差一点点就中奖啦~", text(lost, R.id.guagua_zhongjiang_tip_content));

		lost.getContentView().findViewById(R.id.ch_again_tv).performClick();
		// 0.99 lands in the last 2%, the prize sent by post, and this third draw leaves 0 chances.
		nextDraw(card, 0.99f);
		PopupWindow prize = scratch(page, card);
		assertEquals("恭喜您获得乱世群英定制抱枕一个", text(prize, R.id.guagua_zhongjiang_tip_content));
		assertEquals("您今天还有 0次刮奖机会哦~", chances.getText().toString());

		prize.getContentView().findViewById(R.id.ch_again_tv).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		ShippingAddressActivity address = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
		((EditText) address.findViewById(R.id.contacts_edit_box)).setText("张三");
		((EditText) address.findViewById(R.id.phone_number_edit_box)).setText("13800138000");
		((EditText) address.findViewById(R.id.qq_number_edit_box)).setText("123456789");
		((EditText) address.findViewById(R.id.address_edit_box)).setText("北京市朝阳区1号");
		// radio1 is the choice that the saved address shows as (女).
		address.findViewById(R.id.radio1).performClick();
		address.findViewById(R.id.save_btn).performClick();
		assertTrue(Wait.until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast())));
		// The backend stores the prize address as contact, sex, phone, QQ and address joined in
		// one line.
		assertEquals("张三(女) 13800138000 QQ:123456789 北京市朝阳区1号", backend.prizeAddress("test001"));
	}

	@Test
	public void noPrizeWithAnotherNameSaysSo() throws Exception {
		assertTrue(Session.login("test001", "123456"));
		// The only prize is a type 0 entry at probability 100 whose name is not 谢谢参与, so every
		// draw lands on it. It must still show as a loss.
		backend.answer("/Api/IApp/GetGiftsIn", 200, "[{\"Status\":\"1\",\"Result\":[{\"GiftInfos\":[{\"ID\":\"11\","
				+ "\"Name\":\"再接再厉\",\"Type\":\"0\",\"Probability\":\"100\"}]}]},{\"IsHave\":\"3\"}]");
		GiftInformationActivity page = giftPage("101");
		TextView chances = (TextView) page.findViewById(R.id.ch_tv1);
		assertTrue(Wait.until(() -> chances.getText().toString().equals("您今天还有3次刮奖机会哦~")));
		page.findViewById(R.id.ch_ablow_tv_btn).performClick();
		PopupWindow lost = scratch(page, (GuaGuaKa) page.findViewById(R.id.guagua_area));
		assertEquals("好遗憾!", text(lost, R.id.guagua_zhongjiang_tip_title));
	}

	@Test
	public void giftPagesWithoutDataStayUsable() {
		// An empty Result for the gift details must still leave no dialog showing on the claim
		// screen.
		backend.answer("/Api/GiftDetial", 200, "[{\"Status\":\"1\",\"Result\":[]}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToGetgiftActivity.class).putExtra("GameID", "101")
				.putExtra("giftId", "1");
		Robolectric.buildActivity(ToGetgiftActivity.class, intent).setup();
		assertTrue(Wait.quiet());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(Session.login("test001", "123456"));
		// The gift list gets a 500 reply. The page must still respond, and its install button
		// keeps the 下载 label after a click.
		backend.answer("/Api/GiftSort", 500, "");
		GiftInformationActivity page = giftPage("101");
		assertTrue(Wait.quiet());
		page.findViewById(R.id.ch_install_tv).performClick();
		assertEquals("下载", ((TextView) page.findViewById(R.id.ch_install_tv)).getText().toString());
	}

	@Test
	public void myGiftsListTheClaimedCodesOrSayNone() {
		assertTrue(Session.login("test001", "123456"));
		String[] code = new String[1];
		// Claiming gift 1 for user 10001 directly through UserHttpBiz yields the code that the
		// my-gifts list must show. code is a one-slot array so the anonymous callback can set it.
		UserHttpBiz.ChangePoint(RuntimeEnvironment.getApplication(), "10001", "1", new DResponseCallBack<String>() {
			@Override
			public void Success(String result) {
				code[0] = result;
			}

			@Override
			public void Fail(String errMsg) {
			}
		});
		assertTrue(Wait.until(() -> code[0] != null));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class);
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, intent).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.ch_home_my_child_gift_listview);
		// Waiting for the name view means at least one row has been laid out; findViewById on the
		// ListView then reads the first match.
		assertTrue(Wait.until(() -> list.findViewById(R.id.ixdevel_f_gift_name) != null));
		assertEquals("乱世群英-乱世群英新手礼包", ((TextView) list.findViewById(R.id.ixdevel_f_gift_name)).getText().toString());
		assertEquals("礼包码：" + code[0], ((TextView) list.findViewById(R.id.ixdevel_f_gift_d1)).getText().toString());

		// test002 has claimed nothing, so the same intent now shows the no-data layout.
		assertTrue(Session.login("test002", "123456"));
		MyGiftActivity none = Robolectric.buildActivity(MyGiftActivity.class, intent).setup().get();
		assertTrue(Wait.until(() -> none.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE));
		assertEquals("您还没有领取任何礼包~", ((TextView) none.findViewById(R.id.no_data_text)).getText().toString());
	}

	@Test
	public void shippingAddressFromSettingsIsKeptOnThePhone() {
		assertTrue(Session.login("test001", "123456"));
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity.class)).setup().get();
		settings.findViewById(R.id.yh_linearlayout_shipping_address).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ShippingAddressActivity address = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
		((EditText) address.findViewById(R.id.contacts_edit_box)).setText("李四");
		((EditText) address.findViewById(R.id.phone_number_edit_box)).setText("13900139000");
		((EditText) address.findViewById(R.id.qq_number_edit_box)).setText("987654321");
		// Saving with the address field empty is refused at once, since the toast is read right
		// after the click without waiting.
		address.findViewById(R.id.save_btn).performClick();
		assertEquals("收货地址不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) address.findViewById(R.id.address_edit_box)).setText("上海市浦东新区2号");
		address.findViewById(R.id.radio1).performClick();
		address.findViewById(R.id.save_btn).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(address.isFinishing());

		// Building the screen again from the same intent reloads the saved fields and sex choice.
		// The backend still has no prize address for test001, so this path keeps the address only
		// on the phone.
		ShippingAddressActivity again = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
		assertEquals("上海市浦东新区2号", ((EditText) again.findViewById(R.id.address_edit_box)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.radio1)).isChecked());
		assertNull(backend.prizeAddress("test001"));
	}
}
