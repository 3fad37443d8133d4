/*
 * Binds OrderListModel payment orders to rows of the shared record layout. getView fills an amount
 * and description chosen by PayType, a date and time cut from PostTime and a status label from
 * Status. It then makes the order button open an OrderDialog that shows the order number and can
 * copy it to the clipboard. Per-row values pass through instance fields that are overwritten on
 * every call.
 */
package com.ixdevel.games.views.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.OrderListModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.OrderDialog;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
	List<OrderListModel> gamemodels;
	private  Context context ;
	private Object type_name_tv; 
	private String dateText,timeText;
	
	/**
	 * Keeps the caller's list, not a copy; getCount, getView and the click handlers all read it
	 * directly.
	 */
	public PayRecordAdapter(Context context,List<OrderListModel> list){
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
	private String status;
	private String Memo;
	private String postTime;
	private String postTime2;
	private String typeNames,type;
	private double money;
	private String paytype;
	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated per call and convertView is ignored, so any text not set below
		// keeps the layout's default.
		View view = View.inflate(context,R.layout.ixdevel_message_record_content_layout, null);
		TextView type_name_tv = (TextView) view.findViewById(R.id.type_name_tv);
		TextView content_memo_tv = (TextView) view.findViewById(R.id.content_memo_tv);
		TextView ch_time_tv = (TextView) view.findViewById(R.id.ch_time_tv);
		TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
		status_tv.setPadding(0, 0, 20, 0);
		ImageView img=(ImageView) view.findViewById(R.id.img);
		TextView ch_time2_tv = (TextView) view.findViewById(R.id.ch_time2_tv);
		TextView order_tv = (TextView) view.findViewById(R.id.order_tv);
		order_tv.setVisibility(View.VISIBLE);
		status = gamemodels.get(position).Status;
		money = gamemodels.get(position).Money;
		paytype = gamemodels.get(position).PayType;
		ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
		type_name_tv.setTextColor(type_color);
		// PayType "2", "21", "1", "4" and "5" are shown in yuan with Money truncated, so 6.8 reads
		// "6 元". "20" and any other value show Money times ten as negative coins, so 6.8 reads
		// "-68 草花币". PayType must be non-null.
		if (paytype.equals("2")) {
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("支付宝充值游戏币");
		}else if (paytype.equals("20")) {
			type_name_tv.setText("-"+(int)(money*10)+" 草花币");
			content_memo_tv.setText("消耗草花币");
		}else if (paytype.equals("21")) {
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("QQ钱包充值游戏币");
		}else if(paytype.equals("1") ||paytype.equals("4") ||paytype.equals("5")){
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("银行卡充值游戏币");
		}else {
			type_name_tv.setText("-"+(int)(money*10)+"草花币");
			content_memo_tv.setText("充值游戏币");
		}
		postTime = gamemodels.get(position).PostTime;
		postTime2 = gamemodels.get(position).PostTime;
		// With PostTime laid out as yyyy-MM-dd HH:mm:ss, indexes 5 to 9 give MM-dd and 11 to 15
		// give HH:mm, so PostTime needs at least 16 characters.
		dateText = postTime.substring(5, 10);//返回字符串5-10位多的字符串
		timeText = postTime.substring(11, 16);///返回字符串11-15位多的字符串
		ch_time_tv.setText(dateText);
		ch_time2_tv.setText(timeText);
		status_tv.setVisibility(View.VISIBLE);
		// Only Status 1 to 4 get a label; any other value leaves the layout's text in status_tv.
		if (status.equals("1")) {
			status_tv.setText("待付款");
		}else if(status.equals("2")) {
			status_tv.setText("已付款");
		}else if (status.equals("3")) {
			status_tv.setText("成功  ");
		}else if (status.equals("4"))
			status_tv.setText("失败   ");
		// The listener captures the final position and reads gamemodels when tapped, so it shows
		// whatever record sits at that index at click time.
		order_tv.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				OrderDialog.Builder builder =  new OrderDialog.Builder(context);
				LogUtils.i("Liter", "订单号=====》》》"+gamemodels.get(position).OrderNo);
				builder.setTitle("订单号详情");
				builder.setMessage(gamemodels.get(position).OrderNo);
			    // Copy writes the order number to the clipboard, shows a short toast and closes
			    // the dialog; Cancel only closes it.
			    builder.setPositiveButton("复制",new DialogInterface.OnClickListener() { 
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

	
}
