/*
 * Takes a bank card number, validates it, and asks the payment service what kind of card it is.
 * Then it opens the debit or credit card screen. The payment amounts and user identifiers arrive
 * in the launching Intent and are passed on unchanged to that next screen. A loading dialog covers
 * the whole exchange and is dismissed on every exit path from the click.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.PayHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ValidateUtilImpl;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONException;

public class CardBankActivity extends Activity {
    private Button next;
    private EditText edit;
    String CardNo;
    String ErrMsg;
    String cardtype;
    private float money, trueMoney;
    /**
     * Copied from the launching Intent in initGetIntent() and forwarded as extras to the card-type
     * screen.
     */
    private String username, keyValue, userID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppControl.addActivityApp(this);
        setContentView(R.layout.ixdevel_bankcard);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        initGetIntent();
        inItView();
    }

    public void initGetIntent(){
        // Read under capitalised keys (Money, TrueMoney, Username, UserID), but the next screen
        // receives them as money, trueMoney, username and userID. Floats default to 0, and missing
        // strings stay null.
        money = getIntent().getFloatExtra("Money",0);
        trueMoney = getIntent().getFloatExtra("TrueMoney",0);
        username = getIntent().getStringExtra("Username");
        keyValue = getIntent().getStringExtra("keyValue");
        userID = getIntent().getStringExtra("UserID");
        LogUtils.i("易宝","信用卡========>>>>>"+userID);
    }
    private void inItView() {
        edit = (EditText) findViewById(R.id.edit);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            String cardNum;
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so each failing branch below must dismiss
                // it itself. The request callback dismisses it in both Success and Fail.
                AppControl.LoadDialogShow(CardBankActivity.this, "数据加载中...");
                cardNum = edit.getText().toString();
                if (ValidateUtilImpl.isEmpty(cardNum)) {
                    Toast.makeText(getApplication(), "银行卡卡号不能为空", Toast.LENGTH_SHORT).show();
                    AppControl.LoadDialogDimiss();
                } else if (!ValidateUtilImpl.matchBankCard(cardNum)) {
                    Toast.makeText(getApplication(), "银行卡卡号不正确", Toast.LENGTH_SHORT).show();
                    AppControl.LoadDialogDimiss();
                }
                else if (!NetworkUtils.isNetworkAvailable(CardBankActivity.this)) {
                    Toast.makeText(CardBankActivity.this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
                    AppControl.LoadDialogDimiss();
                }
                else {
                    // The card number is re-read from the field and trimmed before it is sent.
                    PayHttpBiz.YiBaoPayBank(edit.getText().toString().trim(), new DResponseCallBack<String>(){
                        @Override public void Success(String Result) {
                            AppControl.LoadDialogDimiss();
                            Log.i("zzz","返回值==="+Result);
                            try {
                                // Expected shape: an array whose first object holds a Result
                                // array, whose first object carries cardtype, bankname and cardno.
                                // A parse failure is only printed, leaving the user on this screen
                                // with the dialog already gone.
                                if (new JSONArray(Result).getJSONObject(0).getJSONArray("Result")!=null) {
                                    String cardtype = new JSONArray(Result).getJSONObject(0).getJSONArray("Result").getJSONObject(0).getString("cardtype");
                                    String bankname = new JSONArray(Result).getJSONObject(0).getJSONArray("Result").getJSONObject(0).getString("bankname");
                                    String cardno = new JSONArray(Result).getJSONObject(0).getJSONArray("Result").getJSONObject(0).getString("cardno");
                                    // A cardtype of "1" leads to the debit card screen and "2" to
                                    // the credit card screen. Any other value leaves this screen
                                    // as it is.
                                    if (cardtype.equals("1")){
                                        // The label ends with the card's last four digits; for
                                        // example, cardno 6222021234567890 gives 尾号 7890.
                                        String bankinfo = bankname+" "+"储蓄卡"+"尾号 "+cardno.substring(cardno.length()-4,cardno.length());
                                        Intent intent = new Intent(CardBankActivity.this,DepositCardAvtivity.class);
                                        intent.putExtra("bankinfo",bankinfo);
                                        intent.putExtra("cardno",cardno);
                                        intent.putExtra("money",money);
                                        intent.putExtra("trueMoney",trueMoney);
                                        intent.putExtra("username",username);
                                        intent.putExtra("keyValue",keyValue);
                                        intent.putExtra("userID",userID);
                                        startActivity(intent);
                                        // finish() removes this entry screen, so going back from
                                        // the next one skips it.
                                        finish();
                                    }else if (cardtype.equals("2")){
                                        String bankinfo = bankname+" "+"信用卡"+"尾号 "+cardno.substring(cardno.length()-4,cardno.length());
                                        Intent intent = new Intent(CardBankActivity.this,CreditCardAvtivity.class);
                                        intent.putExtra("bankinfo",bankinfo);
                                        intent.putExtra("cardno",cardno);
                                        intent.putExtra("money",money);
                                        intent.putExtra("trueMoney",trueMoney);
                                        intent.putExtra("username",username);
                                        intent.putExtra("keyValue",keyValue);
                                        intent.putExtra("userID",userID);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override public void Fail(String ErrMsg) {
                            AppControl.LoadDialogDimiss();
                            Toast.makeText(CardBankActivity.this,"系统繁忙~",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    public void retrun_onclic(View v) {
        finish();
    }
}
