/*
 * Confirmation dialog for spending points on a gift. It shows the gift icon, name, price and the
 * balance read from the "config" preferences, and on a click it checks the balance before asking
 * the server to exchange. With enough points it calls UserHttpBiz.ChangePoint: success opens
 * DrawGiftDialog with the server result, and a "0" failure opens GiftHasGetNoticeDialog. With too
 * few points it opens GiftNoEnoughMoneyNoticeDialog. Both notices get this dialog as parent so
 * they can close it too, and sf is filled in onCreate, which runs before any click can reach
 * onClick.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;
import com.lidroid.xutils.BitmapUtils;

public class IsDrawGiftDialog extends Dialog implements View.OnClickListener {
	Activity context;
	int theme;
	String Id;
	String url;
	BitmapUtils bitmapUtils;
	String game_name;
	/**
	 * Price in whole points: the constructor's string argument goes through
	 * CommUntil.strToDoubleValue and the double is cut to int.
	 */
	int SalePoint;
	/**
	 * Read by onCreate to pick the button background and passed on to DrawGiftDialog; at its
	 * default 0 the code-hunt branch is taken in both places.
	 */
	public int balanceCount;

	SharedPreferences sf;
	private LinearLayout tuihuan;
	protected AlertDialog.Builder builder;
	private AlertDialog.Builder builder1;
	private Button btn_duihuan;


	public IsDrawGiftDialog(Activity context) {
		super(context);
		this.context = context;
	}

	public IsDrawGiftDialog(String url,Activity context, int theme,
			String game_name, String SalePoint, String Id) {
		super(context, theme);
		this.url = url;
		this.context = context;
		this.theme = theme;
		this.Id = Id;
		this.game_name = game_name;
		this.SalePoint = (int) CommUntil.strToDoubleValue(SalePoint);
		bitmapUtils = new BitmapUtils(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_isgift_layout);
		setCancelable(true);
		sf = context.getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		ImageView icon = (ImageView) findViewById(R.id.ixdevel_dialog_isgift_icon);
		bitmapUtils.display(icon, url);
		TextView name = (TextView) findViewById(R.id.ixdevel_dialog_isgift_name);
		TextView needjifen = (TextView) findViewById(R.id.ixdevel_dialog_isgift_needjifen);
		name.setText(game_name);
		// The first three characters form the prefix, so the spans below color 0..3 grey, the
		// price red and the rest grey; for SalePoint 50 the red span is 3..5.
		SpannableString need = new SpannableString("花费:" + SalePoint + "草花豆");

		need.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		need.setSpan(new ForegroundColorSpan(Color.RED), 3,
				String.valueOf(SalePoint).length() + 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		need.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)),
				String.valueOf(SalePoint).length() + 3, need.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		needjifen.setText(need);
		TextView jifen = (TextView) findViewById(R.id.ixdevel_dialog_isgift_jifen);
		// Stored balance as a float; Math.round gives the shown value, so 119.6 displays as 120,
		// while onClick casts the same value to int and gets 119.
		Float point = sf.getFloat("Point", 0);
		int leftPoint = Math.round(point);

		SpannableString jifen_text = new SpannableString("需要花费：" + SalePoint
				+ "草花豆,当前剩余" + leftPoint + "草花豆");
		// Offsets follow the literal text: a 5-character prefix, the price, then an 8-character
		// middle part, hence +13. With SalePoint 50 and leftPoint 120 the spans are grey 0..5, red
		// 5..7, grey 7..15, red 15..18 and grey to the end.
		jifen_text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifen_text.setSpan(new ForegroundColorSpan(Color.RED), 5,
				String.valueOf(SalePoint).length() + 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifen_text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)),
				String.valueOf(SalePoint).length() + 5, String.valueOf(
						SalePoint).length()
						+ 13,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifen_text.setSpan(
				new ForegroundColorSpan(Color.RED),
				String.valueOf(SalePoint).length()
						+ 13,
				String.valueOf(SalePoint).length()
						+ 13
						+ String.valueOf(leftPoint).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifen_text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)),
				String.valueOf(SalePoint).length() + 13
						+ String.valueOf(leftPoint).length(), jifen_text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		jifen.setText(jifen_text);
		tuihuan = (LinearLayout) findViewById(R.id.ixdevel_dialog_isgift_tuihuan);
		btn_duihuan = (Button) findViewById(R.id.bt_duihuan);
		btn_duihuan.setOnClickListener(this);
		LogUtils.i("kkkkk",balanceCount+"IsDrawGiftDialog");
		// Requires the first child of the tuihuan layout to be a Button; the cast fails otherwise.
		if (balanceCount == 0) {

			Button tuihuan_chid = (Button) tuihuan.getChildAt(0);

			tuihuan_chid.setBackgroundResource(R.drawable.isgift_taohao);


		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismiss();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Disabled before the request goes out so repeated taps don't send more exchanges; nothing
		// in this class enables it again.
		btn_duihuan.setEnabled(false);

		// UserID is stored as a long and sent as its decimal string; a missing entry gives "0".
		String userid = sf.getLong("UserID", 0) + "";
		int point = (int) sf.getFloat("Point", 0);
		// Enough points means point is at least SalePoint; for example, 50 against a price of 50
		// takes this branch.
		if(point > SalePoint | point == SalePoint){
			UserHttpBiz.ChangePoint(context, userid, Id,
					new DResponseCallBack<String>() {
						@Override
						public void Success(final String Result) {
							LogUtils.i("dingyi", "领取结果=====>>>>" + Result);
							try {
								LogUtils.i("Liter", "领取balanceCount果===isDraw==>>>>" + balanceCount);
								DrawGiftDialog dialog = new DrawGiftDialog(
										context, R.style.MyDialog, Id, Result,
										balanceCount);
								dialog.setCanceledOnTouchOutside(false);
								// The result dialog is shown only when the activity reference and
								// the dialog's context exist, and this dialog is dismissed
								// afterwards in both branches below.
								if (context != null
										&& dialog.getContext() != null) {
									dialog.show();
								}

								// A zero count means a code hunt, so the toast warns that the code
								// won't appear in the gift list and must be copied from the result
								// dialog.
								if (balanceCount == 0) {
									Toast.makeText(context,
											"淘号记录不会在我的礼包显示，请及时复制！",
											Toast.LENGTH_SHORT).show();
									dismiss();
								} else {
									Toast.makeText(context, "领取成功！",
											Toast.LENGTH_SHORT).show();
									dismiss();
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void Fail(String ErrMsg) {
							// A "0" from the server is treated as already claimed and opens the
							// notice with this dialog as parent; any other message is shown as a
							// toast.
							if (ErrMsg.equals("0")) {
								GiftHasGetNoticeDialog dig = new GiftHasGetNoticeDialog(
										context, theme, IsDrawGiftDialog.this);
								if (dig.getContext() != null) {
									dig.show();
								}
							} else {
								Toast.makeText(context, ErrMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}else if(point < SalePoint){
			// Reached when the balance is below the price; the notice is given this dialog so its
			// close button can dismiss both.
			GiftNoEnoughMoneyNoticeDialog dig = new GiftNoEnoughMoneyNoticeDialog(
					context, theme,IsDrawGiftDialog.this);
			if(dig.getContext() != null){
				dig.show();
			}
		}
	}
	
	
}
