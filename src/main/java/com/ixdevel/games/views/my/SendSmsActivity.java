/*
 * Confirms a bank-card payment with an SMS code. onCreate reads the order number from the intent,
 * binds the views and asks the server to send a code at once, which starts a 120 s countdown on
 * the resend button. Submitting a code calls PaySuccess, and a status "1" reply posts message 520
 * to TranHandler. TranHandler then polls YiBaoPay until the payment is reported done or failed, or
 * is still pending after 30 s. startTime and stepTime are shared between the submit callback and
 * that polling loop, while WaitHandler and waitTimer drive the resend countdown.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.PayHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;
import com.umeng.message.PushAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class SendSmsActivity extends Activity {

	private ImageView iv_exit;
	private EditText checkNumEdit;
	private TextView next_tv;
	private Button checkBtn;
	private TextView tv_number;
	private Timer TranTimer;
	private int TranTimes;
	private boolean isTraning;
	private ProgressDialog progressDialog;
	private String order;
	private String inputPhone;

	private int count = 0;
	/**
	 * Delay before the next status poll. It starts at 2000 ms and is doubled after each pending
	 * reply in TranHandler; nothing else in this class changes it.
	 */
	private long stepTime = 2000;
	/**
	 * Set when the submit gets status "1"; the 30 s polling limit is measured from this moment.
	 */
	private long startTime = 0;
	private TimerTask task;
	private Timer timer;
	
	private String OrderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppControl.addActivityApp(this);
		setContentView(R.layout.ixdevel_bankcard_sms);
		// The "type" extra picks the key the order number comes from: "1" reads "OrderNo" plus the
		// phone number, and "0" reads "order". Any other value leaves order null.
		if (getIntent().getStringExtra("type").equals("1")) {
			order = getIntent().getStringExtra("OrderNo");
			inputPhone = getIntent().getStringExtra("inputPhone");
			LogUtils.i("易宝", "订单号1=======》》》" + order);
			LogUtils.i("易宝", "手机号=======》》》" + inputPhone);
		} else if (getIntent().getStringExtra("type").equals("0")) {
			order = getIntent().getStringExtra("order");
			LogUtils.i("易宝", "订单号2=======》》》" + order);
		}
		Log.e("易宝", "手机号=======执法执法");
		PushAgent.getInstance(this).onAppStart();
		// initView must run before initHttp, because InitSendSMS in initHttp disables and relabels
		// checkBtn, which initView assigns.
		initView();
		initHttp();
	}

	public void initView() {
		checkBtn = (Button) findViewById(R.id.again_code_tv);
		tv_number = (TextView) findViewById(R.id.tv_number);
		String number = getIntent().getStringExtra("inputPhone");
		// Masks the middle digits of the phone number, so 13812345678 becomes 138****5678.
		// substring(7) needs the number to have at least seven characters.
		String phoneNum = number.substring(0, 3) + "****"
				+ number.substring(7);
		tv_number.setText(phoneNum);
		checkNumEdit = (EditText) findViewById(R.id.et_yanzhengma);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String valiCode = checkNumEdit.getText().toString();

				// An empty code, or one that fails matchSMSCode, is rejected with a toast before
				// any request is sent.
				if (valiCode == null || valiCode.equals("")) {
					Toast.makeText(SendSmsActivity.this, "请填写短信验证码", Toast.LENGTH_SHORT)
							.show();
				} else if (!ValidateUtilImpl.matchSMSCode(valiCode)) {
					Toast.makeText(SendSmsActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(SendSmsActivity.this,
							"提示", "正在获取支付结果...");
					PayHttpBiz.PaySuccess(order, valiCode,
							new DResponseCallBack<String>() {
								private String result;
								private String status;

								@Override
								public void Success(String Result) {
									try {
										// A reply containing "[" is parsed as a JSON array, and
										// Result and Status are read from its first element. Any
										// other reply is treated as status "-1".
										if (Result.indexOf("[") > -1) {
											JSONArray arr = new JSONArray(
													Result);
											result = arr.getJSONObject(0)
													.getString("Result");
											status = arr.getJSONObject(0)
													.getString("Status");
										} else {
											status = "-1";
										}
										// Status "1" leaves the progress dialog open, because the
										// polling in TranHandler is what closes it. It also
										// records startTime as the start of the 30 s window.
										if (status.equals("1")) {
											Message msg = new Message();
											msg.what = 520;
											TranHandler.sendMessage(msg);
											startTime = System
													.currentTimeMillis();
										}
										if (status.equals("0")) {
											progressDialog.cancel();
											Toast.makeText(SendSmsActivity.this,
													result, Toast.LENGTH_SHORT).show();
										}
										if ("-1".equals(status)) {
											progressDialog.cancel();
											Toast.makeText(
													SendSmsActivity.this,
													"返回解析异常，请联系客服确认充值结果",
													Toast.LENGTH_SHORT).show();
										} else if (result.equals("短信验证码错误")) {
											Toast.makeText(SendSmsActivity.this,
													"验证码错误", Toast.LENGTH_SHORT).show();
											progressDialog.cancel();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void Fail(String ErrMsg) {

									// A failed request closes the dialog and shows the error text
									// it received.
									progressDialog.cancel();
									Toast.makeText(SendSmsActivity.this,
											ErrMsg, Toast.LENGTH_SHORT).show();
								}
							});

				}

			}
		});

		checkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each resend restarts the 120 s countdown before asking the server for a new code
				// for the same order.
				InitSendSMS();
				PayHttpBiz.SendCode(order,
						new DResponseCallBack<String>() {

							@Override
							public void Success(String Result) {
								// After a successful send the field is only checked so a hint
								// toast can be shown; nothing is submitted from here.
								String valiCode = checkNumEdit.getText()
										.toString();
								if (valiCode == null || valiCode.equals("")) {
									Toast.makeText(SendSmsActivity.this,
											"请填写短信验证码", Toast.LENGTH_SHORT).show();
								} else if (!ValidateUtilImpl
										.matchSMSCode(valiCode)) {
									Toast.makeText(SendSmsActivity.this,
											"验证码不正确", Toast.LENGTH_SHORT).show();
								} else {
									Log.i("易宝", "银行支付验证码");
								}
							}

							@Override
							public void Fail(String ErrMsg) {
							}
						});

			}
		});
	}

	public void initHttp() {
		// Sends the first code as soon as the screen opens, with the same countdown and reply
		// handling as the resend button.
		InitSendSMS();
		PayHttpBiz.SendCode(order,
				new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {
						String valiCode = checkNumEdit.getText().toString();
						if (valiCode == null || valiCode.equals("")) {
							Toast.makeText(SendSmsActivity.this, "请填写短信验证码",
									Toast.LENGTH_SHORT).show();
						} else if (!ValidateUtilImpl.matchSMSCode(valiCode)) {
							Toast.makeText(SendSmsActivity.this, "验证码不正确", Toast.LENGTH_SHORT)
									.show();
						} else {
							Log.i("易宝", "银行支付验证码");
						}

					}

					@Override
					public void Fail(String ErrMsg) {

					}
				});

	}

	private Handler TranHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 520 asks for the payment state of order. Status "1" shows a success dialog
			// whose button closes the screen. "0" shows the server's reason, whose button closes
			// the screen too. "-1" means the reply was not an array.
			if (msg.what == 520) {
				PayHttpBiz.YiBaoPay(order,
						new DResponseCallBack<String>() {
							private String status;

							@Override
							public void Success(String Result) {
								try {
									String result = null;
									if (Result.indexOf("[") > -1) {
										JSONArray arr = new JSONArray(
												Result);
										result = arr.getJSONObject(0)
												.getString("Result");
										status = arr.getJSONObject(0)
												.getString("Status");
									} else {
										status = "-1";
									}
									if (status.equals("1")) {
										progressDialog.cancel();
										AlertDialog.Builder builder = new AlertDialog.Builder(
												SendSmsActivity.this);
										builder.setTitle("支付成功");
										builder.setMessage("支付成功，祝您游戏愉快!");
										builder.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();

													}
												});
										builder.show();
									} else if (status.equals("2")) {

										// Status "2" is still pending. Polling repeats while less
										// than 30 s have passed since startTime, and each wait
										// doubles the last one: 2, 4, 8 and 16 s. After that the
										// dialog closes and the server's text is shown.
										if (System.currentTimeMillis()
												- startTime < 30000) {
											Message message = new Message();
											message.what = 520;
											TranHandler
													.sendMessageDelayed(message, stepTime);
											stepTime = stepTime
													+ stepTime;
										} else {
											progressDialog.cancel();
											// result holds the Result text from the last pending
											// reply, so the server's own pending message is what
											// the user sees after 30 s.
											Toast.makeText(SendSmsActivity.this, result, Toast.LENGTH_SHORT).show();
										}
									} else if (status.equals("0")) {
										progressDialog.cancel();
										AlertDialog.Builder builder = new AlertDialog.Builder(
												SendSmsActivity.this);
										builder.setTitle("发送失败");
										// Parses the reply again to read the Result text used as
										// the failure reason.
										builder.setMessage("原因："
												+ new JSONArray(Result)
														.getJSONObject(0)
														.getString("Result"));
										builder.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();

													}
												});
										builder.show();
									}
									else if("-1".equals(status)){
										progressDialog.cancel();
										Toast.makeText(SendSmsActivity.this, "返回解析异常，请联系客服确认充值结果", Toast.LENGTH_SHORT).show();
										// For "-1" the screen closes right after the toast, while
										// the submit path keeps the screen open in the same case.
										SendSmsActivity.this.finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void Fail(String ErrMsg) {
								// A failed poll request ends the polling, because no further 520
								// message is posted from here.
								if (progressDialog != null) {
									progressDialog.cancel();
								}
								Toast.makeText(SendSmsActivity.this,
										ErrMsg, Toast.LENGTH_LONG).show();
							}
						});

			}
		}
	};

	private Timer waitTimer;
	private int WaitTimes;
	/**
	 * Receives the remaining seconds in msg.what. A positive value relabels the button with the
	 * count, and zero or below cancels the timer and enables the button again.
	 */
	private Handler WaitHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what <= 0) {
				waitTimer.cancel();
				checkBtn.setEnabled(true);
				checkBtn.setText("重新获取");
			} else {
				checkBtn.setText(msg.what + "秒后再次获取");
			}
		}
	};

	private void InitSendSMS() {
		// Disabling the button here stops a second countdown from being started while one is
		// running.
		WaitTimes = 120;
		checkBtn.setEnabled(false);
		waitTimer = new Timer();
		waitTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer thread posts the current count and then decrements it, so messages
				// carry 120, 119, down to 0, once per second starting at once. The 0 arrives after
				// about 120 s and ends the countdown. The button is updated through WaitHandler
				// because the timer runs off the UI thread.
				WaitHandler.sendEmptyMessage(WaitTimes--);
			}
		}, 0, 1000);
	}

	/**
	 * Closes the screen without waiting for any pending request.
	 */
	public void retrun_onclic(View v) {
		finish();
	}
}
