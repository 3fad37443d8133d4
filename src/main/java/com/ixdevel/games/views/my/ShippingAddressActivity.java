/*
 * Collects a prize shipping contact (name, sex, phone, QQ, address), pre-filled from the "save"
 * preferences, and saves it. onCreate reads memberID, scratchID and giftID from the launching
 * intent, fills the widgets from preferences, installs listeners and then picks the sex radio
 * button. On save, onClick checks the four text boxes in a fixed order, and the intent's flags
 * then choose the path. Flag 1 sends the address through ScratchHttpBiz and stores it locally only
 * when the server answers Status "1"; flag 2 stores it locally at once. The sex field is shared by
 * the radio-group listener and both save paths.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.ScratchHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressActivity extends Activity implements View.OnClickListener {

    private ImageView address_retrun_icon; // 返回按钮
    private Button save_btn; // 保存按钮
    private RadioGroup group;
    private RadioButton ma_btn, woman_btn;
    private EditText contacts_edit_box, phone_number_edit_box,
            qq_number_edit_box, address_edit_box;
    /**
     * Holds the label text of the checked radio button, not its id; that text is stored and sent
     * as is, and on the next start it is compared with ma_btn's label.
     */
    private String sex;

    private SharedPreferences share; // 存储收货地址
    /**
     * Read from the launching intent in onCreate; only the flags == 1 upload uses them, and each
     * is null if its extra was absent.
     */
    private String memberID, scratchID, giftID;// 参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_layout);
        AppControl.addActivityApp(this);
        // Both save paths write this file under the keys "concat", "sex", "phone", "qq" and
        // "address", and initWidget reads them, so it must be opened before initWidget runs.
        share = getSharedPreferences("save", MODE_PRIVATE);
        memberID = getIntent().getStringExtra("memberID");
        scratchID = getIntent().getStringExtra("scratchID");
        giftID = getIntent().getStringExtra("giftID");
        initWidget();
        // The listener is installed before the radio buttons are checked below, so those
        // setChecked calls fire it and sex ends up matching the checked button.
        initListen();
        // The male label is the reference: if the stored sex equals it, male is checked. Anything
        // else, including the empty default on first run, checks female, and the group listener
        // then overwrites sex with the female label.
        sex = ma_btn.getText().toString();
        if (share.getString("sex", "").equals(sex)) {
            LogUtils.i("zz", "sex0" + sex);
            ma_btn.setChecked(true);
        } else {
            woman_btn.setChecked(true);
            LogUtils.i("zz", "sex1" + sex);
        }
        LogUtils.i("zz", "sex2" + sex);
    }

    private void initWidget() {
        address_retrun_icon = (ImageView) findViewById(R.id.address_retrun_icon);
        save_btn = (Button) findViewById(R.id.save_btn);
        group = (RadioGroup) findViewById(R.id.sex_radioGroup);
        ma_btn = (RadioButton) findViewById(R.id.radio0);
        woman_btn = (RadioButton) findViewById(R.id.radio1);
        contacts_edit_box = (EditText) findViewById(R.id.contacts_edit_box);
        phone_number_edit_box = (EditText) findViewById(R.id.phone_number_edit_box);
        qq_number_edit_box = (EditText) findViewById(R.id.qq_number_edit_box);
        address_edit_box = (EditText) findViewById(R.id.address_edit_box);
        // Only a non-empty stored value is written into a box; an empty one leaves the box as
        // inflated from the layout.
        if (null != share.getString("concat", "")
                && !share.getString("concat", "").equals("")) {
            contacts_edit_box.setText(share.getString("concat", ""));
        }
        if (null != share.getString("phone", "")
                && !share.getString("phone", "").equals("")) {
            phone_number_edit_box.setText(share.getString("phone", ""));
        }
        if (null != share.getString("qq", "")
                && !share.getString("qq", "").equals("")) {
            qq_number_edit_box.setText(share.getString("qq", ""));
        }
        if (null != share.getString("address", "")
                && !share.getString("address", "").equals("")) {
            address_edit_box.setText(share.getString("address", ""));
        }
    }

    private void initListen() {
        address_retrun_icon.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // Looks the checked button up again by the group's checked id and copies its label into
        // sex; the setChecked calls in onCreate also pass through here.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                sex = rb.getText().toString();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon and the save button share this handler; no other view registers it.
        switch (v.getId()) {
            case R.id.address_retrun_icon:
                finish();
                break;
            case R.id.save_btn:
                // Without a network connection, tapping save does nothing at all, except the
                // local-only save for flags == 2, which needs no network.
                if (getIntent().getFlags() == 2 || NetworkUtils.isNetworkAvailable(this)) {
                    LogUtils.e("Liter", "联系人："
                            + contacts_edit_box.getText().toString());
                    LogUtils.e("Liter", "手机："
                            + phone_number_edit_box.getText().toString());
                    LogUtils.e("Liter",
                            "QQ：" + qq_number_edit_box.getText().toString());
                    LogUtils.e("Liter",
                            "收货地址：" + address_edit_box.getText().toString());
                    LogUtils.e("Liter", "性别：" + sex);
                    LogUtils.e("Liter",
                            "收货contacts_edit_box："
                                    + contacts_edit_box.getText().toString());
                    // Fields are checked in the order contact, phone, QQ, address; only the first
                    // empty one is reported and nothing is saved. Text of only spaces counts as
                    // filled.
                    if (null == contacts_edit_box.getText().toString()
                            || contacts_edit_box.getText().toString()
                            .equals("")) {
                        Toast.makeText(ShippingAddressActivity.this,
                                "联系人不能为空！", Toast.LENGTH_LONG).show();
                    } else if (null == phone_number_edit_box.getText().toString()
                            || phone_number_edit_box.getText().toString()
                            .equals("")) {
                        Toast.makeText(ShippingAddressActivity.this,
                                "手机号不能为空！", Toast.LENGTH_LONG).show();
                    } else if (null == qq_number_edit_box.getText().toString()
                            || qq_number_edit_box.getText().toString()
                            .equals("")) {
                        Toast.makeText(ShippingAddressActivity.this,
                                "QQ号不能为空！", Toast.LENGTH_LONG).show();
                    } else if (null == address_edit_box.getText().toString()
                            || address_edit_box.getText().toString()
                            .equals("")) {
                        Toast.makeText(ShippingAddressActivity.this,
                                "收货地址不能为空！", Toast.LENGTH_LONG).show();
                    } else {
                        LogUtils.e("Liter", "执行网络操作");
                        // The intent flags select the save mode: 1 uploads first, 2 saves locally,
                        // and any other value passes validation and then does nothing.
                        if (getIntent().getFlags() == 1) {
                            if (NetworkUtils.isNetworkAvailable(this)) {
                                LogUtils.e("Liter", "执行网络操作222");
                                // Sends the three IDs plus sex and the current text of every box;
                                // the result arrives later in Success or Fail.
                                ScratchHttpBiz.MyAddUpdateAddress(memberID,
                                        scratchID, giftID, contacts_edit_box
                                                .getText().toString(), sex,
                                        phone_number_edit_box.getText()
                                                .toString(), qq_number_edit_box
                                                .getText().toString(),
                                        address_edit_box.getText().toString(),
                                        new DResponseCallBack<String>() {

                                            @Override
                                            public void Success(String Result) {
                                                try {
                                                    LogUtils.e("Liter",
                                                            "收货地址数据：" + Result);
                                                    // The reply must be a JSON array whose first element
                                                    // has "Status"; an empty array or a missing key
                                                    // throws JSONException, which is caught below and
                                                    // leaves the screen open with no message.
                                                    JSONArray array = new JSONArray(
                                                            Result);
                                                    JSONObject object = array
                                                            .getJSONObject(0);

                                                    // Only Status "1" stores the address locally; any
                                                    // other status shows a failure toast, and both
                                                    // outcomes close the screen.
                                                    if (object.getString(
                                                            "Status").equals(
                                                            "1")) {
                                                        // commit writes synchronously, so the values are in
                                                        // preferences before finish runs.
                                                        share.edit()
                                                                .putString(
                                                                        "concat",
                                                                        contacts_edit_box
                                                                                .getText()
                                                                                .toString())
                                                                .putString(
                                                                        "sex",
                                                                        sex)
                                                                .putString(
                                                                        "phone",
                                                                        phone_number_edit_box
                                                                                .getText()
                                                                                .toString())
                                                                .putString(
                                                                        "qq",
                                                                        qq_number_edit_box
                                                                                .getText()
                                                                                .toString())
                                                                .putString(
                                                                        "address",
                                                                        address_edit_box
                                                                                .getText()
                                                                                .toString())
                                                                .commit();
                                                        Toast.makeText(
                                                                ShippingAddressActivity.this,
                                                                "保存成功！",
                                                                Toast.LENGTH_LONG)
                                                                .show();
                                                        finish();
                                                    } else {
                                                        Toast.makeText(
                                                                ShippingAddressActivity.this,
                                                                "保存失败！",
                                                                Toast.LENGTH_LONG)
                                                                .show();
                                                        finish();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void Fail(String ErrMsg) {
                                                Toast
                                                        .makeText(
                                                                ShippingAddressActivity.this,
                                                                ErrMsg,
                                                                Toast.LENGTH_LONG)
                                                        .show();
                                            }

                                        });
                            } else {
                                Toast.makeText(this,
                                        "网络异常，请检查您的网络后重新加载！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (getIntent().getFlags() == 2) {
                            // Local-only path: it writes the same keys as the upload success
                            // branch, with no server call and no use of the IDs.
                            share.edit()
                                    .putString("concat",
                                            contacts_edit_box.getText()
                                                    .toString())
                                    .putString("sex", sex)
                                    .putString("phone",
                                            phone_number_edit_box.getText()
                                                    .toString())
                                    .putString("qq",
                                            qq_number_edit_box.getText()
                                                    .toString())
                                    .putString("address",
                                            address_edit_box.getText()
                                                    .toString()).commit();
                            Toast.makeText(ShippingAddressActivity.this,
                                    "保存成功！", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every close path, whether the back icon or either save result, comes through here, so
        // the CommUntil call follows super.finish each time.
        super.finish();
        CommUntil.setOutActivity(this);
    }
}
