/*
 * Shows a help page in a WebView under the title "帮助中心". When the launching intent carries an
 * "sdk" extra, initSdk builds the page address from the app ID and the stored login, and hides the
 * back-to-game button. All links open inside the same WebView. The back key and the on-screen back
 * control step through the WebView history before closing the activity.
 */
package com.ixdevel.games.views.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.HttpBizBase;
import com.ixdevel.games.model.GameInstance;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class WebViewActivity extends Activity {

    private TextView ch_my_title_name;
    private WebView webview;
    private boolean flag = false;
    private SharedPreferences sf;
    private String mSdk;
    private String url ;
    private Button iv_exit;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // 设置页面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_webview);
        ch_my_title_name = (TextView) findViewById(R.id.ch_my_title_name);
        //友盟推送
        PushAgent.getInstance(this).onAppStart();


        ch_my_title_name.setText("帮助中心");

        // sf must be assigned before initSdk runs, because initSdk reads the stored UserName and
        // Pwd from it.
        sf = getSharedPreferences("config", MODE_PRIVATE);
        //初始化SDK
        initSdk();
        webview = (WebView) findViewById(R.id.wv_webview);
        // url holds only what initSdk set. It stays null unless the intent carried an "sdk" extra.
        webview.loadUrl(url);
        webview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                flag = true;

            }
        });
        webview.getSettings().setDefaultTextEncodingName("utf-8");

        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();
        // A fully transparent background lets the layout behind the WebView show through while
        // pages load.
        webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // 设置web视图的客户端
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address in this same view and returning true keeps navigation inside
                // the activity instead of handing the link to another app.
                view.loadUrl(url);
                Log.i("jdoe", "url==========>" + url);
                return true;
            }

            // 网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // 加载失败
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // onReceivedError reports page load failures with a short toast but leaves the
                // WebView as it is.
                super.onReceivedError(view, errorCode, description, failingUrl);

                Toast.makeText(WebViewActivity.this, "同步失败，请稍候再试",
                        Toast.LENGTH_SHORT).show();
            }

        });

    }
    /**
     * Runs only when the intent has a non-null "sdk" extra. It stores that extra in mSdk and puts
     * AppID, PUserName and PassWord into a map. It turns the map into a query string with
     * HttpBizBase.GetParams and appends that to the help page address.
     */
    private void initSdk() {
        Intent intent = getIntent();
        if(intent!=null && !intent.equals("") && intent.getStringExtra("sdk")!=null) {
            mSdk = intent.getStringExtra("sdk");
            HashMap<String, String> getParamsTable = new HashMap<String, String>();
        getParamsTable.put("AppID", GameInstance.AppID + "");
        getParamsTable.put("PUserName", sf.getString("UserName", ""));
        getParamsTable.put("PassWord", sf.getString("Pwd", ""));
        String params = HttpBizBase.GetParams(getParamsTable, this);
        url = "http://switch.api.example/SDK/SDKHelp.aspx?" + params;
        // 只记录不含账号参数的地址
        Log.e("asmith","新地址哦" + url.split("\\?")[0]);
        iv_exit = (Button) findViewById(R.id.back_game);
        // When the page is opened this way, the back_game button is removed from the layout, not
        // just hidden.
        iv_exit.setVisibility(View.GONE);
        }
    }

    // 返回按钮事件
    public void retrun_onclic(View v) {
        // Clears mSdk, then walks one step back in the WebView history if it can. Only when the
        // history is empty does it finish the activity.
        mSdk = "";
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back walks the page history first. It reaches the default handling, which closes the
        // activity, only on the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
