/*
 * Lets the user pick a new security question from a list sent by the server and save it with an
 * answer. getData fills two parallel lists, infos with the full records and data with their
 * question texts at the same indexes, then preselects the first record through mHandler. The
 * spinner button opens a drop-down PopupWindow over data, and picking a row sets the shown
 * question and copies the id and text from infos at that index into mPostion and question. Saving
 * sends mPostion and the answer to the server; on success both values are written to the "config"
 * preferences and AppControl.finishAllActivity is called.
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

/**
 * 更新密保问题
 *
 */
public class ChangeQuestionAswerActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rl_account;
    private TextView ch_question_edt, ch_my_title_name, tv_next;
    private EditText answer_edt;
    private Button spinner, bt_spinner2;
    private ImageView iv_exit;
    /**
     * Full question records in server order; index i matches data index i and popup row i.
     */
    private List<QuestionInfo> infos = new ArrayList<QuestionInfo>();
    private ArrayAdapter<String> adapter;
    /**
     * Question texts only, shown as the popup rows.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private PopupWindow popupWindow;
    private TextView pointText;
    /**
     * Text of the selected question, stored in preferences under "Question" after a successful
     * save.
     */
    private String question;
    /**
     * Id of the selected question, sent to UpadateQuestion; null until the list has loaded or a
     * row is picked.
     */
    private String mPostion;
    private String mSdk;
    private boolean isFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_change_question_aswer);
        isSdk();
        PushAgent.getInstance(this).onAppStart();
        pointText = (TextView) findViewById(R.id.pointText);
        rl_account = (RelativeLayout) findViewById(R.id.rl_account);
        tv_next = (TextView) findViewById(R.id.tv_update);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        ch_my_title_name.setText("更改密保问题");
        ch_question_edt = (TextView) findViewById(R.id.ch_question_edt);
        answer_edt = (EditText) findViewById(R.id.answer_edt);
        spinner = (Button) findViewById(R.id.spinner);
        bt_spinner2 = (Button) findViewById(R.id.bt_spinner2);
        // spinner and bt_spinner2 work as one toggle: spinner opens the list and hides itself,
        // bt_spinner2 closes it, and only one of them is visible at a time.
        bt_spinner2.setVisibility(View.GONE);
        spinner.setOnClickListener(this);
        bt_spinner2.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        AppControl.addActivity(this);
        // Starts the asynchronous list request; the results come in later through the callback and
        // mHandler.
        getData();

        adapter = new ArrayAdapter<String>(ChangeQuestionAswerActivity.this, android.R.layout.simple_spinner_item,
                data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner:
                bt_spinner2.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                // With an empty list, for instance after a failed request whose Fail handler does
                // nothing, the buttons still swap but no popup opens.
                if (data.size() > 0) {
                    showPopUp(v);
                }
                break;
            case R.id.bt_spinner2:
                if(popupWindow!=null){
                    LogUtils.i("llutils","en ,laile");
                    popupWindow.setFocusable(false);
                    popupWindow.dismiss();
                }
                bt_spinner2.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_update:
                final String answer = answer_edt.getText().toString();
                // Blank answers are refused here; a non-empty answer is sent with whatever
                // mPostion holds at that moment.
                if (ValidateUtilImpl.isEmpty(answer)) {
                    Toast.makeText(ChangeQuestionAswerActivity.this, "请输入答案", Toast.LENGTH_LONG).show();
                } else {
                    LogUtils.i("zl", "questionid地址==" + mPostion);
                    UserHttpBiz.UpadateQuestion(ChangeQuestionAswerActivity.this, mPostion, answer,
                            new DResponseCallBack<String>() {

                                @Override
                                public void Success(String Result) {
                                    Toast.makeText(ChangeQuestionAswerActivity.this, "修改密保成功", Toast.LENGTH_LONG)
                                            .show();
                                    // Stores the new id and text under "QuestionId" and "Question"
                                    // in "config" before AppControl.finishAllActivity is called;
                                    // onCreate added this screen to AppControl.
                                    SharedPreferences sf = ChangeQuestionAswerActivity.this.getSharedPreferences(
                                            "config", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sf.edit();
                                    edit.putString("QuestionId", mPostion);
                                    edit.putString("Question", question);
                                    edit.commit();
                                    AppControl.finishAllActivity();
                                }

                                @Override
                                public void Fail(String ErrMsg) {
                                    Toast.makeText(ChangeQuestionAswerActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }



    /**
     * Keeps the "sdk" extra in mSdk when it is present.
     */
    private void isSdk() {
        Intent intent = getIntent();
        if (null != intent && !intent.equals("")) {
            if (intent.getStringExtra("sdk") != null) {
                mSdk = intent.getStringExtra("sdk");
            }
        }
    }

    /**
     * Builds the drop-down again each time it opens: a ListView of data inside a LinearLayout,
     * held in a PopupWindow as wide as rl_account and placed just below pointText. A touch handled
     * by the container itself, rather than by a row, closes the popup.
     */
    private void showPopUp(View v) {
        ListView listView = new ListView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        listView.setAdapter(new MyBaseAdapter(this, data));
        listView.setDivider(null);
        listView.setScrollingCacheEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFocusableInTouchMode(true);
        LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
        dropdownlistLinearLayout.setBackgroundResource(R.drawable.edt_nocorner);
        dropdownlistLinearLayout.setAlpha(10);

        dropdownlistLinearLayout.addView(listView);
        popupWindow = new PopupWindow(dropdownlistLinearLayout, rl_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.i("kkkkk","====haihiaxinnianhao ");
                popupWindow.setFocusable(true);
                popupWindow.dismiss();
                return true;
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(pointText);
        popupWindow.update();
    }


    /**
     * Draws popup rows from a list of strings. Rows are never looked up through getItem or
     * getItemId, because each row's click handler reads items and infos by position directly.
     */
    public class MyBaseAdapter extends BaseAdapter {

        private List<String> items;
        private Context context;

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

        private TextView accountText;

        /**
         * Builds a fresh row on every call and ignores convertView. A row is the question text
         * with a 1-pixel #f1f1f1 line under it; the text gets id 201 so that the RelativeLayout
         * rule can place the line below it.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            accountText = new TextView(context);
            accountText.setId(201);
            accountText.setTextColor(Color.BLACK);
            accountText.setPadding(10, 10, 10, 10);
            accountText.setTextSize(15);
            accountText.setText(items.get(position));
            accountText.setOnClickListener(new View.OnClickListener() {

                // Picking a row brings back the spinner button, shows the text, takes the id and
                // text from infos at the same position, and closes the popup.
                @Override
                public void onClick(View view) {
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
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView line = new TextView(context);
            line.setBackgroundColor(Color.parseColor("#f1f1f1"));
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(RelativeLayout.BELOW, accountText.getId());


            RelativeLayout rowRelativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rowRelativeLayout.addView(accountText, accountParams);
            rowRelativeLayout.addView(line, lineParams);


            LinearLayout outsideLinearLayout = new LinearLayout(context);
            outsideLinearLayout.addView(rowRelativeLayout, rowParams);
            return outsideLinearLayout;
        }

    }

    /**
     * Created on the main thread together with the activity, so message 0 runs its update there.
     * It preselects the first record: for a list [A, B] the field shows A's text and mPostion
     * holds A's id until another row is picked.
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

                default:
                    break;
            }

        }

    };

    /**
     * Appends the server's records to infos and their texts to data in the same order, then posts
     * message 0. A failure is ignored and both lists stay as they were.
     */
    private void getData() {
        UserHttpBiz.InquireSecret(this,
                new DResponseCallBack<List<QuestionInfo>>() {
                    @Override
                    public void Success(List<QuestionInfo> mInfos) {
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
     * Closes the screen without saving.
     */
    public void retrun_onclic(View view) {
        finish();
    }
}
