/*
 * Hosts the main three-page screen. onCreate starts analytics and push, binds the bottom radio
 * buttons (initPage), then builds the ViewPager pages (initFragment), which checks one of those
 * buttons. It then launches a background version check. checkNewestVersionAsyncTask and
 * postCheckNewestVersionCommand2Server fill serverVersion and ApkDownUrl; a newer server version
 * opens a non-cancelable dialog whose buttons are handled in onClick. downFile, down, handler and
 * update form a separate chain that saves an APK to external storage and opens the installer.
 * Unless sdk was "sdk", the back key asks before ending the process.
 */
package com.ixdevel.games.views.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.ixdevel.games.TestActivity;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.VersionModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.LoadConfig;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.MyTools;
import com.ixdevel.games.views.base.HomeViewPager;
import com.ixdevel.games.views.fragment.FragmentAdapter;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    

    public FragmentTransaction mFragmentTransaction;
    public FragmentManager fragmentManager;
    public String curFragmentTag = "";

    private RadioGroup RadioGroup;

    private RadioButton SelectedPage;//精选页
    private RadioButton MultitudePage;//社区
    private RadioButton MePage;

    /**
     * tv and red both hold the view with id red; red is the one changeRed and changeRedVisible
     * toggle.
     */
    private TextView tv, red;

    /**
     * Download address from the first entry of the version response; it is set only when that
     * entry has a nonzero version, and the update button passes it to TestActivity.
     */
    private String ApkDownUrl;

    private HomeViewPager viewPager;//Fragment容器

    /**
     * Parsed in the background; it is null until a successful check and -1 after any request or
     * parse exception.
     */
    private Long serverVersion;
    private String serverVersionName;

    private SharedPreferences sp;

    /**
     * Created in checkVersion and used again by downFile and handler, so checkVersion must run
     * before a download starts.
     */
    private ProgressDialog m_progressDlg;

    /**
     * Forced-update dialog; the update button nulls it so a later back key skips dismissing it.
     */
    private AlertDialog ad;
    private View viewdialog, viewdialogp;

    private int type;
    private int localVersion;

    private FragmentAdapter mFragmentAdapter;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();//Fragment数组


    private FragmentManager fgManager;

    /**
     * Start page from the intent extra page; 0 when the extra is missing.
     */
    private int page = -1;
    String jump = "-1";
    /**
     * Launch mode; stays "app" unless the intent has an sdk extra, and onKeyDown uses it to decide
     * whether back asks to quit.
     */
    private String mSdk = "app";

    int createCount = 0;

    /**
     * Hide and show the red badge view; both need onCreate to have bound red first.
     */
    public void changeRed() {
        red.setVisibility(View.GONE);
    }

    public void changeRedVisible() {
        red.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by name at run time; if no layout has that name, getIdentifier
        // gives 0 and setContentView fails.
        int id = getResources().getIdentifier("ixdevel_main_layout", "layout", getPackageName());
        setContentView(id);

        createCount++;
        LogUtils.i("Americe", "HOmneACITIVY" + createCount);

        AppControl.AppInit(this);//初始化
        //友盟
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        PushAgent.getInstance(this).onAppStart();
        AppControl.addActivityApp(HomeActivity.this);

        //获取token
        UmengRegistrar.getRegistrationId(this);


        // Views are bound before initPage and initFragment run below; initFragment checks a radio
        // button that initPage binds, so this order must hold.
        tv = (TextView) findViewById(com.ixdevel.games.apps.R.id.red);
        red = (TextView) findViewById(com.ixdevel.games.apps.R.id.red);
        //初始化下面的按钮
        // 图片按钮初始化
        initPage();
        // 初始化Fragment
        initFragment();
        //旧版应用还在时提示卸载
        boolean isApp = MyTools.isAvilible2(HomeActivity.this, "com.ixdevel.games.app");
        // isApp holds MyTools.isAvilible2's answer for the old package name; when true, the
        // removal prompt opens before the version check starts.
        if (isApp) {
            notifyUnLoad();
        }

        GameInstance.CH_SDKInit(this);

        LoadConfig.Init();
        // Starts the asynchronous version check, which also creates the m_progressDlg that
        // downFile needs.
        checkVersion();

    }

    /**
     * The user must pick a button: the positive one opens the system uninstall screen for
     * com.ixdevel.games.app through ACTION_DELETE with a package: URI, and the negative one only
     * dismisses.
     */
    private void notifyUnLoad() {
        String msg = "请更新下载好新版本后，将原有的老版本删除，不然你的手机上会有两个草花君存在哦~";
        Dialog dialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("卸载", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse("package:com.ixdevel.games.app");
                        intent.setAction(Intent.ACTION_DELETE);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }


    // Fragment
    public void initFragment() {


        // Pages are added in the order choice, forum, mine, so each list position equals both the
        // MyOnClickListener index and the page extra.
        Intent itent = getIntent();

        //从SDK跳进来的,获取跳转过来的页面和SDK参数
        if (itent.getStringExtra("sdk") != null) {
            mSdk = itent.getStringExtra("sdk");
            LogUtils.i("Liter", "sdk" + "======>>>" + mSdk);
        }

        // A missing page extra gives 0; any value other than 0, 1 or 2 leaves the pager on its
        // default first item with no button checked.
        page = itent.getIntExtra("page", 0);
        LogUtils.i("Liter", "sdk我从第三方登录进来的======page>>>" + page);
        TMyPage mTMyPage = new TMyPage();
        fgManager = this.getSupportFragmentManager();
        //viewPager
        viewPager = (HomeViewPager) findViewById(com.ixdevel.games.apps.R.id.ch_home_viewpager);

        mFragmentList.add(new TChoicePage());
        mFragmentList.add(new TForumPage());

        mFragmentList.add(mTMyPage);


        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);
        // A limit of 3 keeps all three pages alive while switching, since at most two others exist
        // besides the current one.
        viewPager.setOffscreenPageLimit(3);
        Log.i("zl", "page========" + page);
        LogUtils.i("TAG", "page========" + page);
        // Example: page 2 from the intent shows TMyPage and checks MePage.
        if (page == 1) {
            viewPager.setCurrentItem(page);
            MultitudePage.setChecked(true);
            LogUtils.i("TAG", "page========" + page);
        } else if (page == 0) {

            viewPager.setCurrentItem(page);
            SelectedPage.setChecked(true);
        } else if (page == 2) {
            viewPager.setCurrentItem(page);
            MePage.setChecked(true);
            LogUtils.i("zl", "我运行了呀1111");
        }
    }

    // pager
    public void initPage() {
        RadioGroup = (RadioGroup) findViewById(com.ixdevel.games.apps.R.id.ch_home_radio);

        SelectedPage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_SelectedPage);
        MultitudePage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_MultitudePage);
        MePage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_MePage);

        // Each button carries the index 0, 1 or 2 that matches the fragment order built in
        // initFragment.
        SelectedPage.setOnClickListener(new MyOnClickListener(0));
        MultitudePage.setOnClickListener(new MyOnClickListener(1));
        MePage.setOnClickListener(new MyOnClickListener(2));
    }

    //自定义OnClickListener  类
    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Pager item this listener selects; fixed when the listener is created.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            LogUtils.d("Infor", "Touch::::::" + index);
            // Only moves the pager; the RadioGroup itself marks the clicked button as checked.
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * 检查平台最新版本
     */
    public void checkVersion() {


        // Horizontal style so downFile can show bytes read against the content length it sets as
        // max.
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Runs the server query off the main thread; onPostExecute then handles the result on the
        // main thread.
        checkNewestVersionAsyncTask mTask = new checkNewestVersionAsyncTask();
        mTask.execute();

    }

    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Compares the installed version code from Common.getVerCode with the server value.
            // Example: installed 12 and server "15" give true and the update dialog; server "12"
            // or "0", or a failed request, give false and nothing is shown.
            boolean isUpdateSucc = false;
            int version = Common.getVerCode(HomeActivity.this);
            LogUtils.i("Dragon", "以前的版本号获取的版本号为：" + version);
            if (postCheckNewestVersionCommand2Server(version)) {
                LogUtils.i("Dragon", "现在的版本号获取的版本号为：" + String.valueOf(serverVersion));
                // serverVersion is non-null here, because postCheckNewestVersionCommand2Server
                // returns true only after parsing it.
                isUpdateSucc = (serverVersion > version) ? (true) : (false);
                if (isUpdateSucc) {
                    LogUtils.i("Dragon", "获取的版本号为：" + version);
                }
            }
            return isUpdateSucc;
        }

        @Override
        protected void onPostExecute(Boolean isUpdateSucc) {
            if (isUpdateSucc) {
                LogUtils.i("Dragon", "获取的版本onPost为：");
                // Builds and shows the dialog from onPostExecute, which runs on the main thread.
                doNewVersionUpdate();
            }
            super.onPostExecute(isUpdateSucc);

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key, first closes any update dialog still held in ad.
        if (keyCode == event.KEYCODE_BACK) {
            if (ad != null) {
                ad.dismiss();
            }

            // Outside sdk mode (default "app"), back shows a quit prompt and returns false, so the
            // activity stays; with sdk equal to "sdk", the key falls through to default handling.
            if (!mSdk.equals("sdk") && mSdk != null && !mSdk.equals("")) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("系统提示");
                dialog.setMessage("确定要退出草花手游吗");
                // The positive button has no listener, so it only closes the prompt. The negative
                // one finishes every activity tracked by AppControl, reports the kill to Umeng
                // analytics and ends the process.
                dialog.setPositiveButton("否", null);
                dialog.setNegativeButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        AppControl.finishAllActivityApp();

                        arg0.dismiss();
                        MobclickAgent.onKillProcess(HomeActivity.this);
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);


                    }
                });
                dialog.show();
                return false;
            }


        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the local version code through UserHttpBiz.post_to_server and reads only the first
     * entry. Version "0" or "" means no update and returns false. Any other value must parse as a
     * long; a request or parse exception sets serverVersion to -1 and returns false.
     */
    private Boolean postCheckNewestVersionCommand2Server(int versionCode) {
        List<VersionModel> returnList = new ArrayList<VersionModel>();

        Boolean iReturn = false;
        try {
            returnList = UserHttpBiz.post_to_server(versionCode);

            LogUtils.i("Dragon", "获取的版本数据为：" + returnList);
            if (returnList.size() > 0) {
                LogUtils.i("Dragon", "获取的版本号地址为：" + returnList.get(0).Version);
                if (returnList.get(0).Version.equals("0") || returnList.get(0).Version.equals("")) {
                    LogUtils.i("Dragon", "获取的很隔行：" + ApkDownUrl);
                    serverVersionName = "";
                } else {
                    serverVersion = Long.parseLong(returnList.get(0).Version);
                    ApkDownUrl = returnList.get(0).DownUrl;
                    iReturn = true;
                }

            } else {
                serverVersionName = "";
            }


        } catch (Exception ex) {
            serverVersion = (long) -1;
            iReturn = false;
        }

        return iReturn;
    }


    @Override
    public void onClick(View v) {

        // Handles the two views of the dialog built in doNewVersionUpdate; both cases rely on ad
        // having been created there.
        switch (v.getId()) {
            case com.ixdevel.games.apps.R.id.iv_exit:
                // Exit closes the dialog and ends the whole process, so the app cannot be used
                // without updating.
                ad.dismiss();
                MobclickAgent.onKillProcess(this);
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                break;
            case com.ixdevel.games.apps.R.id.btn_update:

                ad.dismiss();
                // Nulled so onKeyDown's check skips it; TestActivity carries out the download with
                // the stored ApkDownUrl.
                ad = null;

                TestActivity tAcitivity = new TestActivity(HomeActivity.this, ApkDownUrl);
                tAcitivity.showDialog();

                break;
        }

    }

    /**
     * 强制更新
     */
    private void doNewVersionUpdate() {
        // Inflates dialog_view and routes its update and exit views to this activity's onClick.
        viewdialog = LayoutInflater.from(this).inflate(com.ixdevel.games.apps.R.layout.dialog_view, null);

        Button btn_update = (Button) viewdialog.findViewById(com.ixdevel.games.apps.R.id.btn_update);
        ImageView iv_exit = (ImageView) viewdialog.findViewById(com.ixdevel.games.apps.R.id.iv_exit);
        btn_update.setOnClickListener(this);
        iv_exit.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        ad = builder.create();
        ad.setView(viewdialog);
        // Neither a touch outside nor the back key closes the dialog, leaving only its two
        // buttons.
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        ad.show();

    }

    /**
     * 下载最新的apk文件
     *
     * @param url
     */

    private void downFile(final String url) {

        // Downloads on a plain thread into a fixed file name on external storage, reading 1024
        // bytes at a time.
        m_progressDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength gives -1 when the length is unknown; progress is then never
                    // updated, because setProgress runs only for length > 0.
                    long length = entity.getContentLength();
                    m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {

                        File file = new File(
                                Environment.getExternalStorageDirectory(), "com.ixdevel.games8.9.apk");

                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        // Example: a 3000-byte body read in full buffers arrives as 1024, 1024 and
                        // 952 bytes, giving progress 1024, 2048 and 3000.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                m_progressDlg.setProgress(count);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Completion goes through down and handler, so the dialog and installer are
                    // touched on the main thread.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void down() {
        new Thread() {
            public void run() {
                // Sends an empty message; handleMessage ignores its contents and treats any
                // message as a finished download.
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            m_progressDlg.cancel();
            update();
        }
    };


// 完成更新操作

    void update() {
        // Opens the package installer for the file name that downFile writes, using the APK MIME
        // type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "com.ixdevel.games8.9.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng analytics times the main screen.
        MobclickAgent.onPageStart("MainScreen"); //友盟统计页面

    }


    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainScreen");

    }


    /**
     * Does not call super, so nothing, fragment state included, goes into the bundle for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
