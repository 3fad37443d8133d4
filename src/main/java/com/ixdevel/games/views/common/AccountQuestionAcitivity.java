/*
 * Lets a user pick a security question from a list fetched over HTTP and submit an answer to bind
 * it to the account. onCreate wires the views and starts getData, whose success callback fills
 * infos and data side by side and posts message 0 so the handler preselects the first question.
 * The spinner buttons toggle a PopupWindow whose rows, built by MyBaseAdapter, write the chosen
 * questionId and text into mPostion and question. Submitting through tv_next sends mPostion with
 * the answer; on success the pair is saved to the "config" preferences, the activity stack is
 * finished and the static callback receives "1".
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.ixdevel.games.model.QuestionInfo;
import com.ixdevel.games.utils.LogUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountQuestionAcitivity extends Activity implements
		View.OnClickListener {

	/**
	 * infos and data are kept index-aligned: data[i] is infos[i].question, so a row position in
	 * the popup maps to the matching QuestionInfo.
	 */
	private List<QuestionInfo> infos = new ArrayList<QuestionInfo>();
	private ArrayList<String> data = new ArrayList<String>();
	private TextView tv_next;
	private TextView ch_my_title_name;
	private EditText answer_edt;
	private ArrayAdapter<String> adapter;
	private Button spinner;
	private Button bt_spinner2;
	private PopupWindow popupWindow;
	private boolean isFlag = false;
	private TextView ch_question_edt;
	private TextView pointText;
	/**
	 * Set by whoever opens this screen; Success("1") is called on it after a successful bind, so
	 * it must be non-null by then.
	 */
	public static DResponseCallBack<String> callback;
	private RelativeLayout rl_account;
	/**
	 * Holds the selected question's id, not a list position; it and question stay null until the
	 * handler or a popup row assigns them.
	 */
	private String mPostion;
	private String mSdk;
	private String question;
	private ImageView iv_exit;

	/**
	 * Message 0 is posted from getData's success callback; it selects the first question as the
	 * default and does nothing when the list came back empty.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (infos != null && infos.size() > 0) {
					ch_question_edt.setText(infos.get(0).question);
					mPostion = infos.get(0).questionId;
					question = infos.get(0).question;
				}
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ixdevel_account_question);
		// Reads the optional "sdk" extra into mSdk before any view setup.
		isSdk();
		PushAgent.getInstance(this).onAppStart();
		AppControl.addActivity(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
		ch_my_title_name.setText("绑定密保");
		ch_question_edt = (TextView) findViewById(R.id.ch_question_edt);
		answer_edt = (EditText) findViewById(R.id.answer_edt);
		spinner = (Button) findViewById(R.id.spinner);
		pointText = (TextView) findViewById(R.id.pointText);
		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		bt_spinner2 = (Button) findViewById(R.id.bt_spinner2);
		// spinner and bt_spinner2 act as one toggle: exactly one is visible, and clicking either
		// swaps them.
		bt_spinner2.setVisibility(View.GONE);
		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);
		spinner.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		// The request is asynchronous, so data may still be empty when the adapter is built or the
		// spinner is tapped.
		getData();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);
	}

	public void retrun_onclic(View v){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:

			String answer = answer_edt.getText().toString();

			// An empty answer only shows a toast; no request is sent.
			if (ValidateUtilImpl.isEmpty(answer)) {
				Toast.makeText(this, "请输入密保答案", Toast.LENGTH_LONG).show();
			} else {
				LogUtils.i("zl", "questionid地址==" + mPostion + question);
				UserHttpBiz.AccountQuestion(this, mPostion, answer, new DResponseCallBack<String>() {

					@Override
					public void Success(String Result) {
						Toast.makeText(AccountQuestionAcitivity.this, "绑定密保成功", Toast.LENGTH_LONG).show();
						// Storing QuestionId and Question under "config" lets other screens read
						// the bound question later.
						SharedPreferences sf = AccountQuestionAcitivity.this
								.getSharedPreferences("config", MODE_PRIVATE);
						SharedPreferences.Editor edit = sf.edit();
						edit.putString("QuestionId", mPostion);
						edit.putString("Question", question);
						edit.commit();
						if (mSdk != null && !mSdk.equals("")) {
							finish();
							AppControl.finishAllActivity();
						} else {
							finish();
							AppControl.finishAllActivity();
						}
						// The caller is notified only after the activity stack has been finished.
						callback.Success("1");
					}

					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(AccountQuestionAcitivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
			break;
		case R.id.spinner:
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			// With no questions loaded the toggle still flips but no popup opens; bt_spinner2 then
			// just restores spinner.
			if (data.size() > 0) {
				showPopUp(v);
			}
			break;
		case R.id.bt_spinner2:
			// popupWindow stays null until showPopUp has run at least once.
			if (popupWindow != null) {
				LogUtils.i("llutils", "en ,laile");
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}
			bt_spinner2.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void isSdk() {
		Intent intent = getIntent();
		// Only a non-null "sdk" extra sets mSdk; otherwise it stays null.
		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null) {
				mSdk = intent.getStringExtra("sdk");
			}
		}
	}

	/**
	 * Builds a new ListView and PopupWindow on every call, replacing the previous popupWindow
	 * reference, with the width taken from rl_account's current measured width so the dropdown
	 * lines up with that row.
	 */
	private void showPopUp(View v) {
		ListView listView = new ListView(this);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		MyBaseAdapter baseAdapter2 = new MyBaseAdapter(this, data, infos);
		listView.setAdapter(baseAdapter2);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setFocusableInTouchMode(false);

		LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
		dropdownlistLinearLayout.setBackgroundResource(R.drawable.edt_nocorner);
		dropdownlistLinearLayout.addView(listView);
		popupWindow = new PopupWindow(dropdownlistLinearLayout,
				rl_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

		// A touch that reaches the content view itself dismisses the popup and consumes the event.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("kkkkk", "====haihiaxinnianhao ");
				popupWindow.setFocusable(true);
				popupWindow.dismiss();
				return true;
			}
		});
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 显示下拉框
		int[] location = new int[2];
		v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标

		// The popup is anchored below pointText, not below the clicked view.
		popupWindow.showAsDropDown(pointText);// 在pointText下方显示popupWindow
		popupWindow.update();
	}

	private void getData() {
		// Each success appends to infos and data; a failure leaves both empty, so no default
		// question is chosen and the dropdown never opens.
		UserHttpBiz.InquireSecret(this, new DResponseCallBack<List<QuestionInfo>>() {
			@Override
			public void Success(List<QuestionInfo> mInfos) {
				infos.addAll(mInfos);
				for (QuestionInfo mInfo : mInfos) {
					data.add(mInfo.question);
				}
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void Fail(String ErrMsg) {

			}
		});
	}

	/**
	 * Renders each question as a clickable text row with a one-pixel divider; it holds the
	 * activity's own lists, so it shows whatever they contain when the popup is built.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;
		private List<QuestionInfo> infos;

		public MyBaseAdapter(Context context, List<String> items,
				List<QuestionInfo> mInfos) {
			this.context = context;
			this.items = items;
			this.infos = mInfos;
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

		private TextView accountText;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is built on every call; convertView is not reused.
			accountText = new TextView(context);
			// The fixed id gives the divider's BELOW rule a target inside the same RelativeLayout.
			accountText.setId(201);
			accountText.setTextColor(Color.BLACK);
			accountText.setPadding(10, 10, 10, 10);
			accountText.setTextSize(15);
			accountText.setText(items.get(position));
			// Selecting a row restores the toggle, shows the text and takes the id from infos at
			// the same index, e.g. tapping row 2 sets mPostion to infos.get(2).questionId, then
			// closes the popup.
			accountText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					spinner.setVisibility(View.VISIBLE);
					bt_spinner2.setVisibility(View.GONE);
					ch_question_edt.setText(items.get(position));
					mPostion = infos.get(position).questionId;
					question = infos.get(position).question;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView line = new TextView(context);
			line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lineParams.addRule(RelativeLayout.BELOW, accountText.getId());

			RelativeLayout rowRelativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			rowRelativeLayout.addView(accountText, accountParams);
			rowRelativeLayout.addView(line, lineParams);

			LinearLayout outsideLinearLayout = new LinearLayout(context);
			outsideLinearLayout.addView(rowRelativeLayout, rowParams);
			return outsideLinearLayout;
		}
	}

}
