/*
 * Checks the user's answer to the current security question before letting them choose a new one.
 * The current question is fetched from the server and shown, and a typed answer is sent to the
 * server for checking. Only a correct answer opens ChangeQuestionAswerActivity, which gets the
 * "sdk" extra. The "isQuestion" extra, "0" by default, is passed to the question lookup.
 */
package com.ixdevel.games.views.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.umeng.message.PushAgent;

/**
 * 更改密保问题
 */
public class ChangeQuestionActivity extends Activity implements View.OnClickListener {
    private TextView ch_question_edt;
    private EditText answer_edt;
    private TextView tv_next, ch_my_title_name;
    private ImageView iv_exit;
    /**
     * Sent to InquireOneSecret; stays "0" unless the intent has an "isQuestion" extra.
     */
    private String isQuestion = "0";
    private String mSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_changequestion);
        // Must run before initHttp, which reads the isQuestion value set here.
        isSdk();
        PushAgent.getInstance(this).onAppStart();
        tv_next = (TextView) findViewById(R.id.tv_next);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        ch_my_title_name.setText("更改密保问题");
        ch_question_edt = (TextView) findViewById(R.id.ch_question_edt);
        answer_edt = (EditText) findViewById(R.id.answer_edt);
        tv_next.setOnClickListener(this);
        getSharedPreferences("config", MODE_PRIVATE);
        // Registered with AppControl, whose finishAllActivity the next screen calls after the new
        // question is saved.
        AppControl.addActivity(this);
        initHttp();
    }

    /**
     * Asks the server for the current question and shows the returned text; on failure a toast
     * shows the error and the question field is left unchanged.
     */
    private void initHttp() {
        UserHttpBiz.InquireOneSecret(ChangeQuestionActivity.this, isQuestion, new DResponseCallBack<String>() {

            @Override
            public void Success(String Result) {
                ch_question_edt.setText(Result);
            }

            @Override
            public void Fail(String ErrMsg) {
                Toast.makeText(ChangeQuestionActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                final String answer = answer_edt.getText().toString();
                // An empty answer only shows a prompt. Otherwise the server checks the answer, and
                // only a correct one opens the next screen, which gets mSdk (null when no "sdk"
                // extra was given).
                if (!answer.equals("") && answer != null) {
                    UserHttpBiz.IsQuestionAswer(ChangeQuestionActivity.this, answer, new DResponseCallBack<String>() {
                        @Override
                        public void Success(String Result) {
                            Intent intent = new Intent(ChangeQuestionActivity.this, ChangeQuestionAswerActivity.class);
                            intent.putExtra("sdk", mSdk);
                            startActivity(intent);
                        }

                        @Override
                        public void Fail(String ErrMsg) {
                            Toast.makeText(ChangeQuestionActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(ChangeQuestionActivity.this, "请填写密保答案", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads the optional extras; a value missing from the intent keeps its default.
     */
    private void isSdk() {
        Intent intent = getIntent();
        if (null != intent && !intent.equals("")) {
            if (intent.hasExtra("isQuestion")) {
                isQuestion = intent.getStringExtra("isQuestion");
            }
            if (intent.getStringExtra("sdk") != null) {
                mSdk = intent.getStringExtra("sdk");
            }
        }
    }

    /**
     * Clears mSdk and closes the screen without checking any answer.
     */
    public void retrun_onclic(View view) {
        mSdk = "";
        finish();
    }
}
