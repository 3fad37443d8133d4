/*
 * Binds PlatformModel coin records to rows of the shared record layout. Each row shows a coin
 * amount worked out from TrueMoney and GiveMoney, a fixed memo, a date and time cut from PostTime,
 * and a status label. The row's order button opens an OrderDialog with a copy action. init is
 * separate from row binding: it fetches the user's discount through InfoHttpBiz into the discount
 * field. Per-row values pass through instance fields that are overwritten on each getView.
 */
package com.ixdevel.games.views.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.InfoHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.PlatformModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.OrderDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformRecordAdapter extends BaseAdapter {
	List<PlatformModel> gamemodels;
	private  Context context ;
	private String typeNames;
	private String Memo;
	private String postTime;
	private String postTime2;
	private String dateText,timeText;
	private String money,truemoney,givemoney;
	private float Money,Moneys,givemoneys;
	private double TrueMoneys;
	private String status;
	private String type;
	private int point;
	int Tmo;
	private double discount;
	private String orderNo;
	

	public PlatformRecordAdapter(Context context,List<PlatformModel> list){
		this.context = context;
		gamemodels = list;
	}
    @Override
	public int getCount() {
		return gamemodels.size();
	}

	@Override
	public Object getItem(int position) {
		return gamemodels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context,R.layout.ixdevel_message_record_content_layout, null);
		TextView type_name_tv = (TextView) view.findViewById(R.id.type_name_tv);
		TextView content_memo_tv = (TextView) view.findViewById(R.id.content_memo_tv);
		TextView ch_time_tv = (TextView) view.findViewById(R.id.ch_time_tv);
		ImageView img=(ImageView) view.findViewById(R.id.img);
		TextView ch_time2_tv = (TextView) view.findViewById(R.id.ch_time2_tv);
		TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
		TextView order_tv = (TextView) view.findViewById(R.id.order_tv);
		money = gamemodels.get(position).Money; 
		truemoney = gamemodels.get(position).TrueMoney;
		givemoney = gamemodels.get(position).GiveMoney;
		status = gamemodels.get(position).Status;
		// All three amounts go through Float.parseFloat, so each must be a numeric string or the
		// row is not built; the label uses only TrueMoney and GiveMoney.
		Money = Float.parseFloat(money);
		Moneys = Float.parseFloat(truemoney);
		givemoneys = Float.parseFloat(givemoney);
		// The three tests are independent, so a later match overwrites an earlier label. Both zero
		// gives "+0" and then "+0 草花币". TrueMoney 0 with GiveMoney 1.5 gives "+15" with no unit.
		// TrueMoney 5 with GiveMoney 0 gives "+50 草花币". When both are non-zero, only GiveMoney is
		// shown, so 5 and 0.5 give "+5 草花币".
		if (Moneys == 0 ) {		
			type_name_tv.setText("+" + (int) (givemoneys * 10));
		}
		 if ( givemoneys == 0) {
			type_name_tv.setText("+" + (int) (Moneys *10)+ " 草花币");
		}
		 if ( Moneys != 0 && givemoneys != 0 ) {
			type_name_tv.setText("+" + (int) (givemoneys * 10)+ " 草花币");
		 }
		ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
		type_name_tv.setTextColor(type_color);
		content_memo_tv.setText("草花币记录");
		status_tv.setVisibility(View.VISIBLE);
		// Only Status 1 to 3 get a label here; any other value keeps the layout's text.
		if (status.equals("1")) {
			status_tv.setText("待付款");
		}else if(status.equals("2")) {
			status_tv.setText("已付款");
		}else if (status.equals("3")) {
			status_tv.setText("成功  ");
		}
		postTime = gamemodels.get(position).PostTime;
		postTime2 = gamemodels.get(position).PostTime;
		// MM-dd comes from indexes 5 to 9 and HH:mm from 11 to 15, so PostTime needs at least 16
		// characters.
		dateText = postTime.substring(5, 10);//返回字符串5-10位多的字符串
		timeText = postTime.substring(11, 16);///返回字符串11-15位多的字符串
		ch_time_tv.setText(dateText);
		ch_time2_tv.setText(timeText);
		
		
		// The handler looks up gamemodels at the captured position when tapped. It offers copy,
		// which writes to the clipboard and shows a toast, or cancel; both dismiss the dialog.
		order_tv.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				OrderDialog.Builder builder = new OrderDialog.Builder(context);
				LogUtils.i("Liter", "订单号=====》》》" + gamemodels.get(position).OrderNo);
				builder.setTitle("订单号详情");
				builder.setMessage(gamemodels.get(position).OrderNo);
				builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager clip=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理器： 
						clip.setText(gamemodels.get(position).OrderNo);
						Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
		return view;
	}
	
	/**
	 * Reads the user id stored as a long under "UserID" in the private "config" preferences,
	 * sending "0" when none is saved. The reply arrives later in the callback, so discount keeps
	 * its previous value, 0.0 at first, until Success runs.
	 */
	public void init() {
		SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		long userId = preferences.getLong("UserID", 0);
		InfoHttpBiz.GetDisCount(String.valueOf(userId), new DResponseCallBack<List<JSONObject>>() {
	
			@Override
			public void Success(List<JSONObject> Result) {
				// The loading dialog is dismissed in both Success and Fail.
				AppControl.LoadDialogDimiss();
				// Only the first JSONObject is used; an empty list leaves discount unchanged.
				if(Result.size() > 0){
					JSONObject rdsModel = Result.get(0);
					try {
						// getString throws JSONException when Discount is absent; the exception is
						// printed and discount keeps its old value.
						discount = Double.parseDouble(rdsModel.getString("Discount"));
						LogUtils.i("QQQ", "discount +++++ " + discount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			}
			
			@Override
			public void Fail(String ErrMsg) {
				// Failure only closes the loading dialog; ErrMsg is not shown and discount is
				// unchanged.
				AppControl.LoadDialogDimiss();
				
			}
		});
	}
}
