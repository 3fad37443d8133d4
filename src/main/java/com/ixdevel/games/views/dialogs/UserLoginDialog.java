/*
 * Shows a login dialog that fills the account and password fields from accounts stored through
 * DBUtilImpl, offers a drop-down of those accounts with per-row deletion, and sends the login
 * through UserHttpBiz. initView loads infos from the database and copies their user names into
 * datas, and the drop-down, the text watcher and the delete confirmation all index both lists by
 * the same position. A saved password is shown as the mask "######" while its stored value sits in
 * AutoPassWord and replaces the mask on submit. Typed passwords are MD5-hashed first. Login
 * results are passed to the static callback and callback1 listeners.
 */
package com.ixdevel.games.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.UserInforModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.DBUtilImpl;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.UserWriteActivity;
import com.ixdevel.games.views.common.ValidateUtilImpl;

import java.util.ArrayList;
import java.util.List;

public class UserLoginDialog extends Dialog implements View.OnClickListener {
	private ListView listview;
	/**
	 * User names in the same order as infos; the two lists are kept parallel so one position names
	 * the same account in both.
	 */
	private List<String> datas = new ArrayList<String>();
	private List<UserInforModel> infos = new ArrayList<UserInforModel>();
	private Button spinner, bt_spinner2;
	private int clickPsition = -1;
	/**
	 * Stored password of the account now shown; it is sent as-is, without hashing, when the
	 * password field still holds the mask.
	 */
	private String AutoPassWord = null;
	private PopupWindow popupWindow;
	private RelativeLayout spinnerRela;
	private EditText accountEdit, et_password;
	private RelativeLayout rowTwo_RelativeLayout;
	private DBUtilImpl dbUtil;
	/**
	 * Static, so it is shared by every instance for the life of the process: the account named
	 * here gets an empty password field instead of the mask. Deleting an account from the
	 * drop-down sets it.
	 */
	public static String cleanPwdUser = "";
	private MyBaseAdapter myBaseAdapter;
	private View view_line;
	/**
	 * Private and never reassigned here, so a row click in the drop-down always looks the account
	 * up in the database.
	 */
	private boolean flag = true;
	Context context;
	int theme;
	Button logining_submit;
	EditText pssword;
	EditText userid;
	private AlertDialog dialog;
	private ImageView iv_QQ, iv_weixin;

	public UserLoginDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
	}

	public UserLoginDialog(Context context) {
		super(context);
		this.context = context;

	}

	private EditText et_account;
	private Button login;
	private TextView forget_password;
	private Button fast_Regisiter;
	private Window window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_dialog_logining_layout);
		initView();
	}

	public void initView() {

		// Database order decides the drop-down order, and its first entry becomes the default
		// account.
		dbUtil = new DBUtilImpl(context);
		infos = dbUtil.SelectAll();
		rowTwo_RelativeLayout = (RelativeLayout) findViewById(R.id.rowTwo_RelativeLayout);
		spinnerRela = (RelativeLayout) findViewById(R.id.rela_spinner);
		bt_spinner2 = (Button) findViewById(R.id.bt_spinner2);
		bt_spinner2.setVisibility(View.GONE);

		accountEdit = (EditText) findViewById(R.id.account_number);
		et_password = (EditText) findViewById(R.id.et_password);
		// 密码最长16位
		et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

		// A null or empty result leaves both fields blank and datas empty, so the drop-down will
		// not open.
		if (infos != null && infos.size() > 0) {
			for (UserInforModel user : infos) {
				datas.add(user.UserName);
			}

			accountEdit.setText(infos.get(0).UserName);
			accountEdit.setSelection(accountEdit.getText().length());

			// The first account gets the masked password unless it is cleanPwdUser; in that case
			// the field is cleared and focused for typing.
			if (!infos.get(0).UserName.equals(cleanPwdUser)) {
				AutoPassWord = infos.get(0).PassWord;
				LogUtils.i("Liter", "密码====》》》");
				et_password.setText("######");
			} else {
				et_password.setText("");
				et_password.setFocusable(true);
				et_password.setFocusableInTouchMode(true);
				et_password.requestFocus();
			}

		}

		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including setText calls made by the drop-down and the
				// delete flow: only an exact match with a stored name reloads that account's
				// password from the database, and a partial or new name clears the field.
				String account = accountEdit.getText().toString();
				boolean flag = datas.contains(account);
				if (!flag) {
					et_password.setText(null);
				} else {
					UserInforModel userInfo = dbUtil
							.SelectUserInfoForName(account);
					if (!userInfo.UserName.equals(cleanPwdUser)) {
						AutoPassWord = userInfo.PassWord;
						et_password.setText("######");
					} else {
						et_password.setText(null);
					}
				}

			}
		});
		spinner = (Button) findViewById(R.id.bt_spinner);// 下拉按钮
		forget_password = (TextView) findViewById(R.id.forget_password);// 忘记密码
		login = (Button) findViewById(R.id.enter_game);// 登录按钮
		fast_Regisiter = (Button) findViewById(R.id.fast_register);// 快速注册
		iv_QQ = (ImageView) findViewById(R.id.iv_QQ);// QQ登录
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);// 微信登录
		view_line = findViewById(R.id.view_line);
        
		//设置EditTex获取焦点
        accountEdit.requestFocus();
		// All clickable views share onClick, which branches on the view id.
		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);
		login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		fast_Regisiter.setOnClickListener(this);
		iv_QQ.setOnClickListener(this);
		rowTwo_RelativeLayout.setOnClickListener(this);
		spinnerRela.setOnClickListener(this);
		iv_weixin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			// The dialog closes before the next screen starts, so it is not left behind that
			// screen.
			dismiss();
			Intent i = new Intent(context, UserWriteActivity.class);
			context.startActivity(i);
			break;
		case R.id.iv_QQ:
		case R.id.iv_weixin:
			dismiss();
			Intent third = new Intent(context, LoginUtilActivity.class);
			// Tells LoginUtilActivity which icon was tapped: "0" for iv_QQ, "1" for iv_weixin.
			third.putExtra("type", v.getId() == R.id.iv_QQ ? "0" : "1");
			context.startActivity(third);
			break;
		case R.id.bt_spinner2:
			// bt_spinner2 is the collapse button shown while the list is open; swapping the two
			// buttons back restores the closed state.
			bt_spinner2.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			break;
		case R.id.fast_register:
			dismiss();			
			UserRegSMSDialog AccountDialog = new UserRegSMSDialog(context,
					theme, "", "");
			AccountDialog.setCanceledOnTouchOutside(false);
			AccountDialog.show();

			break;
		case R.id.bt_spinner:
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			// The buttons swap even when there are no saved accounts, but the popup is built only
			// if datas has entries.
			if (datas.size() > 0) {
				showPopUp(v);
			}

			break;
		case R.id.enter_game:// 登录
			// hintKbOne relies on getCurrentFocus, so it runs while the dialog still holds focus.
			hintKbOne();
			if (NetworkUtils.isNetworkAvailable(context)) {

				login_name = accountEdit.getText().toString();
				String login_psd = et_password.getText().toString();

				// Works out what is sent: the mask becomes the stored AutoPassWord, other
				// non-empty text is MD5-hashed, and empty text stays empty for the check below.
				// For example, typing "abc123" sends GetMD5Code("abc123"), while leaving "######"
				// sends the saved value.
				if (login_psd.equals("######")) {
					login_psd = AutoPassWord;
				} else if (!login_psd.equals("")) {
					login_psd = CommUntil.GetMD5Code(login_psd);
				}

				if (ValidateUtilImpl.isEmpty(login_name)) {
					Toast.makeText(context, "账号提示：账号不能为空。", Toast.LENGTH_SHORT).show();
				} else if (ValidateUtilImpl.isEmpty(login_psd)) {
					Toast.makeText(context, "密码提示：密码不能为空。", Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(login_name)
						&& !TextUtils.isEmpty(login_psd)) {
					// The loading dialog opens before the request, and both callback paths below
					// close it.
					AppControl.LoadDialogShow(context, "正在登录中...");
					UserHttpBiz.UserLogin(context, login_name, login_psd,
							"", "", new DResponseCallBack<String>() {

								@Override
								public void Success(String Result) {
									// Results are forwarded only when callback is set. "-4" keeps
									// the dialog open; any other result goes to callback1 and then
									// to callback, and the dialog closes.
									if (callback != null) {
										if (Result.equals("-4")) {

										} else {
											callback1.Success(Result);
											callback.Success(Result);
											dismiss();

										}

									}
									// Checked apart from the listener test, so the "-4" toast
									// shows even when no listener is set.
									if (Result.equals("-4")) {
										Toast.makeText(context, "注册信息不存在",

										1000).show();
									}
									AppControl.LoadDialogDimiss();
								}

								@Override
								public void Fail(String ErrMsg) {
									hintKbOne();
									AppControl.LoadDialogDimiss();
									// Both listeners get "0", and the message from the request is
									// shown to the user.
									callback.Fail("0");
									callback1.Fail("0");
									Toast.makeText(context, ErrMsg, Toast.LENGTH_SHORT)
											.show();
								}

							});
				} else {
					// The check posts to mhandler, whose toast appears on a later pass of the
					// message loop.
					NamePwdNullCheck(context, mhandler, login_name, login_psd);
					AppControl.LoadDialogDimiss();
				}

			} else {
				// On this path the loading dialog was never shown, so dismissing it only keeps the
				// state consistent.
				Toast.makeText(context, "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}

			break;
		}
	}

	/**
	 * Account name from the latest submit.
	 */
	private String login_name;

	/**
	 * Builds a new list and popup each time it opens: MyBaseAdapter wraps datas inside a white
	 * LinearLayout, the popup width matches rowTwo_RelativeLayout, and it hangs below view_line
	 * instead of the tapped button.
	 */
	private void showPopUp(View v) {
		final ListView listView = new ListView(context);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 设置显示的内容
		myBaseAdapter = new MyBaseAdapter(context, datas);
		listView.setAdapter(myBaseAdapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setScrollingCacheEnabled(false);// 动画效果
		listView.setScrollbarFadingEnabled(false);// 设置滚到是否淡出
		listView.setVerticalScrollBarEnabled(false);// 纵向滚动条
		listView.setFocusableInTouchMode(true);// 焦点是否可用
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				accountEdit.setText(datas.get(position));
				if (!datas.get(position).equals(cleanPwdUser)) {
					// Reads infos at the same index as datas, which holds only while both lists
					// are changed together.
					AutoPassWord = infos.get(position).PassWord;
					et_password.setText("######");
				} else {
					et_password.setText(null);
					et_password.setFocusable(true);
					et_password.setFocusableInTouchMode(true);
					et_password.requestFocus();
				}
				if (clickPsition != position) {
					clickPsition = position;
				}
				spinner.setVisibility(View.VISIBLE);
				bt_spinner2.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});

		LinearLayout dropdownlistLinearLayout = new LinearLayout(context);
		dropdownlistLinearLayout.setBackgroundColor(Color.WHITE);

		dropdownlistLinearLayout.addView(listView);
		popupWindow = new PopupWindow(dropdownlistLinearLayout,
				rowTwo_RelativeLayout.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A touch anywhere on the popup content closes it, and returning true consumes the event.
		popupWindow.getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupWindow.setFocusable(true);
						popupWindow.dismiss();
						return true;
					}
				});

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(view_line);
		popupWindow.update();
	}

	/**
	 * Message 0 means an empty name and 1 an empty password. Each shows a toast and closes the
	 * loading dialog; other codes are ignored.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
				break;
			case 1:
				Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static listeners shared by all instances and set from outside this class; both login
	 * callbacks call them.
	 */
	public static DResponseCallBack<String> callback;
	public static DResponseCallBack<String> callback1;

	/**
	 * Treats null the same as "". The name is checked first, so when both are empty only message 0
	 * is sent. Returns true only when both are filled.
	 */
	public boolean NamePwdNullCheck(Context context, Handler mhandler,
			String user, String pass) {
		if (user == null || user.equals("")) {
			mhandler.sendEmptyMessage(0);
			return false;
		} else if (pass == null || pass.equals("")) {
			mhandler.sendEmptyMessage(1);
			return false;
		} else {
			return true;
		}

	}

	/**
	 * items is the same list object as datas, so removing from datas shrinks the adapter too. Each
	 * row is built from scratch on every call and convertView is ignored.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private TextView accountText;

		private List<String> items;

		public MyBaseAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String account = items.get(position);
			// Captured for the delete confirmation, which reads infos and items at this index when
			// the user confirms.
			final int pos = position;
			accountText = new TextView(context);
			accountText.setId(201);
			accountText.setTextColor(Color.BLACK);
			accountText.setPadding(10, 20, 10, 20);
			// A row tap closes the list, shows the account and loads its password from the
			// database, like the text watcher does.
			accountText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bt_spinner2.setVisibility(View.GONE);
					spinner.setVisibility(View.VISIBLE);
					accountEdit.setText(account);
					if (!flag) {
						et_password.setText(null);
					} else {
						UserInforModel userInfo = dbUtil
								.SelectUserInfoForName(account);
						if (!userInfo.UserName.equals(cleanPwdUser)) {
							AutoPassWord = userInfo.PassWord;
							et_password.setText("######");
						} else {
							et_password.setText("");
						}
					}
					popupWindow.dismiss();
				}

			});

			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			ImageView deleteImage = new ImageView(context);
			// A 40x40-pixel close icon sits centred in a 60-pixel strip on the right of the row,
			// and that strip takes the delete taps.
			deleteImage.setBackground(context.getResources().getDrawable(
					R.drawable.com_btn_close));
			RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
					40, 40);
			deleteParams.rightMargin = 10;
			deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
			deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			RelativeLayout deleteLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					60, RelativeLayout.LayoutParams.MATCH_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			deleteLayout.addView(deleteImage, deleteParams);

			deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					bt_spinner2.setVisibility(View.GONE);
					spinner.setVisibility(View.VISIBLE);
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							MyBaseAdapter.this.context)
							.setTitle("删除账号")
							.setMessage("你确定删除草花账户: " + account + "吗？")

							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Id and name are read before removal. The deleted
											// name becomes cleanPwdUser, so if it is added again
											// its password is not filled in.
											long id = infos.get(pos).UserID;
											cleanPwdUser = infos.get(pos).UserName;
											// If the shown account is deleted, the field moves to
											// a neighbour: the next one when pos is 0 (or blank if
											// it was the only one), otherwise the previous one.
											// With items [a, b, c] and "b" shown, deleting b at
											// index 1 shows "a".
											if (items.get(pos)
													.equals(accountEdit
															.getText()
															.toString())) {// 删除的是当前账号
												if (pos == 0) {
													if (items.size() == 1) {
														accountEdit.setText(null);
													} else if (items.size() > 1) {
														accountEdit
																.setText(items
																		.get(pos + 1));
													}

												} else if (pos >= 1) {
													accountEdit.setText(items
															.get(pos - 1));
												}
												et_password.setText("######");
											}
											// datas, the database and infos are trimmed at the
											// same index to keep them parallel, and the adapter is
											// refreshed because it reads datas.
											datas.remove(pos);
											dbUtil.DeleteUsers(id);
											myBaseAdapter.notifyDataSetChanged();
											infos.remove(pos);
										}
									}).setNegativeButton("取消", null);
					dialog.create().show();

				}
			});

			TextView line = new TextView(context);
			line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			// Puts the 1-pixel divider below the view with id 201, the account text.
			params.addRule(RelativeLayout.BELOW, accountText.getId());

			RelativeLayout rowRelativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			rowRelativeLayout.addView(accountText, accountParams);

			rowRelativeLayout.addView(deleteLayout, param);
			rowRelativeLayout.addView(line, params);

			LinearLayout outsideLinearLayout = new LinearLayout(context);
			outsideLinearLayout.addView(rowRelativeLayout, rowParams);

			accountText.setText(items.get(position));

			return outsideLinearLayout;
		}
	}

	// 隐藏键盘
	public void hintKbOne() {
		// Hides the soft keyboard using the window token of the view that has focus.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
