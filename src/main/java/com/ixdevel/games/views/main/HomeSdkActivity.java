/*
 * Hosts the screen shown when another app opens this one in SDK mode. initFragment copies intent
 * extras (game id, key, source, user id and account) into GameInstance statics and builds four
 * pages from them. The forum page is a WebViewBaseFragment whose address carries query parameters
 * from HttpBizBase.GetParams. Bottom radio buttons move the pager by index. Fragments register
 * through setSelectedFragment, so onBackPressed lets them handle back before the whole process
 * ends.
 */
package com.ixdevel.games.views.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdevel.games.biz.http.HttpBizBase;
import com.ixdevel.games.callback.BackHandledInterface;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.base.HomeViewPager;
import com.ixdevel.games.views.fragment.BackHandledFragment;
import com.ixdevel.games.views.fragment.FragmentAdapter;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSdkActivity extends FragmentActivity implements BackHandledInterface {
    

    public FragmentTransaction mFragmentTransaction;
    public FragmentManager fragmentManager;
    private FragmentManager fgManager;
    public String curFragmentTag = "";

    private RadioGroup RadioGroup;

    private RadioButton SelectedPage;//精选页
    private RadioButton MultitudePage;//社区
    private RadioButton MePage, Mactivity;

    private TextView tv, red;

    private String ApkDownUrl;

    private HomeViewPager viewPager;//Fragment容器

    private Long serverVersion;
    private String serverVersionName;

    private SharedPreferences sp;

    private ProgressDialog m_progressDlg;

    private int type;
    private int localVersion;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();//Fragment数组
    private FragmentAdapter mFragmentAdapter = null;

    private int page = -1;
    String jump = "-1";
    private String mSdk = "app";
    private String gameId = "";

    /**
     * Forum web page; created only when the intent has an sdk extra.
     */
    private WebViewBaseFragment wbf = null;
    boolean flag = false;

    public void changeRed() {
        red.setVisibility(View.GONE);
    }

    public void changeRedVisible() {
        red.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id = getResources().getIdentifier("ixdevel_main_sdklayout", "layout", getPackageName());
        setContentView(id);

        // Private preferences file named config.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        AppControl.AppInit(this);//读渠道配置（AppControl.SourceID）
        //友盟
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        PushAgent.getInstance(this).onAppStart();
        tv = (TextView) findViewById(com.ixdevel.games.apps.R.id.red);
        red = (TextView) findViewById(com.ixdevel.games.apps.R.id.red);
        //初始化下面的按钮
        // 图片按钮初始化
        initPage();

        // 初始化Fragment
        initFragment();

    }

    // Fragment
    public void initFragment() {

        Intent itent = getIntent();

        // Nothing is built unless the intent has an sdk extra; without it the pager gets no
        // adapter.
        if (itent != null && !itent.equals("")) {
            if (itent.getStringExtra("sdk") != null) {
                LogUtils.i("kkkkk", "初始化了一次，初始化了两次");
                mSdk = itent.getStringExtra("sdk");

                String mPUserName = itent.getStringExtra("username");
                String mPassWord = itent.getStringExtra("pwd");
                itent.getStringExtra("userid");

                // These extras must be decimal strings; a missing or non-numeric one makes
                // Integer.valueOf throw NumberFormatException, and onCreate fails.
                GameInstance.AppID = Integer.valueOf(itent.getStringExtra("sdk_appid"));
                GameInstance.AppKey = itent.getStringExtra("sdk_appkey");
                GameInstance.AppSourceID = Integer.valueOf(itent.getStringExtra("sdk_appsourceid"));
                GameInstance.AppUserID = Integer.valueOf(itent.getStringExtra("sdk_appuserid"));


                page = itent.getIntExtra("page", 0);
                LogUtils.i("kkkkk", "===AppID==wwwww" + GameInstance.AppID);
                TMyPage mTMyPage = new TMyPage();
                fgManager = this.getSupportFragmentManager();
                //viewPager
                viewPager = (HomeViewPager) findViewById(com.ixdevel.games.apps.R.id.ch_home_viewpager);
                // List order TMyPage, IAllGift, forum, ImyAction gives indexes 0 to 3, matching
                // the radio button indexes set in initPage.
                mFragmentList.add(mTMyPage);
                mFragmentList.add(new IAllGift());
                //论坛
                HashMap<String, String> srbParamsTable = new HashMap<String, String>();
                srbParamsTable.put("AppID", GameInstance.AppID + "");
                srbParamsTable.put("PUserName", mPUserName);
                srbParamsTable.put("PassWord", mPassWord);


                // AppID, user name and password become the query string appended to the forum
                // address.
                String forumSignParams = HttpBizBase.GetParams(srbParamsTable, this);
                wbf = new WebViewBaseFragment();
                String forumURL = "http://switch.api.gameportal.example/SDK/SDKForum.aspx?" + forumSignParams;
                wbf.setLinkUrl(forumURL);

                mFragmentList.add(wbf);

                // 参数里带有密码，日志中不输出
                LogUtils.i("Americe", "====攻略wangzhi=wwwwwhttp://switch.api.gameportal.example/SDK/SDKForum.aspx?");

                mFragmentList.add(new ImyAction());


                mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
                viewPager.setAdapter(mFragmentAdapter);
                viewPager.setOffscreenPageLimit(3);
                // Always applied, even when no button check below matches; example: page 3 shows
                // ImyAction and checks Mactivity.
                viewPager.setCurrentItem(page);


                if (page == 1) {
                    MultitudePage.setChecked(true);
                } else if (page == 0) {
                    SelectedPage.setChecked(true);
                } else if (page == 2) {
                    MePage.setChecked(true);
                } else if (page == 3) {
                    Mactivity.setChecked(true);
                }
            }
        }

    }

    // pager
    public void initPage() {
        RadioGroup = (RadioGroup) findViewById(com.ixdevel.games.apps.R.id.ch_home_radio);

        SelectedPage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_SelectedPage);
        MultitudePage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_MultitudePage);
        MePage = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_MePage);
        Mactivity = (RadioButton) findViewById(com.ixdevel.games.apps.R.id.ch_home_MePage1);

        SelectedPage.setOnClickListener(new MyOnClickListener(0));
        MultitudePage.setOnClickListener(new MyOnClickListener(1));
        MePage.setOnClickListener(new MyOnClickListener(2));
        Mactivity.setOnClickListener(new MyOnClickListener(3));

    }


    /**
     * Fragment that gets the first chance at the back key; null until one registers through
     * setSelectedFragment.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    public void onBackPressed() {
        //如果不可以自动退出
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            // Reached when no fragment consumed back: every tracked activity finishes, the caller
            // gets result code 200, analytics records the kill and the process ends.
            AppControl.finishAllActivityApp();
            AppControl.finishAllActivity();
            setResult(200);
            finish();
            MobclickAgent.onKillProcess(this);
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the MainScreen analytics page when the activity leaves the foreground.
        MobclickAgent.onPageEnd("MainScreen");
    }
    //自定义OnClickListener  类

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            LogUtils.d("Infor", "Touch::::::" + index);
            // Selects the pager item, 0 to 3, given when the listener was created.
            viewPager.setCurrentItem(index);
        }

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Fragments call this to become the one onBackPressed consults first.
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
