package com.ixdevel.games.views.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.utils.LogUtils;

public class EmailWebviewActivity extends Activity {
	private WebView webview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_webview);
		String email = getIntent().getStringExtra("email");
		LogUtils.i("kkkkk",email);
		String url=intEmail(email);
		// An empty result means the domain is not in intEmail's table.
		if(url.equals("")){
			Toast.makeText(EmailWebviewActivity.this, "您输入的邮箱类型不支持 ", Toast.LENGTH_SHORT).show();
			this.finish();
		}
			LogUtils.i("kkkkk","======"+url);
			webview = (WebView) findViewById(R.id.wv_webview);
			webview.loadUrl("http://"+url);
			LogUtils.i("kkkkk","http://"+url);
			webview.requestFocus();
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			WebSettings set = webview.getSettings();
			// 支持JavaScript
			
			set.setJavaScriptEnabled(true);
			// 开启Dom存储功能
			
			set.setDomStorageEnabled(true);
			
			set.setDatabaseEnabled(true);
			
			// A fully transparent background lets the layout behind show through until the page
			// paints.
			webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
			// Calling loadUrl and returning true keeps every followed link in this WebView instead
			// of handing it to another app.
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		
	}
	
	//QQ:mail.qq.com
	//VIP.QQ:mail.qq.com
	//163:mail.163.com
	//VIP.163:网页是vip.163.com
	//126:mail.126.com
	//Gmail:mail.google.com
	//sohu:mail.sohu.com
	//tom.com:mail.tom.com
	//Sina:网页是vip.sina.com
	//sina.com.cn:mail.sina.com.cn
	//Yahoo:一般是mail.cn.yahoo.com
	//Yeah:www.yeah.net
	//21cn：mail.21cn.com
	//hotmail:www.hotmail.com
	//sogou.com：mail.sogou.com
	//188.com：www.188.com
	//139.com：mail.10086.cn
	//189.cn:webmail15.189.cn/webmail
	//wo.com.cn:mail.wo.com.cn/smsmail
	//outlook.com：login.live.com/login.srf
	
	private String intEmail(String emial) {
		String url="";
		// Splitting on @ and taking index 1 gives the text after the first at sign, up to any
		// second one.
		String domain=emial.split("\\@")[1];
		LogUtils.i("kkkkk","http://"+domain);
		if(domain.equals("163.com")){
			url="mail.163.com";
		}else if(domain.equals("vip.163.com")){
			url="vip.163.com";
		}else if(domain.equals("126.com")){
			url="mail.126.com";
		}else if(domain.equals("qq.com")||domain.equals("vip.qq.com")||domain.equals("foxmail.com")){
			url="mail.qq.com";
		}else if(domain.equals("gmail.com")){
			url="mail.google.com";
		}else if(domain.equals("sohu.com")){
			url="mail.sohu.com";
		}else if(domain.equals("tom.com")){
			url="mail.tom.com";
		}else if(domain.equals("vip.sina.com")){
			url="vip.sina.com";
		}else if(domain.equals("sina.com.cn")||domain.equals("sina.com")||domain.equals("sina.cn")){
			url="mail.sina.com.cn";
		}else if(domain.equals("tom.com")){
			url="mail.tom.com";
		}else if(domain.equals("yahoo.com.cn")||domain.equals("yahoo.cn")){
			url="mail.cn.yahoo.com";
		}else if(domain.equals("tom.com")){
			url="mail.tom.com";
		}else if(domain.equals("yeah.net")){
			url="www.yeah.net";
		}else if(domain.equals("21cn.com")){
			url="mail.21cn.com";
		}else if(domain.equals("hotmail.com")){
			url="www.hotmail.com";
		}else if(domain.equals("sogou.com")){
			url="mail.sogou.com";
		}else if(domain.equals("188.com")){
			url="www.188.com";
		}else if(domain.equals("139.com")){
			url="mail.10086.cn";
		}else if(domain.equals("189.cn")){
			url="webmail15.189.cn/webmail";
		}else if(domain.equals("wo.com.cn")){
			url="mail.wo.com.cn/smsmail";
		}else if(domain.equals("139.com")){
			url="mail.10086.cn";
		}else if(domain.equals("ixdevel.com")){
			url="exmail.qq.com/cgi-bin/loginpage";
		}else if(domain.equals("outlook.com")){
			url="login.live.com/login.srf";
		}else{
			url="";
		}
		return url;
	}
}
