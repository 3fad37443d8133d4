/*
 * Lets a user who forgot a password pick one of their security questions and answer it. When the
 * screen is built, the account name is read from the intent and the question list is fetched from
 * the server. The results fill two parallel lists, infos and data, and the first question is
 * preselected through mHandler. A pair of buttons toggles a dropdown popup of the question texts.
 * Picking a row sets the shown question and mPostion, its question id. The next button checks both
 * fields and sends account, question id and answer to the server. On success it opens
 * ResetActivity with the same values.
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

/**
 * @Description:忘记密码输入密保问题的答案
 */

public class NeedAnswerQuestionsActivity extends Activity implements View.OnClickListener {

	/**
	 * Text of the selected question, kept next to mPostion; onClick reads the question from
	 * ch_question_edt instead.
	 */
	private String question;
	private Button spinner;
	/**
	 * Full question records, index-aligned with data so a row position in the popup maps to its
	 * questionId.
	 */
	private List<QuestionInfo> infos = new ArrayList<QuestionInfo>();
	/**
	 * questionId of the selected question, sent to the server as the question identifier.
	 */
	private String mPostion;
	private Button bt_spinner2;
	private TextView editText_answer;
	private SharedPreferences sf;
	private RelativeLayout rl_account;
	private PopupWindow popupWindow;
	private TextView next, pointText;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> data = new ArrayList<String>();// 密保问题列表
	private String userName;
	private TextView securitySp, ch_question_edt;
	boolean isFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppControl.addActivity(this);
		AppControl.addActivityApp(this);
		PushAgent.getInstance(this).onAppStart();
		this.setContentView(R.layout.ixdevel_find_password_layout);
		this.initView();
	}

	public void initView() {
		userName = this.getIntent().getStringExtra("account");
		sf = getSharedPreferences("config", Activity.MODE_PRIVATE);
		rl_account = (RelativeLayout) this.findViewById(R.id.rl_account);
		next = (TextView) this.findViewById(R.id.tv_next);
		editText_answer = (TextView) this.findViewById(R.id.answer_edt);
		pointText = (TextView) findViewById(R.id.pointText);
		ch_question_edt = (TextView) findViewById(R.id.ch_question_edt);
		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		spinner = (Button) findViewById(R.id.spinner);
		pointText = (TextView) findViewById(R.id.pointText);
		bt_spinner2 = (Button) findViewById(R.id.bt_spinner2);
		bt_spinner2.setVisibility(View.GONE);
		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);
		spinner.setOnClickListener(this);
		next.setOnClickListener(this);
		// getData is asynchronous, so data is usually still empty here; it fills in once the
		// server answers.
		getData();

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			final String answer = editText_answer.getText().toString();
			// This is the text on screen, which is empty only if no question was preselected or
			// picked.
			String question = ch_question_edt.getText().toString();
			if (ValidateUtilImpl.isEmpty(question)) {
				Toast.makeText(NeedAnswerQuestionsActivity.this, "请选择您设置的密码问题", Toast.LENGTH_LONG).show();
			} else {
				if (ValidateUtilImpl.isEmpty(answer)) {
					Toast.makeText(NeedAnswerQuestionsActivity.this, "请输入密保答案", Toast.LENGTH_LONG).show();
				} else {
					// The empty string is passed as-is in the call's fifth argument.
					UserHttpBiz.FindPwdByQuestion(this, userName, mPostion, answer, "", new DResponseCallBack<String>() {
						@Override
						public void Success(String Result) {
							Intent intent = new Intent(NeedAnswerQuestionsActivity.this, ResetActivity.class);
							// The extras repeat what was verified, so ResetActivity can send the
							// same question id and answer again with the new password.
							intent.putExtra("flag", "question");
							intent.putExtra("userName", userName);
							intent.putExtra("position", mPostion);
							intent.putExtra("answer", answer);
							startActivity(intent);
						}

						@Override
						public void Fail(String ErrMsg) {
							// "0": the server refused, and FindPwdByQuestion has already shown its reason.
							if (!"0".equals(ErrMsg)) {
								Toast.makeText(NeedAnswerQuestionsActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
							}
						}
					});

				}
			}
			break;
		case R.id.spinner:
			// spinner and bt_spinner2 take turns being visible. bt_spinner2 showing means the
			// dropdown is open, and pressing it closes the dropdown.
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			// If the question list has not arrived yet, the button still swaps but no popup
			// appears.
			if (data.size() > 0) {
				showPopUp(v);
			}
			break;
		case R.id.bt_spinner2:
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

	/**
	 * Builds the dropdown as a ListView inside a backgrounded LinearLayout. The popup matches the
	 * width of rl_account and hangs below pointText.
	 */
	private void showPopUp(View v) {
		ListView listView = new ListView(this);
		ViewGroup.LayoutParams listViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listViewParams);
		listView.setAdapter(new MyBaseAdapter(this, data));

		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setScrollbarFadingEnabled(false);
		listView.setFocusableInTouchMode(true);

		LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
		dropdownlistLinearLayout.setBackgroundResource(R.drawable.edt_nocorner);
		dropdownlistLinearLayout.addView(listView);

		popupWindow = new PopupWindow(dropdownlistLinearLayout, rl_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A touch that reaches the container itself closes the popup and is consumed. Row clicks
		// are handled by the rows' own listeners.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogUtils.i("kkkkk", "====haihiaxinnianhao ");
				popupWindow.setFocusable(true);
				popupWindow.dismiss();
				return true;
			}
		});

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);

		popupWindow.showAsDropDown(pointText);

		popupWindow.update();
	}

	/**
	 * Adapter for the popup rows. Only getCount and getView carry data; the list never asks for
	 * items or ids by value.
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

		/**
		 * A new row is built on every call, without reusing convertView. Each row is a text cell
		 * with a 1-pixel light grey divider placed below it.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			accountText = new TextView(context);
			// The fixed id lets the divider's BELOW rule find the text cell inside the row's
			// RelativeLayout.
			accountText.setId(201);
			accountText.setTextColor(Color.BLACK);
			accountText.setPadding(10, 10, 10, 10);
			accountText.setTextSize(15.0f);
			accountText.setText(items.get(position));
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

			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView line = new TextView(context);
			line.setBackgroundColor(Color.parseColor("#f1f1f1"));

			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lineParams.addRule(RelativeLayout.BELOW, accountText.getId());

			RelativeLayout rowRelativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			rowRelativeLayout.addView(accountText, accountParams);
			rowRelativeLayout.addView(line, lineParams);

			LinearLayout outsideLinearLayout = new LinearLayout(context);
			outsideLinearLayout.addView(rowRelativeLayout, rowParams);

			return outsideLinearLayout;
		}

	}

	/**
	 * Created on the activity's thread, so the preselection below runs on the UI thread whatever
	 * thread the fetch callback used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Preselects the first question so the user can answer right away without opening
				// the dropdown.
				if (infos != null && infos.size() > 0) {
					ch_question_edt.setText(infos.get(0).question);
					mPostion = infos.get(0).questionId;
					question = infos.get(0).question;
					break;
				}
			}
		}
	};

	private void getData() {
		UserHttpBiz.InquireSecret(NeedAnswerQuestionsActivity.this, new DResponseCallBack<List<QuestionInfo>>() {
			@Override
			public void Success(List<QuestionInfo> mInfos) {
				// New results are appended, never cleared, keeping infos and data the same length
				// and order.
				infos.addAll(mInfos);
				for (QuestionInfo questionInfo : mInfos) {
					data.add(questionInfo.question);
				}
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void Fail(String ErrMsg) {
			}
		});
	}

	/**
	 * Closes this screen, returning to the previous one.
	 */
	public void retrun_onclic(View v) {
		this.finish();
	}

}
