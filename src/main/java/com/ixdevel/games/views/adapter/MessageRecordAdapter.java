/*
 * Binds a list of WalletLogModel records to rows of a list view, with one freshly inflated row per
 * getView call. Each row shows an amount label and icon chosen by the record's Type, a memo taken
 * from Memo or DoMen, and the month-day and hour-minute slices of AddDateTime. getView copies the
 * record's values into instance fields before using them, so those fields only hold the row drawn
 * last. doubleTrans is a separate static number formatter.
 */
package com.ixdevel.games.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.model.WalletLogModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageRecordAdapter extends BaseAdapter {
	List<WalletLogModel> gamemodels;
	private  Context context ;
	private String typeNames;
	private String Memo;
	private String AddDateTime,AddDateTime2;
	@SuppressWarnings("unused")
	private Object type_name_tv; 
	private SimpleDateFormat time,time2;
	private Date recordDate,recordDate2;
	private String dateText,timeText,fmoney,point;

	/**
	 * Keeps the caller's list itself rather than a copy, so getCount and getView see later changes
	 * to it; the list must be non-null.
	 */
	public MessageRecordAdapter(Context context,List<WalletLogModel> list){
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
	private String type;
	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no earlier record's
		// text, colour or icon can carry over; anything a branch below leaves unset keeps the
		// layout's default.
		View view = View.inflate(context,R.layout.ixdevel_message_record_content_layout, null);
		TextView type_name_tv = (TextView) view.findViewById(R.id.type_name_tv);
		TextView content_memo_tv = (TextView) view.findViewById(R.id.content_memo_tv);
		TextView ch_time_tv = (TextView) view.findViewById(R.id.ch_time_tv);
		TextView ch_time2_tv = (TextView) view.findViewById(R.id.ch_time2_tv);
		LinearLayout day_time_ll = (LinearLayout) view.findViewById(R.id.day_time_ll);
		
		RelativeLayout item_rr = (RelativeLayout) view.findViewById(R.id.item_rr);
		TextView order_tv = (TextView) view.findViewById(R.id.order_tv);
		ImageView img=(ImageView) view.findViewById(R.id.img);
		typeNames = gamemodels.get(position).TypeName;
		Memo = gamemodels.get(position).Memo;
		AddDateTime = gamemodels.get(position).AddDateTime; 
		AddDateTime2 = gamemodels.get(position).AddDateTime;
		domen = gamemodels.get(position).DoMen;
		// An empty AddDateTime puts placeholder text in both time slots and DoMen, or Memo when
		// DoMen is empty, in the memo slot. AddDateTime must be non-null because equals is called
		// on it.
		if (AddDateTime.equals("")) {
			ch_time_tv.setText(" 时  间");
			if (domen.equals("")) {
				content_memo_tv.setText(Memo);
			}else{
				content_memo_tv.setText(domen);
			}
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else{
			// For text laid out as yyyy-MM-dd HH:mm:ss, indexes 5 to 10 give MM-dd plus the
			// following space; a non-empty value shorter than 11 characters throws
			// StringIndexOutOfBoundsException.
			dateText = AddDateTime.substring(5, 11);//返回字符串5-10位多的字符串
			ch_time_tv.setText(dateText);
		}
		// AddDateTime2 is read from the same AddDateTime field, so this test always agrees with
		// the one above.
		if (AddDateTime2.equals("")) {
			ch_time2_tv.setText(" 暂  缺");
			if (domen.equals("")) {
				content_memo_tv.setText(Memo);
			}else{
				content_memo_tv.setText(domen);
			}
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else{
			// Indexes 11 to 15 give HH:mm, so a non-empty AddDateTime needs at least 16
			// characters.
			timeText = AddDateTime.substring(11, 16);///返回字符串11-15位多的字符串
			ch_time2_tv.setText(timeText);
			
		}
		
		
		type = gamemodels.get(position).Type;
		typeNames = gamemodels.get(position).TypeName;
		fmoney = gamemodels.get(position).FMoney;
		point = gamemodels.get(position).Point;
		up = gamemodels.get(position).Up;
		// The shared row layout also carries an order button; wallet rows hide it, while
		// PayRecordAdapter shows it.
		order_tv.setVisibility(View.GONE);
		// The Type chain sets the amount label, memo and icon, overwriting the memo set in the
		// empty-date branches. Type must be non-null, and Point is truncated, so 12.9 shows as 12
		// 草花豆.
		if(type.equals("4") || type.equals("6")){
			type_name_tv.setText((int)CommUntil.strToDoubleValue(point) + " 草花豆");
			content_memo_tv.setText(Memo);
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else if(type.equals("7")){
			// FMoney is scaled by 100 and made positive: -1.5 gives -150, shown as 150 草花豆.
			type_name_tv.setText((Math.abs((int) (CommUntil.strToDoubleValue(fmoney)*100))+" 草花豆"));
			content_memo_tv.setText(Memo);
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else if(type.equals("4")){
			type_name_tv.setText((int)CommUntil.strToDoubleValue(point)+" 草花豆");
			if (domen.equals("")) {
				content_memo_tv.setText(Memo);
			}else{
				content_memo_tv.setText(domen);
			}
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else if(type.equals("5")){
			type_name_tv.setText((int)CommUntil.strToDoubleValue(point)+" 草花豆");
			if (domen.equals("")) {
				content_memo_tv.setText(Memo);
			}else{
				content_memo_tv.setText(domen);
			}
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else if(type.equals("3")){
			if (domen.equals("")) {
				content_memo_tv.setText(Memo);
			}else{
				content_memo_tv.setText(domen);
			}
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
			// FMoney is scaled by 10 and truncated, so 2.56 gives 25 草花币.
			type_name_tv.setText((int) (CommUntil.strToDoubleValue(fmoney) * 10) + "草花币");
		}else if (type.equals("2")) {
			// Point 30 and Up 5 give "30 草花豆 5 成长值"; Up is shown as its raw string and the memo is
			// DoMen even when empty.
			type_name_tv.setText((int)CommUntil.strToDoubleValue(point) + " 草花豆" + " " + up + " 成长值");
			content_memo_tv.setText(domen);
			img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
			ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
			type_name_tv.setTextColor(type_color);
		}else if(type.equals("8")){
			// For Type "8", this log line reads FMoney as the branches below do, an empty or
			// non-numeric one as 0. Up must be an integer string for the Integer.valueOf checks
			// below; WalletLogModel always gives it as one.
			LogUtils.i("Americe", "up====hahaiahah==>>>"+CommUntil.strToDoubleValue(fmoney));
			// Exactly one non-zero value among Up, Point and FMoney picks that reward's label: Up
			// 0, Point 20, FMoney 0 gives "20 草花豆". Any other mix falls to the no-reward label.
			if(Integer.valueOf(gamemodels.get(position).Up) == 0 && CommUntil.strToDoubleValue(point) != 0 && CommUntil.strToDoubleValue(fmoney) == 0){
				type_name_tv.setText((int)CommUntil.strToDoubleValue(point)+" 草花豆");
				content_memo_tv.setText(gamemodels.get(position).Memo);
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
				ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
				type_name_tv.setTextColor(type_color);
			}else if(Integer.valueOf(gamemodels.get(position).Up) != 0 && CommUntil.strToDoubleValue(point) == 0 && CommUntil.strToDoubleValue(fmoney) == 0){
				type_name_tv.setText(up + " 成长值");
				content_memo_tv.setText(gamemodels.get(position).Memo);
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
				ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
				type_name_tv.setTextColor(type_color);
			}else if(Integer.valueOf(gamemodels.get(position).Up) == 0 && CommUntil.strToDoubleValue(point) == 0 && CommUntil.strToDoubleValue(fmoney) != 0){
				type_name_tv.setText((int) (CommUntil.strToDoubleValue(fmoney) * 10 )+ " 草花币");
				content_memo_tv.setText(gamemodels.get(position).Memo);
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
				ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
				type_name_tv.setTextColor(type_color);
			}else{
				type_name_tv.setText("未获得奖励");
				content_memo_tv.setText(gamemodels.get(position).Memo);
				ColorStateList type_color = context.getResources().getColorStateList(R.color.msg_color);
				type_name_tv.setTextColor(type_color);
			}
		}else {
			// For every other Type a non-zero FMoney wins and is shown as coins; otherwise Point
			// decides. Text colour is not set, so these rows keep the layout's colour.
			if ( CommUntil.strToDoubleValue(fmoney) != 0  ) {
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
				type_name_tv.setText((int) (CommUntil.strToDoubleValue(fmoney) * 10) + " 草花币");
			}else if((int)(CommUntil.strToDoubleValue(point)) == 0){
				type_name_tv.setText((int) (CommUntil.strToDoubleValue(fmoney) * 10) + " 草花币");
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_pay_icon));
			}else{
				type_name_tv.setText((int) CommUntil.strToDoubleValue(point) + "草花豆");
				img.setBackground(context.getResources().getDrawable(R.drawable.msg_action_icon));
			}
			content_memo_tv.setText(gamemodels.get(position).Memo);
		}
		return view;
	}
	private String domen;
	private String up;


	/**
	 * Drops a zero fraction: 3.0 rounds to 3, the difference is 0 and "3" is returned; for 2.5 the
	 * difference is 0.5, so "2.5" is returned.
	 */
	public static String doubleTrans(double num) {
		if (Math.round(num) - num == 0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}
}
