/*
 * Drives the recharge screen, where a user picks an account, an amount and a payment channel and
 * then starts a payment. Tapping an amount button or typing into the manual amount field goes
 * through onMoneySelect or MyTextWatcher. These set money, look up the discount with matchDisCount
 * and call updateMoney to refresh the payable and coin labels and recompute the MD5 value.
 * getDisCount reloads the account's discount rows from the server whenever the account text has
 * changed, and first resets money and DisCount to the no-discount state. Submitting reads the
 * shared money, DisCount and keyValue fields, sends the order through that channel's HTTP call,
 * and then hands off to the matching payment SDK or screen.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.InfoHttpBiz;
import com.ixdevel.games.biz.http.PayHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.AlipayUtil;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.TenPayUtil;
import com.ixdevel.games.utils.TimerDelayClickUtilTwo;
import com.ixdevel.games.utils.WeiXinUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActionActivity extends Activity implements View.OnClickListener {
    /**
     * Kept so the anonymous callbacks below can pass the activity as a context without qualifying
     * this.
     */
    Activity thisActivity = this;
    TextView pay_now_money;
    TextView pay_now_money1;
    TextView pay1;
    TextView pay2;
    TextView pay3;
    TextView pay4;
    TextView pay5;
    TextView pay6;
    TextView pay7;
    TextView pay8;
    EditText pay9;
    ImageView close;
    /**
     * Face amount of the recharge before discount; 0 means nothing is selected, and submit refuses
     * to pay.
     */
    Float money = 0f;
    String MD5Data;
    String MD5Data2;
    /**
     * MD5 hash set by updateMoney. A failed discount lookup sets it to the literal text "null",
     * which onClick treats as blocked until updateMoney next replaces it.
     */
    String FristEncryptData;   //第一次加密后
    String SecondEncryptData;    //第二次加密后
    /**
     * Appended to the summed amounts before hashing in updateMoney.
     */
    final String Key = "SIGN_KEY_PLACEHOLDER";
    TextView ch_my_title_name;
    TextView tv_recharge;
    LinearLayout zhifubaoll;
    ImageView zhifubaoIMG;
    TextView zhifubaoTV;
    LinearLayout caifutongll;
    ImageView caifutongIMG;
    TextView caifutongTV;
    LinearLayout yinhangkall;
    ImageView yinhangkaIMG;
    TextView yinhangkaTV;
    EditText et_pay_tcl;
    private TextView pay_sumbit;
    /**
     * Discount factor for the current amount, where 1.0 means none. A value of 0.9 is shown as 9折
     * and makes an amount of 100 payable as 90.
     */
    float DisCount;
    SharedPreferences sp;
    /**
     * Channel code set by selectPayType: "1", "7", "4", "14" or "15". onClick branches on it and
     * also uses it in the click-timer key.
     */
    String keyValue;
    private LinearLayout ll_weixin;
    private ImageView iv_weixin;
    private TextView tv_weixin;
    /**
     * Message from the last failed discount lookup, shown when submit finds FristEncryptData set
     * to "null".
     */
    String errMsg;
    /**
     * Payable amount rounded to two decimals at submit time, sent to the server alongside the face
     * amount.
     */
    private float trueMoney;
    /**
     * Time of the last accepted submit tap in milliseconds, used for the 4-second guard in
     * onClick.
     */
    private long clicktime;
    /**银联支付*/
    private LinearLayout ll_yinlian;
    private ImageView iv_yinlian;
    private TextView tv_yinlian;

    /**
     * Set to the live activity in onCreate so other classes can reach it.
     */
    public static PayActionActivity instance = null;
    /**
     * Transaction number from the last order handed to mHandler2.
     */
    String tn = "";
    /**
     * Run mode passed to the plugin in doStartUnionPayPlugin.
     */
    private String mMode = "00"; // 银联插件运行模式
    /**微信支付相关*/
    private IWXAPI api;

    /**
     * Binds the views, fills the account field from the saved "UserName" preference and makes
     * Alipay the default channel. It then starts a discount lookup for that account under a
     * loading dialog, which getDisCount's callback dismisses. initSelectMoney must run after
     * et_pay_tcl is bound, because it attaches a watcher to that field. The WeChat API object is
     * created and registered here so the later PayReq can be sent through api.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_my_recharge_layout);
        AppControl.addActivityApp(this);
        PushAgent.getInstance(this).onAppStart();

        pay_sumbit = (TextView) findViewById(R.id.pay_sumbit);
        et_pay_tcl = (EditText) findViewById(R.id.et_pay_tcl);
        sp = this.getSharedPreferences("config", MODE_PRIVATE);
        et_pay_tcl.setText(sp.getString("UserName", ""));

        close = (ImageView) findViewById(R.id.close);

        zhifubaoll = (LinearLayout) findViewById(R.id.ll_zhifubao);
        zhifubaoIMG = (ImageView) findViewById(R.id.iv_zhifubao);
        zhifubaoTV = (TextView) findViewById(R.id.tv_zhifubao);
        zhifubaoll.setOnClickListener(this);

        caifutongll = (LinearLayout) findViewById(R.id.ll_qqqianbao);
        caifutongIMG = (ImageView) findViewById(R.id.iv_qqqianbao);
        caifutongll.setOnClickListener(this);

        yinhangkall = (LinearLayout) findViewById(R.id.ll_yinhangka);
        yinhangkaIMG = (ImageView) findViewById(R.id.iv_yinhangka);
        yinhangkaTV = (TextView) findViewById(R.id.tv_yinhangka);
        yinhangkall.setOnClickListener(this);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        ll_weixin.setOnClickListener(this);

        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
        tv_yinlian = (TextView) findViewById(R.id.tv_yinlian);
        ll_yinlian.setOnClickListener(this);


        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        pay_sumbit.setOnClickListener(this);
        instance = this;
        initSelectMoney();
        selectPayType("1");

        //获取是否有折扣
        AppControl.LoadDialogShow(this, "数据加载中...");
        // Passing a null view means the lookup only resets the amount and stores the discount
        // rows, without recomputing any button selection.
        getDisCount(sp.getString("UserName", ""), null, 0);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");


    }
    /**
     * Stores the chosen channel code in keyValue and swaps each channel icon between its selected
     * and unselected drawable, so exactly one shows as chosen. An unknown code changes nothing and
     * leaves the previous keyValue in place.
     */
    private void selectPayType(String type) {

        if (type.equals("7")){  //腾讯
            keyValue = "7";
            caifutongIMG.setBackgroundResource(R.drawable.t_qq);
            zhifubaoIMG.setBackgroundResource(R.drawable.f_zhifubao);
            yinhangkaIMG.setBackgroundResource(R.drawable.f_yinlian);
            iv_weixin.setBackgroundResource(R.drawable.f_wx);
            iv_yinlian.setBackgroundResource(R.drawable.f_yl);

        } else if (type.equals("1")) {
            keyValue = "1";  //支付宝
            zhifubaoIMG.setBackgroundResource(R.drawable.t_zhifubao);
            caifutongIMG.setBackgroundResource(R.drawable.f_qq);
            yinhangkaIMG.setBackgroundResource(R.drawable.f_yinlian);
            iv_weixin.setBackgroundResource(R.drawable.f_wx);
            iv_yinlian.setBackgroundResource(R.drawable.f_yl);
        } else if (type.equals("4")){   //银联卡
            keyValue = "4";
            yinhangkaIMG.setBackgroundResource(R.drawable.t_yinlian);
            zhifubaoIMG.setBackgroundResource(R.drawable.f_zhifubao);
            caifutongIMG.setBackgroundResource(R.drawable.f_qq);
            iv_weixin.setBackgroundResource(R.drawable.f_wx);
            iv_yinlian.setBackgroundResource(R.drawable.f_yl);

        }else if (type.equals("14")){  //微信
            keyValue= "14";
            iv_weixin.setBackgroundResource(R.drawable.t_wx);
            yinhangkaIMG.setBackgroundResource(R.drawable.f_yinlian);
            zhifubaoIMG.setBackgroundResource(R.drawable.f_zhifubao);
            caifutongIMG.setBackgroundResource(R.drawable.f_qq);
            iv_yinlian.setBackgroundResource(R.drawable.f_yl);

        }else if (type.equals("15")){   //银联在线支付
            keyValue ="15";
            iv_yinlian.setBackgroundResource(R.drawable.t_yl);
            iv_weixin.setBackgroundResource(R.drawable.f_wx);
            yinhangkaIMG.setBackgroundResource(R.drawable.f_yinlian);
            zhifubaoIMG.setBackgroundResource(R.drawable.f_zhifubao);
            caifutongIMG.setBackgroundResource(R.drawable.f_qq);

        }
    }

    /**
     * Binds the eight fixed amount buttons and the manual field pay9, and routes their taps to
     * onClick. Watcher type 0 tracks the amount field and type 1 the account field. The account
     * text is set in onCreate before this watcher is attached, so that initial text fires no
     * watcher.
     */
    private void initSelectMoney() {
        pay_now_money = (TextView) findViewById(R.id.pay_now_money);
        pay_now_money1 = (TextView) findViewById(R.id.pay_now_money1);
        pay1 = (TextView) findViewById(R.id.textView_pay1);
        pay2 = (TextView) findViewById(R.id.textView_pay2);
        pay3 = (TextView) findViewById(R.id.textView_pay3);
        pay4 = (TextView) findViewById(R.id.textView_pay4);
        pay5 = (TextView) findViewById(R.id.textView_pay5);
        pay6 = (TextView) findViewById(R.id.textView_pay6);
        pay7 = (TextView) findViewById(R.id.textView_pay7);
        pay8 = (TextView) findViewById(R.id.textView_pay8);
        pay9 = (EditText) findViewById(R.id.textView_pay9);
        pay1.setOnClickListener(this);
        pay2.setOnClickListener(this);
        pay3.setOnClickListener(this);
        pay4.setOnClickListener(this);
        pay5.setOnClickListener(this);
        pay6.setOnClickListener(this);
        pay7.setOnClickListener(this);
        pay8.setOnClickListener(this);
        pay9.setOnClickListener(this);
        pay9.addTextChangedListener(new MyTextWatcher(0));
        et_pay_tcl.addTextChangedListener(new MyTextWatcher(1));
    }
    // 标识是否账号正在改变
    private boolean isAccountChange = false;
    /**
     * Refreshes the labels for payable amount m (already discounted) and face amount m1, hashes
     * them and highlights button i. The hash input is the float sum followed by Key, so m 47.5 and
     * m1 50 give "97.5" plus Key. The coins shown are m1 times 10, so 50 shows 500.0. Values 1 to
     * 8 for i highlight that button and 9 clears all highlights for a typed amount. Any other
     * value, such as 0 or -1, only resets text colours and leaves backgrounds alone.
     */
    public void updateMoney(int i, Float m, Float m1) {   //根据位置，充值金额和获得草花币数量

        // At most two fraction digits, so a discount of 0.95 times 10 prints as 9.5 and 33.333
        // prints as 33.33.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String mf = nf.format(Float.valueOf(m));

        // 设置应付和折扣
        if (DisCount == 1.0f) {
            pay_now_money.setText("应付 : ￥" + mf + "(无折扣)");
        } else {
            pay_now_money.setText("应付 : ￥" + mf + "(" + nf.format(DisCount * 10) + "折)");
        }

        pay_now_money1.setText("获得:"+m1*10 + "草花币");
        MD5Data = (m + m1) + Key;   //计算MD5加密值
        FristEncryptData = CommUntil.GetMD5Code(MD5Data);

        // All eight texts are reset first so that only the button chosen below keeps white text.
        pay1.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay2.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay3.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay4.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay5.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay6.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay7.setTextColor(this.getResources().getColor(R.color.f_maintext));
        pay8.setTextColor(this.getResources().getColor(R.color.f_maintext));

        switch (i) {
            case 1:
                pay1.setTextColor(getResources().getColor(R.color.ch_white));
                pay1.setBackgroundResource(R.color.ch_green);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 2:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setTextColor(getResources().getColor(R.color.ch_white));
                pay2.setBackgroundResource(R.color.ch_green);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 3:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setTextColor(getResources().getColor(R.color.ch_white));
                pay3.setBackgroundResource(R.color.ch_green);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 4:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setTextColor(getResources().getColor(R.color.ch_white));
                pay4.setBackgroundResource(R.color.ch_green);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 5:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setTextColor(getResources().getColor(R.color.ch_white));
                pay5.setBackgroundResource(R.color.ch_green);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 6:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setTextColor(getResources().getColor(R.color.ch_white));
                pay6.setBackgroundResource(R.color.ch_green);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 7:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setTextColor(getResources().getColor(R.color.ch_white));
                pay7.setBackgroundResource(R.color.ch_green);
                pay8.setBackgroundResource(R.color.ch_white);
                break;
            case 8:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setTextColor(getResources().getColor(R.color.ch_white));
                pay8.setBackgroundResource(R.color.ch_green);
                break;
            case 9:
                pay1.setBackgroundResource(R.color.ch_white);
                pay2.setBackgroundResource(R.color.ch_white);
                pay3.setBackgroundResource(R.color.ch_white);
                pay4.setBackgroundResource(R.color.ch_white);
                pay5.setBackgroundResource(R.color.ch_white);
                pay6.setBackgroundResource(R.color.ch_white);
                pay7.setBackgroundResource(R.color.ch_white);
                pay8.setBackgroundResource(R.color.ch_white);

                break;
            default:
                break;
        }
    }

    /*
     * 判断微信是否安装且支持
     * */
    private boolean isWXAppInstalledAndSupported() {

        // A fresh API object is created for this check rather than reusing api. The channel counts
        // as usable only when the app is installed and its API level is supported.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

        msgApi.registerApp("WX_APP_ID_PLACEHOLDER");


        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

    /*
     * 选择金额
     * */
    private void onMoneySelect(TextView pay, float m, int indx) {
        // isAccountChange is set whenever the account text is edited. In that case the discount
        // rows are reloaded for the new account, and the callback re-reads the amount from the
        // tapped button's text, so the tap takes effect only once the lookup returns. An empty
        // account ignores the tap.
        if (isAccountChange) {
            if ("".equals(et_pay_tcl.getText().toString())) {// 账号为空不做处理
                return;
            }
            getDisCount(et_pay_tcl.getText().toString(), pay, indx);
        } else {
            // Clearing the field fires its watcher, which zeroes money, so this must happen before
            // money is set here.
            pay9.setText("");// 选择按钮时清空手动输入框的金额
            money = m;
            // Example: choosing 100 with a row giving 0.9 shows payable 90 and 1000.0 coins.
            DisCount = matchDisCount(money);
            updateMoney(indx, money * DisCount, money);// 更新应付金额和获得草花币详情
        }
    }

    /**
     * Amount buttons pass their fixed face value and index, channel rows set keyValue, and the
     * submit button validates the input and starts the chosen channel's payment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_pay1: // 金额10
                onMoneySelect(pay1, 10f, 1);
                break;
            case R.id.textView_pay2: // 金额20
                onMoneySelect(pay2, 20f, 2);
                break;
            case R.id.textView_pay3: // 金额50
                onMoneySelect(pay3, 50f, 3);
                break;
            case R.id.textView_pay4: // 金额100
                onMoneySelect(pay4, 100f, 4);
                break;
            case R.id.textView_pay5: // 金额200
                onMoneySelect(pay5, 200f, 5);
                break;
            case R.id.textView_pay6: //金额500
                onMoneySelect(pay6, 500f, 6);
                break;
            case R.id.textView_pay7: // 金额1000
                onMoneySelect(pay7, 1000f, 7);
                break;
            case R.id.textView_pay8: // 金额2000
                onMoneySelect(pay8, 2000f, 8);
                break;
            case R.id.textView_pay9: // 金额 手动输入
                pay9.setFocusable(true);
                pay9.setFocusableInTouchMode(true);
                pay9.requestFocus();
                pay9.findFocus();
                break;

            case R.id.ll_zhifubao:
                selectPayType("1");
                break;

            case R.id.ll_yinlian:
                selectPayType("15");
                break;

            case R.id.ll_yinhangka:
                selectPayType("4");
                break;

            case R.id.ll_weixin:
                selectPayType("14");
                break;

            case R.id.ll_qqqianbao: // 腾讯财付通
                selectPayType("7");
                break;
            case R.id.pay_sumbit:   //提交支付

                // Taps within 4000 ms of the last accepted one are ignored. clicktime is updated
                // before validation, so even a rejected tap starts a new window.
                if ((System.currentTimeMillis() - clicktime) > 4000) {
                    clicktime = System.currentTimeMillis();
                    if (et_pay_tcl.getText().toString().equals("") || et_pay_tcl.getText().toString() == null) {
                        Toast.makeText(thisActivity, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The float product is rounded half-up to two places, so 50 at a discount
                        // of 0.95 gives 47.5.
                        BigDecimal bg = new BigDecimal(money * DisCount);
                        trueMoney = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        Log.i("充值折扣=============", trueMoney+"");

                        if (money > 0) {
                            // Set to "null" only by a failed discount lookup; in that case the
                            // message from that failure is shown instead of paying.
                            if (FristEncryptData.equals("null")) {
                                // 验证失败
                                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();

                            } else {
                                // The timer bean is keyed by channel, and the payment proceeds
                                // only when its count is 1.
                                TimerDelayClickUtilTwo.TimerBean timerBean = TimerDelayClickUtilTwo.checkTimerBean("pay" + keyValue);
                                TimerDelayClickUtilTwo.delayReset(this, timerBean, 5L);
                                if (timerBean.count == 1) {
                                    if (keyValue.equals("1")) {
                                        // 支付宝：获取订单号后调起支付宝支付

                                        if (!NetworkUtils.isNetworkAvailable(this)) {
                                            Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
                                            AppControl.LoadDialogDimiss();
                                            return;
                                        }
                                        // Sends the payable and face amounts, the trimmed account,
                                        // the channel code and the saved "UserID" (0 if absent).
                                        PayHttpBiz.Pay(trueMoney, money,
                                                et_pay_tcl.getText().toString().trim(), keyValue,
                                                sp.getLong("UserID", 0), new DResponseCallBack<String>() {
                                                    @Override
                                                    public void Success(String Result) {
                                                        String order = null;
                                                        try {
                                                            // Expected shape: an array whose first object holds
                                                            // a "Result" array whose first object has "OrderNo".
                                                            order = (String) new JSONArray(Result).getJSONObject(0).getJSONArray(
                                                                    "Result").getJSONObject(0).get("OrderNo");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        AlipayUtil pay = new AlipayUtil(thisActivity, "充值", "充值", String.valueOf(trueMoney),
                                                                order);
                                                        pay.pay();
                                                    }

                                                    @Override
                                                    public void Fail(String ErrMsg) {
                                                        Toast.makeText(thisActivity, ErrMsg, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                    } else if (keyValue.equals("7")) {
                                        if (!NetworkUtils.isNetworkAvailable(this)) {
                                            Toast.makeText(this, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Same request and response shape as the Alipay branch,
                                        // but the order number goes to TenPayUtil.
                                        PayHttpBiz.TencentPay(trueMoney, money,
                                                et_pay_tcl.getText().toString().trim(), keyValue,
                                                sp.getLong("UserID", 0), new DResponseCallBack<String>() {
                                                    @Override
                                                    public void Success(String Result) {
                                                        String order = null;
                                                        try {
                                                            order = (String) new JSONArray(Result).getJSONObject(0).getJSONArray(
                                                                    "Result").getJSONObject(0).get("OrderNo");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        TenPayUtil tenPayUtil = new TenPayUtil(thisActivity, order, "TENPAY_PARTNER_ID_PLACEHOLDER");
                                                        tenPayUtil.pay();
                                                    }

                                                    @Override
                                                    public void Fail(String ErrMsg) {
                                                        Toast.makeText(thisActivity, ErrMsg, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                    } else if (keyValue.equals("4")) {
                                        // 银联卡进入支付
                                        Intent intent = new Intent(PayActionActivity.this, CardBankActivity.class);
                                        // The bank-card screen gets the amounts, account, channel
                                        // code and UserID, the last one as text rather than a
                                        // long.
                                        intent.putExtra("Money", money);
                                        intent.putExtra("TrueMoney", trueMoney);
                                        intent.putExtra("Username", et_pay_tcl.getText().toString().trim());
                                        intent.putExtra("keyValue", keyValue);
                                        intent.putExtra("UserID", sp.getLong("UserID", 0) + "");
                                        startActivity(intent);
                                    } else if (keyValue.equals("14")) {
                                        if (!isWXAppInstalledAndSupported()) {
                                            Toast.makeText(thisActivity, "您还未安装微信，不能进行微信支付~", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (isWXAppInstalledAndSupported()) {
                                                // Every outcome of the callback below dismisses this
                                                // dialog.
                                                AppControl.LoadDialogShow(thisActivity, "正在提交支付...");
                                                // Also sends the device's local IP. Here "Result" on
                                                // the first element is read directly as a string
                                                // rather than as an array.
                                                PayHttpBiz.weiXinPay(trueMoney, money,
                                                            et_pay_tcl.getText().toString().trim(), keyValue,
                                                            sp.getLong("UserID", 0), NetworkUtils.getLocalIp(thisActivity), new DResponseCallBack<String>() {
                                                                @Override
                                                                public void Success(String Result) {
                                                                    String order = null;
                                                                    try {
                                                                        order = (String) new JSONArray(Result).getJSONObject(0).get("Result");
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                if (order != null) {
                                                                        PayReq req = new PayReq();
                                                                        req.appId = "WX_APP_ID_PLACEHOLDER";
                                                                        req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
                                                                        req.prepayId = order;
                                                                        req.packageValue = "Sign=" + order;
                                                                        req.nonceStr = WeiXinUtil.genWxNonceStr();
                                                                        req.timeStamp = "" + WeiXinUtil.genWxTimeStamp();
                                                                        // The sign is computed over exactly these name-value
                                                                        // pairs taken from req, listed in ascending key
                                                                        // order from appid to timestamp. Changing a req
                                                                        // field after this point would leave the sign stale.
                                                                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                                                        signParams.add(new BasicNameValuePair("appid", req.appId));
                                                                        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                                                        signParams.add(new BasicNameValuePair("package", req.packageValue));
                                                                        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                                                        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                                                        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                                                                        req.sign = WeiXinUtil.genWxAppSign(signParams);
                                                                        req.extData = "app data"; // optional
                                                                        // Hands the request to the WeChat app through the
                                                                        // api registered in onCreate.
                                                                        api.sendReq(req);
                                                                        AppControl.LoadDialogDimiss();
                                                                    } else {
                                                                        AppControl.LoadDialogDimiss();
                                                                        Toast.makeText(thisActivity, "返回空订单", Toast.LENGTH_LONG).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void Fail(String ErrMsg) {
                                                                    AppControl.LoadDialogDimiss();
                                                                    Toast.makeText(thisActivity, ErrMsg, Toast.LENGTH_LONG).show();
                                                                }
                                                            });

                                            }

                                        }

                                    }else if(keyValue.equals("15")){  //银联在线支付

                                        // The order number is parsed as in the Alipay branch, but
                                        // it is posted to mHandler2 rather than used directly.
                                        PayHttpBiz.UnionPay(trueMoney, money, et_pay_tcl.getText().toString().trim(), keyValue,
                                            sp.getLong("UserID", 0), new DResponseCallBack<String>() {
                                                private String Status;
                                                @Override
                                                public void Success(String Result) {
                                                    String order;
                                                    try {
                                                        order = (String) new JSONArray(Result).getJSONObject(0).getJSONArray(
                                                                "Result").getJSONObject(0).get("OrderNo");
                                                        System.out.println("银联支付订单号："+order);

                                                        // Posting through mHandler2 runs the plugin launch
                                                        // on the looper of the thread that built the
                                                        // activity, whatever thread this callback runs on.
                                                        Message msg = mHandler2.obtainMessage();
                                                        msg.obj = order;
                                                        mHandler2.sendMessage(msg);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                @Override
                                                public void Fail(String ErrMsg) {
                                                    Toast.makeText(thisActivity, ErrMsg, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                    }

                                } else {
                                    // Reached when the timer bean's count is not 1.
                                    return;
                                }
                            }
                        } else {
                            // A money of 0 means no amount was chosen, or the typed value was
                            // empty or "0".
                            Toast.makeText(thisActivity, "选择金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**银联支付开始  start*/
    private Handler mHandler2 = new Handler() {

        // A null or empty transaction number shows an error dialog. Otherwise it is kept in tn and
        // the plugin starts in mode mMode.
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayActionActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                tn = (String) msg.obj;
                doStartUnionPayPlugin(PayActionActivity.this, tn, mMode);
            }
        }

    };
    /**
     * Launches the payment plugin activity for transaction tn; the "pay_result" read in
     * onActivityResult comes back from this launch.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {

        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);

    }

     /**
      * Reads the plugin's "pay_result" extra and toasts the matching message for success, fail or
      * cancel, compared ignoring case. A missing data intent returns silently, and any other value
      * shows an empty toast.
      */
     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        Log.v("zftphone","2 "+data.getExtras().getString("merchantOrderId"));
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";

        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
         Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

    }
    /**银联支付开始  end*/

    public void retrun_onclic(View v) {  // 返回
        // Returns to the previous screen by finishing this one.
        finish();
    }

    /**
     * 通过用户名，获取折扣率
     *
     * @param userId
     * @param pay
     * @param indx
     */
    private void getDisCount(String userId, final TextView pay, final int indx) {

        // Resets to the no-discount state first (money 0, DisCount 1.0, no rows), so a discount
        // from the previous account cannot apply while the lookup runs. An empty account stops
        // here, before the labels are refreshed. With no network nothing is fetched, and
        // isAccountChange keeps its value.
        disCountList = null;
        DisCount = 1.0f;
        money = 0f;
        if (userId == null || userId.trim().length() <= 0) {
            return;
        }

        // Index 0 clears the amounts and recomputes the hash for zero, but leaves the button
        // backgrounds as they are.
        updateMoney(0, 0f, 0f);

        if (NetworkUtils.isNetworkAvailable(this)) {
            InfoHttpBiz.GetDisCount(userId, new DResponseCallBack<List<JSONObject>>() {
                @Override
                public void Success(List<JSONObject> Result) {
                    AppControl.LoadDialogDimiss();
                    // Rows are kept only when the first row's Status is not "0"; otherwise
                    // disCountList stays null and every amount pays full price.
                    if (Result.size() > 0) {
                        JSONObject object = Result.get(0);
                        try {
                            if (!"0".equals(object.getString("Status"))) {
                                disCountList = Result;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // For a button tap the text is stripped of "元" before parsing, so "50元"
                    // becomes 50. For the manual field pay9, the typed digits parse directly.
                    if (pay != null) {    // 按所选金额重新计算折扣
                        String val = pay.getText().toString().replaceAll("元", "");
                        if (!"".equals(val)) {
                            money = Float.valueOf(val);
                        } else {
                            money = 0f;
                        }
                        DisCount = matchDisCount(money);
                        updateMoney(indx, money * DisCount, money);
                    }

                    // Cleared only on success, so after a failure the next amount tap or edit
                    // triggers another lookup.
                    isAccountChange = false;
                }

                @Override
                public void Fail(String ErrMsg) {
                    AppControl.LoadDialogDimiss();
                    // Sets the flag that makes submit show errMsg instead of paying.
                    FristEncryptData = "null";
                    errMsg = ErrMsg;
                    Toast.makeText(PayActionActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Discount rows for the current account from the last successful lookup, or null for none;
     * matchDisCount reads them.
     */
    private List<JSONObject> disCountList = null;

    // 计算折扣率
    private float matchDisCount(float money) {
        // Returns the Discount of the first row whose LowMoney to HighMoney range includes money,
        // both ends inclusive. The row's Type must also be "APP", or "0" with Status "1", since &&
        // binds before ||. Rows with a missing field are skipped. Example: a row from 100 to 500
        // with Discount "0.9" and Type "APP" gives 0.9 for 200, and 1.0 for 600 if no later row
        // matches.
        float discont = 1.0f;// 默认折扣率
        if (disCountList != null && disCountList.size() > 0) {
            for (int i = 0; i < disCountList.size(); i++) {
                JSONObject json = disCountList.get(i);
                Log.i("充值折扣=============", json+"");

                try {
                    double min = json.getDouble("LowMoney");
                    double max = json.getDouble("HighMoney");
                    float dis = Float.valueOf(json.getString("Discount"));
                    String disType = json.getString("Type").trim();
                    String state = json.getString("Status").trim();
                    if (money >= min && money <= max
                            && ("APP".equals(disType) || "0".equals(disType) && "1".equals(state))) {
                        discont = dis;
                        Log.i("充值折扣=============", discont+"");
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return discont;
    }

    /**
     * Type 1 watches the account field and type 0 the manual amount field; only afterTextChanged
     * does any work.
     */
    class MyTextWatcher implements TextWatcher {
        private int type = 0;

        public MyTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // 账号改变时清空金额
            if (type == 1) {
                // Marks the account as changed so the next amount choice reloads discounts first.
                // Money is cleared so that a total priced for the old account cannot be submitted.
                isAccountChange = true;
                money = 0f;
                updateMoney(0, 0f, 0f);// 更新应付金额和获得草花币详情
            } else {

                if (isAccountChange) {
                    if ("".equals(et_pay_tcl.getText().toString())) {// 账号为空不做处理
                        return;
                    }
                    // Passing pay9 makes the callback re-read the typed amount after the lookup.
                    getDisCount(et_pay_tcl.getText().toString(), pay9, 0);
                } else {

                    // 手动输入金额为空
                    if ("".equals(pay9.getText().toString())) {
                        money = 0f;
                        // -1 matches no case in updateMoney, so button backgrounds stay as they
                        // are.
                        updateMoney(-1, money * DisCount, money);
                    } else {
                        // "0" is treated like empty text. Other text is parsed as a float, so "88"
                        // with no discount gives payable 88 and 880.0 coins.
                        if (s.toString().equals("") || s.toString() == null || s.toString().equals("0")) {
                            money = 0f;
                        } else {
                            money = Float.valueOf(s.toString());
                        }
                        DisCount = matchDisCount(money);
                        // Index 9 removes any button highlight, since the typed value replaces the
                        // button choice.
                        updateMoney(9, money * DisCount, money);// 更新应付金额和获得草花币详情
                    }

                }
            }
        }
    }


    // 页面统计代码
    @Override
    public void onResume() {
        // Starts Umeng page and session tracking; the page name matches the one ended in onPause.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    // 页面统计代码
    @Override
    public void onPause() {
        // Ends the page and session tracking begun in onResume.
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }


}
