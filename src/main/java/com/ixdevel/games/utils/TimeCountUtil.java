/*
 * Countdown for a resend-code button. While ticking it keeps the button unclickable and shows the
 * seconds left, with the first two characters in red. On finish it restores the text and
 * clickability. Calling start() on the instance begins the countdown.
 */
package com.ixdevel.games.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.ixdevel.games.apps.R;

/** 
 * ClassName: TimeCountUtil <br/> 
 * Function: 重新获取验证码的倒计时工具类 <br/> 
 */
public class TimeCountUtil extends CountDownTimer {
	private Button btn;
	private Activity mActivity;

	public TimeCountUtil(Activity activity , long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长，和计时的时间间隔
		mActivity = activity;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		btn.setClickable(false);// 防止重复点击
		// With 59400 ms left this shows "59秒后可重新发送", because integer division drops the fraction.
		// With one digit left, as in "9秒…", the red span covers the digit and 秒.
		btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		 btn.setBackground(mActivity.getResources().getDrawable(R.color.line));// 设置我们自定义的颜色
		SpannableString spanString = new SpannableString(btn.getText().toString());// 获取按钮上的文字
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);// 设置颜色为红色
		spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
		btn.setText(spanString);
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {// 计时结束执行的方法
		btn.setText("重新获取验证码");
		btn.setClickable(true);
		 btn.setBackground(mActivity.getResources().getDrawable(R.color.line));// 设置我们自定义的颜色
	}
}
