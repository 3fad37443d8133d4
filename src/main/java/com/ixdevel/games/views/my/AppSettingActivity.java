/*
 * Settings screen that checks for a newer app version, downloads and installs it, and logs the
 * user out. Rows registered in onCreate are routed by onClick: 检测更新 runs a background version
 * check, whose result opens an update dialog. Accepting it downloads the APK on a worker thread,
 * then posts a message to the main-thread handler, which checks the signature and starts the
 * installer. ApkDownUrl, serverVersion and m_progressDlg are fields shared by these steps and set
 * in that order. Logout clears the stored login data and notifies the static callback.
 */
package com.ixdevel.games.views.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.VersionModel;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.dialogs.UserSetNickDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and set from outside. On confirmed logout it
     * receives Success("1") after the login data is cleared; if it is null the notification is
     * skipped.
     */
    public static DResponseCallBack<String> callback;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. Message 3 follows logout, 4 follows a finished download, and 5 reports that there is
     * no newer version.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    Toast.makeText(AppSettingActivity.this, "注销成功",
                            Toast.LENGTH_SHORT).show();

                    break;
                case 4:
                    // Hides the download progress before update() checks the file's signature and
                    // opens the installer.
                    m_progressDlg.cancel();
                    update();
                    break;
                case 5:
                    Toast.makeText(AppSettingActivity.this, "已经是最新版本~",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Rebuilt by each checkVersion() call; downFile() shows it and message 4 cancels it.
     */
    private ProgressDialog m_progressDlg;
    /**
     * Set only when the server reports a newer version; downFile() fetches from this address.
     */
    private String ApkDownUrl;
    private LinearLayout yh_linearlayout_hand;
    private LinearLayout yh_linearlayout_shipping_address;
    private int localVersion;
    /**
     * Parsed from the first version record the server returns; set to -1 when the request throws.
     */
    private Long serverVersion;
    private String serverVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_my_child_setting);

        AppControl.addActivityApp(this);

        TextView tv = (TextView) findViewById(R.id.ch_my_title_name);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        tv.setText("系统设置");
        LinearLayout ch_update_psd_linearlayout = (LinearLayout) findViewById(R.id.yh_linearlayout_two);// 修改密码
        LinearLayout yh_linearlayout_updateyourname = (LinearLayout) findViewById(R.id.yh_linearlayout_updateyourname);// 修改昵称
        LinearLayout W_tuichu = (LinearLayout) findViewById(R.id.W_tuichu);// 注销
        LinearLayout yh_linearlayout_about = (LinearLayout) findViewById(R.id.yh_linearlayout_about);// 关于


        yh_linearlayout_hand = (LinearLayout) findViewById(R.id.yh_linearlayout_hand);//按键设置

        LinearLayout yh_linearlayout_update = (LinearLayout) findViewById(R.id.yh_linearlayout_update);// 检测更新
        yh_linearlayout_shipping_address = (LinearLayout) findViewById(R.id.yh_linearlayout_shipping_address);// 收货地址


        yh_linearlayout_shipping_address.setOnClickListener(this);
        yh_linearlayout_update.setOnClickListener(this);
        ch_update_psd_linearlayout.setOnClickListener(this);
        yh_linearlayout_updateyourname.setOnClickListener(this);
        W_tuichu.setOnClickListener(this);
        yh_linearlayout_about.setOnClickListener(this);

    }

    /**
     * The View parameter matches the signature Android requires for click handlers named in layout
     * XML; it only closes the screen.
     */
    public void retrun_onclic(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id. Only the six rows registered in onCreate reach here,
        // and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.yh_linearlayout_updateyourname://修改昵称
                UserSetNickDialog chundialog = new UserSetNickDialog(AppSettingActivity.this, R.style.MyDialog);
                chundialog.setCanceledOnTouchOutside(true);
                chundialog.show();
                break;
            case R.id.yh_linearlayout_two://修改密码
                Intent intent = new Intent(this, PassEditActivity.class);
                startActivity(intent);
                break;
            case R.id.yh_linearlayout_shipping_address://收货地址
                Intent address = new Intent(this, ShippingAddressActivity.class);
                address.setFlags(2);
                startActivity(address);
                CommUntil.setInActivity(this);
                break;
            case R.id.yh_linearlayout_update://检测更新
                checkVersion();
                break;
            case R.id.yh_linearlayout_about://关于草花
                Intent intent2 = new Intent(this, AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.W_tuichu://注销
                LogOutTip();
                break;

        }
    }

    /**
     * Must run before any download, because the dialog made here is the one that downFile() and
     * the handler use later. The network check itself runs off the main thread in the task below.
     */
    public void checkVersion() {     //检查版本

        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        new checkNewestVersionAsyncTask().execute();
    }

    // 显示有新版本网络提示框
    private void doNewVersionUpdate() {
        Common.getVerCode(this.getApplicationContext());
        Common.getVerName(this.getApplicationContext());
        StringBuffer sb = new StringBuffer();
        sb.append("当前发现最新版本,是否更新？");

        // setCancelable(false) forces a choice. 更新 downloads from ApkDownUrl; 暂不更新 reports the
        // kill to analytics and ends the whole process.
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("软件更新")
                .setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 更新
                        AppSettingActivity.this.m_progressDlg.setTitle("正在下载");
                        AppSettingActivity.this.m_progressDlg
                                .setMessage("请稍候...");
                        downFile(ApkDownUrl);
                    }
                })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                MobclickAgent.onKillProcess(AppSettingActivity.this);
                                int pid = android.os.Process.myPid();
                                android.os.Process.killProcess(pid);
                            }
                        })
                .setCancelable(false).create();// 创建
        // 显示对话框
        dialog.show();

    }

    /**
     * Streams the body of a GET to a fixed file in external storage on a worker thread, then calls
     * down() to return to the main thread. The progress maximum is the Content-Length; when that
     * is unknown or zero, the bar is not advanced. For example, a 3000-byte body read as 1024,
     * 1024 and 952 bytes moves progress to 1024, 2048 and 3000. Protocol and I/O errors are only
     * printed, so down() is not reached and nothing is installed.
     */
    private void downFile(final String url) {
        m_progressDlg.show();

        new Thread() {
            public void run() {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    AppSettingActivity.this.m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {

                        // update() reads back the same name, so the two must stay in step.
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "com.ixdevel.games8.9.apk");

                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                AppSettingActivity.this.m_progressDlg
                                        .setProgress(count);
                            }
                        }

                    }
                    // Flushed and closed after the loop, so every byte is on disk before
                    // installation starts.
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();

                    }
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }.start();

    }

    /**
     * Runs on the main thread through message 4. A file that fails the signature test is deleted
     * and nothing is installed. Otherwise an ACTION_VIEW intent with the APK MIME type passes the
     * file to the system installer.
     */
    void update() {
        File apk = new File(Environment.getExternalStorageDirectory(),
                "com.ixdevel.games8.9.apk");
        if (!isSignedLikeThisApp(this, apk)) {
            apk.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only when all of these hold: the archive parses, it carries at least one
     * signature, it declares this app's own package name, and its signature array equals the
     * installed one element by element, with the same count and order. If the installed package is
     * not found, the result is also false.
     */
    public static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on the task's worker thread. Returns false when the list is empty, when the first
     * record's Version is "0" or empty, or when anything throws, for example parseLong on a
     * non-numeric Version. Only a true result means serverVersion was just set. Records after the
     * first are ignored.
     */
    private Boolean postCheckNewestVersionCommand2Server(int currentVersion) {
        Boolean hasVersion = true;
        List<VersionModel> returnList = new ArrayList<VersionModel>(); // 返回的列表
        try {

            returnList = UserHttpBiz.post_to_server(currentVersion);
            LogUtils.i("yizhao", "获取的版本数据为：" + returnList);


            if (returnList.size() > 0) {
                if (returnList.get(0).Version.equals("0") || returnList.get(0).Version.equals(""))
                    hasVersion = false;
                else {
                    serverVersion = Long.parseLong(returnList.get(0).Version);
                    LogUtils.e("Dragon", "获取的版本号为：" + serverVersion);
                }
            } else {
                hasVersion = false;
            }
        } catch (Exception e) {
            serverVersionName = "";
            serverVersion = (long) -1;
            return false;
        }
        return hasVersion;
    }

    /**
     * doInBackground compares versions off the main thread; onPostExecute, back on the main
     * thread, shows the update dialog or posts message 5. With a local code of 11, a server
     * Version of "12" gives 12 > 11, so the download URL is fetched and the dialog appears. A
     * Version of "11" or "0" ends with the already-latest toast.
     */
    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            int vercode = Common.getVerCode(AppSettingActivity.this);
            if (postCheckNewestVersionCommand2Server(vercode)) {
                if (serverVersion > vercode) {
                    // Fetched here, still on the worker thread, so the dialog never needs a
                    // network call.
                    ApkDownUrl = UserHttpBiz.getDownUrl();
                    return true;
                } else {
                    return false;
                }

            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                doNewVersionUpdate();
            } else {
                handler.sendEmptyMessage(5);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 注销用户
     */
    private void LogOutTip() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("系统提示");
        dialog.setMessage("确定要注销此帐号吗？");
        // The positive button carries 否 and only dismisses the dialog; the confirming 是 is the
        // negative button.
        dialog.setPositiveButton("否", null);
        dialog.setNegativeButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // =================清除数据=============//
                SharedPreferences sp = getSharedPreferences("config",
                        MODE_PRIVATE);
                // Each login field in the "config" preferences is overwritten with an empty, false
                // or zero value rather than removed. commit() writes synchronously, so the values
                // are stored before the callback and finish() run.
                SharedPreferences.Editor et = sp.edit();
                et.putBoolean("User_State", false);
                et.putString("UserName", "");
                et.putString("QuestionId", "");
                et.putLong("UserID", 0);
                et.putString("Question", "");
                et.putString("Phone", "");
                et.putString("Email", "");
                et.putString("NickName", "");
                et.putFloat("Money", 0);
                et.putFloat("Point", 0);
                et.putString("Pwd", "");
                et.putString("OutInfo", "");
                et.putString("isThree", "");
                et.putString("OutType", "");
                et.commit();
                if (callback != null) {
                    callback.Success("1");
                }
                handler.sendEmptyMessage(3);
                AppSettingActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * 下载完成后通知主线程安装
     */
    private void down() {
        new Thread() {
            public void run() {
                // obtainMessage returns a Message already targeted at handler, so its
                // handleMessage runs on the main thread. This keeps the dialog and installer work
                // off the download thread.
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void onResume() {
        super.onResume();
        // The page name must match the one passed in onPause so that the analytics page timing
        // pairs up.
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
