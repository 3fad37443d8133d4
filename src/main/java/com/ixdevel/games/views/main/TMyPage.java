/*
 * Builds the user-center screen as a Fragment that runs in one of two modes, chosen by the host
 * activity's "sdk" extra. In "sdk" mode it takes the account from intent extras and writes it to
 * the "config" preferences; otherwise it relies on the login state already stored there. Both
 * modes fill an eight-cell grid from a server list fetched by getData, register static callbacks
 * on the login, payment and account screens, and refresh the balance and account-safety state
 * through reUI. Network replies are posted to a Handler: message 2 copies Money, Point and Grow
 * from preferences into the header, and messages 3 and 4 clear or set the red-dot flag on the
 * account-safety cell and notify the host activity. Views, list, sp and mSdk are shared by all
 * these paths, so FlagInitView must run once before any callback or click uses them.
 */
package com.ixdevel.games.views.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.apps.wxapi.WXPayEntryActivity;
import com.ixdevel.games.biz.http.PayHttpBiz;
import com.ixdevel.games.biz.http.UserHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.callback.UserFaceCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.UserCenterSorting;
import com.ixdevel.games.pool.ThreadPool;
import com.ixdevel.games.utils.AlipayUtil;
import com.ixdevel.games.utils.CommUntil;
import com.ixdevel.games.utils.CommonUntil;
import com.ixdevel.games.utils.DataConvert;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.TenPayUtil;
import com.ixdevel.games.views.adapter.UserCenterGridViewAdpater;
import com.ixdevel.games.views.common.AccountByPhoneActivity;
import com.ixdevel.games.views.common.AccountQuestionAcitivity;
import com.ixdevel.games.views.common.AccountSafeByThreeWayActivity;
import com.ixdevel.games.views.common.IxdeVelDouActivity;
import com.ixdevel.games.views.common.MessageActivity;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.common.SelectImgActivity;
import com.ixdevel.games.views.common.UpdatePwdActivity;
import com.ixdevel.games.views.dialogs.AccountPhone;
import com.ixdevel.games.views.dialogs.LoginUtilActivity;
import com.ixdevel.games.views.dialogs.PhoneRegister;
import com.ixdevel.games.views.dialogs.ThreedBinder;
import com.ixdevel.games.views.dialogs.UserLoginDialog;
import com.ixdevel.games.views.dialogs.UserRegSMSDialog;
import com.ixdevel.games.views.dialogs.UserSetNickDialog;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.ixdevel.games.views.my.DownloadActivity;
import com.ixdevel.games.views.my.MyGiftActivity;
import com.ixdevel.games.views.my.PayActionActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TMyPage extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Set to the most recent instance each time onCreateView runs, so other code reaching it
	 * always sees the latest fragment, not necessarily a live one.
	 */
	public static TMyPage myPage;
	
	private FragmentTransaction transaction;
	/**
	 * Inflated once and reused when the fragment's view is recreated; see onCreateView.
	 */
	View rootView;
	ImageView ch_my_imageView_setting;
	
	TextView ch_home_my_userid;
	ImageView ch_mypage_touxian;
	TextView ch_home_my_money;
	TextView ch_home_my_jifen;
	TextView grow;
	SharedPreferences sp;
	private TextView tv_account;//显示账号的文本
	private ImageView iv_exit;
	UserCenterGridViewAdpater adpater;
	/**
	 * Platform marker passed to getData: "0" in sdk mode, "1" in app mode.
	 */
	private String flag;
	private Button iv_refresh;
	private GridView grView;
	private BitmapUtils bitmapUtils;
	private Button iv_caohudou;
	/**
	 * Computed once in FlagInitView and not updated afterwards; the refresh button also checks the
	 * User_State preference because of this.
	 */
	Boolean isLogin;
	private RelativeLayout include2;
	private LinearLayout include3;
	public String packageName="com.tencent.mobileqq";
	/**
	 * Single list object shared by the adapter, the getData callback and the Handler; it is
	 * cleared and refilled in place, never replaced after getData returns.
	 */
	List<UserCenterSorting> list=new ArrayList<UserCenterSorting>();
	/**
	 * Only created in app mode (initView), so it stays null in sdk mode and onDestroy skips it.
	 */
	private Thread taskWatcher;//下载任务轮询线程，onDestroy 时中断
	private TextView tv_level;
	/**
	 * Either "app" (default) or the value of the host intent's "sdk" extra; only the exact value
	 * "sdk" selects sdk mode everywhere in this class.
	 */
	private String mSdk="app";
	/**
	 * Icons for the sdk-mode grid, paired by index with textSdk; both hold eight entries, and
	 * index 5 is the account-safety cell that messages 3 and 4 flag.
	 */
	private int[] imgSdk = {R.drawable.ixdevel,R.drawable.shouyou,
		R.drawable.kefu,R.drawable.xiugaimima,R.drawable.xiaoxi,
		R.drawable.safe,R.drawable.h5yx,R.drawable.fqa};
	
	/**
	 * Icons for the app-mode grid, paired by index with textApp; here the account-safety cell is
	 * index 4.
	 */
	private int[] imgApp = {R.drawable.ixdevel,R.drawable.xiaoxi,
			R.drawable.mygift,R.drawable.ixdevel_gamemanager,R.drawable.safe
			,R.drawable.h5yx,R.drawable.kefu,R.drawable.fqa};
	/**
	 * Labels whose order must match the case numbers in the sdk branch of onItemClick.
	 */
	private String[] textSdk = { "充值草花币", "手游APP", "客  服","修改密码", "消息记录", "账号安全","H5小游戏",
		"帮助FAQ" };
	/**
	 * Labels whose order must match the case numbers in the app branch of onItemClick.
	 */
	private String[] textApp = { "充值草花币", "消息记录", "我的礼包", "游戏管理", "账号安全","H5小游戏",
	"客  服",	"帮助FAQ" };

 	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // A view can have only one parent, so the cached rootView is detached from its old
		 // container before being returned again; otherwise adding it to the new container would
		 // throw.
		 if (rootView != null) {
		      ViewGroup parent = (ViewGroup)rootView.getParent();
		        if (parent != null) {
		            parent.removeView(rootView);
		        }
		    } else {
		    	// First creation only: inflate, open the shared "config" preferences, then wire
		    	// everything up. Later calls skip this, so FlagInitView and its callback
		    	// registrations run once per fragment instance.
		    	rootView = inflater.inflate(R.layout.ixdevel_usercenter_accountinfo, container, false);
		    	sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		    	FlagInitView();
		    }
		 myPage=this;
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Interrupting makes the polling thread's sleep throw InterruptedException, which ends its
		// loop. If the thread is awake at that moment, the interrupt flag is still set and the
		// next sleep throws at once.
		if (taskWatcher != null) {
			taskWatcher.interrupt();
		}
		super.onDestroy();
	}
	
	//根据传过来的值判断是app进来还是sdk进来
	public void FlagInitView(){
		LogUtils.i("chenmo","11111");
		// include3 is the app-mode header and include2 the sdk-mode header; exactly one becomes
		// visible below.
		include3=(LinearLayout)rootView.findViewById(R.id.include3);
		include2=(RelativeLayout)rootView.findViewById(R.id.include2);
		
		// Read before either init path runs, because initData uses it to pick reUI or initDataUI.
		isLogin=MyControl.CheckUserLogin2(getActivity());
		
		tv_account = (TextView) rootView.findViewById(R.id.user_account);
		
        iv_refresh = (Button)rootView.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);
        
		iv_caohudou =(Button)rootView.findViewById(R.id.iv_caohudou);
		iv_caohudou.setOnClickListener(this);
		
		grView=(GridView) rootView.findViewById(R.id.gv_view);
		grView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置点击颜色
		grView.setNumColumns(3);
		// The adapter is created here but only receives data and attaches to the grid in initSDK
		// or initView.
		adpater = new UserCenterGridViewAdpater(getActivity());
		grView.setOnItemClickListener(this);
		
		ch_mypage_touxian=(ImageView) rootView.findViewById(R.id.iv_user_img);
		ch_home_my_money=(TextView) rootView.findViewById(R.id.ixdevel_num);
		ch_home_my_jifen=(TextView) rootView.findViewById(R.id.ixdevel_score);
		grow= (TextView) rootView.findViewById(R.id.ixdevel_grow);
		ch_home_my_userid=(TextView) rootView.findViewById(R.id.tv_name);
		//判断是sdk还是app

		Intent intent = getActivity().getIntent();
		
		if(intent!=null&&!intent.equals("")){
			// A missing "sdk" extra leaves mSdk at "app", so a plain launch takes the app branch.
			if(intent.getStringExtra("sdk")!=null){
				mSdk=intent.getStringExtra("sdk");
			}
			
			// sdk mode: show include2 and take the account from the intent. Any other value shows
			// include3, starts the task watcher and loads stored login state.
			if(mSdk.equals("sdk")){
				Log.i("zl","==mSdk=="+mSdk);
				include3.setVisibility(View.GONE);
				include2.setVisibility(View.VISIBLE);
				
				initSDK(intent);
			}
			else{
				include3.setVisibility(View.VISIBLE);
				include2.setVisibility(View.GONE);
				LogUtils.i("chenmo","222222");
				initView();
				initData();
			}
		}
	}

	private void initSDK(Intent intent){
		// All account values come from the host intent as strings. When usercenter is "1",
		// username must be non-null because equals is called on it below.
		String usercenter = intent.getStringExtra("usercenter");
		String username = intent.getStringExtra("username");
		String userid = intent.getStringExtra("userid");
		String email = intent.getStringExtra("Email");
		String phone = intent.getStringExtra("phone");
		String questionid = intent.getStringExtra("questionId");
		String pwd = intent.getStringExtra("pwd");
		String nickName = intent.getStringExtra("nickName");
		String isThree = intent.getStringExtra("isThree");
		intent.getStringExtra("recevier");
		
		String jumpUrl = intent.getStringExtra("jumpUrl");
		int page = intent.getIntExtra("page",0);

		//平台区分标记，sdk = 0，app = 1
				flag="0";

				tv_account.setVisibility(View.VISIBLE);
				
				// getData returns the shared list at once, usually still holding earlier contents;
				// the server reply refills it asynchronously and notifies the adapter.
				list=getData(flag);
					adpater.setDsta(list,imgSdk,textSdk);
				grView.setAdapter(adpater);
				
				
				LogUtils.i("wangyufeng", "==userid=传过来"+username+"==="+nickName);
				// These callback fields are assigned through the class name, so each one holds a
				// single handler. Whichever fragment registers last receives the events; here,
				// success on the security screens posts message 3 to clear the red dot.
				AccountQuestionAcitivity.callback = new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						handler.sendEmptyMessage(3);
					}
					@Override
					public void Fail(String ErrMsg) {
						
					}
				};
				
				AccountByPhoneActivity.callback = new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						handler.sendEmptyMessage(3);
					}
					@Override
					public void Fail(String ErrMsg) {
						
					}
				};
				
				// A successful payment through any of the three payment paths triggers a full
				// balance and safety refresh.
				AlipayUtil.callBack = new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						reUI();
					}

					@Override
					public void Fail(String ErrMsg) {

					}
				};
				WXPayEntryActivity.callBack = new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						reUI();
					}
					
					@Override
					public void Fail(String ErrMsg) {
						
					}
				};

				
				TenPayUtil.callBack = new DResponseCallBack<String>()
				{
					@Override
					public void Success(String Result)
					{
						reUI();
					}
					
					@Override
					public void Fail(String ErrMsg)
					{
					}
				};
		
		
		ch_mypage_touxian.setBackgroundResource(R.drawable.user_img);
		
		
		
		Button bt_back = (Button) rootView.findViewById(R.id.back_game);
		
		// Preferences are overwritten only when the caller passes usercenter "1"; otherwise the
		// previously stored account is shown as is.
		if(usercenter!=null&&!usercenter.equals("")){
			if(usercenter.equals("1")){
					//写SP
					SharedPreferences.Editor editor = sp.edit();
					// Same user as stored: the question id is replaced only if none is stored yet
					// or a non-empty one arrives. For example, stored "3" with incoming "" keeps
					// "3", while incoming "5" replaces it. This path needs questionid to be
					// non-null.
					if(username.equals(sp.getString("UserName",""))){
						//读取sp中的问题ID
						if(sp.getString("QuestionId","").equals("")||!questionid.equals("")){
							editor.putString("QuestionId",questionid);
						}
					}else{
						// Different user: the question id is written only when no user was stored
						// before, then the user name is switched.
						if(sp.getString("UserName","")==null||sp.getString("UserName","").equals("")){
							editor.putString("QuestionId",questionid);
						}
						editor.putString("UserName", username);
					}
					//给sp添加各种值
					editor.putLong("UserID", DataConvert.ToLong(userid));
					Log.i("zl", "==userid=转换"+DataConvert.ToLong(userid));
					editor.putString("Email", email);
					editor.putString("Phone", phone);
					editor.putString("Pwd", pwd);
					editor.putString("NickName", nickName);
					editor.putBoolean("User_State",true);
					editor.putString("isThree",isThree);
					// commit writes synchronously, so the reUI call below and its network requests
					// read the new account values.
					editor.commit();			
			}			
		}	
				ch_home_my_userid.setText(sp.getString("NickName",""));
				//调用接口刷新UI
				reUI();
				
				Log.i("zl", "3来了");
				// The back button returns result code 200 to the caller and closes every activity
				// tracked by AppControl before finishing this one.
				bt_back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LogUtils.i("liuxiang","Tamypede===200");	
						getActivity().setResult(200);
						AppControl.finishAllActivityApp();
						AppControl.finishAllActivity();
						getActivity().finish();
					}
				});
				
				//跳转到本包内指定的activity
				if(jumpUrl!=null&&!"".equals(jumpUrl)){
					// Any string with a dot after its first character is treated as an activity
					// class name inside this app's package. For example, "a.b.PayActivity"
					// launches that class with the "page" extra, in a new task and without
					// stacking a second copy if it is already on top.
					if(jumpUrl.indexOf(".")>0){
						ComponentName comp= new ComponentName(getActivity() .getPackageName(), jumpUrl);   
					    Intent intent1= new Intent();          
					    intent1.putExtra("page", page);
					    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					    intent1.setAction("android.intent.action.VIEW");   
					    intent1.setComponent(comp);   
					    startActivity(intent1);
					}
				}   
			}
	
	public void initView(){

		//判断是否为三方登录和记录三方所需的值
		Intent intent =getActivity().getIntent();
		// A "type1" extra marks a third-party login; the binder dialog receives it with the openid
		// and can only be closed through its own controls.
		if(intent.getStringExtra("type1")!=null){
			String mFlag = intent.getStringExtra("type1");
			String openid = intent.getStringExtra("openid");
			LogUtils.i("kkkkk", mFlag+"===诶"+openid);
			ThreedBinder binder = new ThreedBinder(getActivity(), R.style.MyDialog,mFlag, openid);
		 	 binder.setCanceledOnTouchOutside(false);
		 	 binder.show();
				
		}
		
		
		ch_my_imageView_setting = (ImageView) rootView.findViewById(R.id.iv_setting);
		ch_my_imageView_setting.setOnClickListener(this);//跳转到设置界面
		
		ImageView iv_sousuo = (ImageView) rootView.findViewById(R.id.ch_selected_sousuo);
		
		bitmapUtils = new BitmapUtils(getActivity());
		flag="1";
		
		list=getData("1");
		
		adpater.setDsta(list,imgApp,textApp);
		grView.setAdapter(adpater);
		
		iv_sousuo.setOnClickListener(this);
   	  // Polls the shared ThreadPool every 500 ms and posts message 1 while any task exists;
   	  // handleMessage takes no action for 1. The thread ends only when onDestroy interrupts it.
   	  taskWatcher = new Thread(new Runnable() {
		
		@Override
		public void run(){
			while(true) {
				try {
					
					Thread.sleep(500);
					if(ThreadPool.getInstance().getAllTasks().size()>0){
						Message mess =new Message();
						mess.what=1;
						handler.sendMessage(mess);	
			
					}
				} catch (InterruptedException e) {
					return;// onDestroy 中断，结束轮询
				}
				
			}
		}
   	  });
   	  taskWatcher.start();
   	  
	}
	
	
	
	/**
	 * mflag is sent to the server as the platform marker. The returned list is the shared field,
	 * whose contents change later when the callback runs.
	 */
	private List<UserCenterSorting> getData(String mflag){
		LogUtils.i("Americe", "======1shuju"+list.size());
		
		UserHttpBiz.UserCenterData(getActivity(),mflag,new DResponseCallBack<List<UserCenterSorting>>() {
			
			@Override
			public void Success(List<UserCenterSorting> Result) {
				LogUtils.i("Americe", "======"+list.size());
				// A null result leaves the previous items in place, and a failure changes nothing.
				if(Result!=null){
					if(list!=null&&list.size()>0){
						list.clear();
					}	
					
					// Items are copied in reverse order with their flag set. Flag is false only
					// for items whose text is exactly "不加"; every other item gets true. For
					// example, a reply [A, "不加", C] becomes list [C (true), "不加" (false), A
					// (true)].
					for (int i = Result.size()-1;i>=0;i--) {	
						if(Result.get(i).text.equals("不加"))
							Result.get(i).flag=false;
						else
							Result.get(i).flag=true;
						list.add(Result.get(i));
					}
					adpater.notifyDataSetChanged();
				}
			
			}
			
			@Override
			public void Fail(String ErrMsg) {	
				LogUtils.i("Amrice", "======1shuju"+list.size());
			}
		});
        return list;
		
	}
	
	public void initData(){
		LogUtils.i("chenmo","333333");
		ch_home_my_userid.setOnClickListener(this);
		ch_mypage_touxian.setOnClickListener(this);
		
		// Only the dialog is dismissed when CommonUntil.getNetUil returns true. The else block
		// holds both the initial UI refresh and every callback registration below, so none of
		// these callbacks are set on that path.
		if(CommonUntil.getNetUil(getActivity())){
			AppControl.LoadDialogDimiss();
		}else{
			LogUtils.i("chenmo","44444isLogin"+isLogin);
			if(isLogin){
				reUI();
			}else{
			initDataUI();	
			}
		
		//普通用户登录界面回调
		UserLoginDialog.callback = new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				// Login success does not use the reply text; nickname and account are read back
				// from preferences, so the login dialog must have stored them before calling back.
				String[] returnInfo = Result.split("\\|");
				
					LogUtils.i("Dragon", "登录成功刷新UI");
					ch_home_my_userid.setText(sp.getString("NickName", ""));
					tv_account.setVisibility(View.VISIBLE);
					tv_account.setText("账号:"+sp.getString("UserName",""));
					ch_mypage_touxian.setImageResource(R.drawable.user_img);
					
					reUI();
				
			}
			
			@Override
			public void Fail(String ErrMsg) {
				initDataUI();
			}
		};
		UserLoginDialog.callback1 = new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				
				
			}
			
			@Override
			public void Fail(String ErrMsg) {
				
			}
		};
		//普通用户三方绑定界面
		ThreedBinder.callback = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				LogUtils.i("Dragon", "登录成功刷新UI");
				ch_home_my_userid.setText(sp.getString("NickName", "草花玩家"));
				tv_account.setVisibility(View.VISIBLE);
				tv_account.setText("账号:"+sp.getString("UserName",""));
				ch_mypage_touxian.setImageResource(R.drawable.user_img);
		
				reUI();
			
			}
			
			@Override
			public void Fail(String ErrMsg) {
				initDataUI();
			}
		};
		//普通设置密码界面
		AccountQuestionAcitivity.callback = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				
				handler.sendEmptyMessage(3);
			}
			@Override
			public void Fail(String ErrMsg) {
				
			}
		};
		
		//手机设置安全界面
		AccountByPhoneActivity.callback = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				
				handler.sendEmptyMessage(3);
			
			}
			@Override
			public void Fail(String ErrMsg) {
				
			}
		};
		
		//设置手机登录界面
		AccountPhone.callback = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				RefreshUserCenter();
				
			}
			@Override
			public void Fail(String ErrMsg) {
				
			}
		};
		
		
		// Third-party login success; the default nickname differs from the one used by the binder
		// callback.
		LoginUtilActivity.callback=new DResponseCallBack<String>() {

			
			@Override
			public void Success(String Result) {
				LogUtils.i("Dragon", "第三方登录成功刷新UI");
				ch_home_my_userid.setText(sp.getString("NickName", "草花君"));
				tv_account.setVisibility(View.VISIBLE);
				tv_account.setText("账号:"+sp.getString("UserName",""));
				ch_mypage_touxian.setImageResource(R.drawable.user_img);
				
				reUI();
				
			}
			
			@Override
			public void Fail(String ErrMsg) {

				initDataUI();
			}
		};
		// Quick registration success shows the generic nickname first; reUI then replaces it
		// through message 2 once the balance reply arrives.
		UserRegSMSDialog.callback=new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				ch_home_my_userid.setText("草花玩家");
				tv_account.setVisibility(View.VISIBLE);
				tv_account.setText("账号:"+sp.getString("UserName",""));
				LogUtils.i("zl", "登录成功刷新UI+快速注册"+sp.getString("UserName",""));
			
				ch_mypage_touxian.setImageResource(R.drawable.user_img);
				
				reUI();
			}
			
			@Override
			public void Fail(String ErrMsg) {
			
				initDataUI();
				
			}
		};
		UserRegSMSDialog.callback1 = new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				
				
			}
			
			@Override
			public void Fail(String ErrMsg) {
				
				
			}
		};
		PhoneRegister.callback = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
					
				ch_home_my_userid.setText("草花玩家");
				
				tv_account.setVisibility(View.VISIBLE);
				tv_account.setText("账号:"+sp.getString("UserName",""));
				
				ch_mypage_touxian.setImageResource(R.drawable.user_img);
				
				Log.i("zl", "开始了===="+sp.getString("UserName", ""));
				

				reUI();
			
			}
			@Override
			public void Fail(String ErrMsg) {
				initDataUI();
			}
		};
		PhoneRegister.callback1 = new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				
				
			}
			
			@Override
			public void Fail(String ErrMsg) {
				
				
			}
		};
		//注销成功刷新UI界面
		AppSettingActivity.callback=new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				LogUtils.i("Dragon", "注销成功刷新UI");
				initDataUI();
				ch_mypage_touxian.setImageResource(R.drawable.ch_my_hand_no);
				
			}
			
			@Override
			public void Fail(String ErrMsg) {
				
				
			}
		};
		UserSetNickDialog.callback=new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				ch_home_my_userid.setText(Result);
			}
			
			@Override
			public void Fail(String ErrMsg) {
				
			}
		};
		
		AlipayUtil.callBack = new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				reUI();
			}

			@Override
			public void Fail(String ErrMsg) {

			}
		};
		TenPayUtil.callBack = new DResponseCallBack<String>()
		{
			@Override
			public void Success(String Result)
			{
				reUI();
			}
			
			@Override
			public void Fail(String ErrMsg)
			{
			}
		};
		}
	}
	
	public void reUI(){
		LogUtils.i("chenmo","进来555555"+sp.getString("UserName", "=="));
		// The loading dialog shown here is closed only by message 2, by a failure in
		// RefreshUserCenter or RefreshMoney, or by the offline branch below. Messages 3 and 4
		// leave it open.
		AppControl.LoadDialogShow(getActivity(), "刷新数据...");
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
			AppControl.LoadDialogDimiss();
		}else{	
			Log.i("zl", "2来了");
			// The two requests run independently; neither waits for the other, and their replies
			// reach the Handler in any order.
			RefreshUserCenter();

			RefreshMoney();
		}
	}
	/**
	 * 检查账号安全状态，刷新红点提示
	 */
	
	private void RefreshUserCenter() {
		LogUtils.i("zhouli","进来4"+sp.getString("UserName", "=="));
		// Reads the same "config" file as sp through a separate handle; the user name sent to the
		// server comes from there.
		SharedPreferences sf = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		UserHttpBiz.ToCheckSalf(getActivity(), sf.getString("UserName",""), new DResponseCallBack<String>() {

			@Override
			public void Success(String Result) {
				// The reply is a pipe-separated list. For an account without the isThree marker
				// (empty string), fields 2, 4, 6, 7 and 8 are checked, so at least nine fields are
				// needed; otherwise only 2, 4 and 6.
				String[] returnInfo = Result.split("\\|");

				if(sf.getString("isThree", "")!=null && sf.getString("isThree","").equals("")){
					// If none of the checked fields equals "1", message 4 turns the red dot on; if
					// any one does, message 3 turns it off. For example, "x|y|0|z|0|w|0|0|0" has
					// no "1" in those positions and posts 4.
					if(!returnInfo[2].equals("1")&&!returnInfo[4].equals("1")&&!returnInfo[6].equals("1")&&!returnInfo[7].equals("1")&&!returnInfo[8].equals("1")){
							handler.sendEmptyMessage(4);
							
					}else{
						Log.i("zl", "1来了");
						handler.sendEmptyMessage(3);
					}
				}else{
					if(!returnInfo[2].equals("1")&&!returnInfo[4].equals("1")&&!returnInfo[6].equals("1")){
						handler.sendEmptyMessage(4);
					}
					else{
						Log.i("zl", "1来了");
						handler.sendEmptyMessage(3);
					}
				}
				
			}

			@Override
			public void Fail(String ErrMsg) {
				
					// A failed check is treated like an unsecured account, so the red dot is
					// shown.
					handler.sendEmptyMessage(4);
					AppControl.LoadDialogDimiss();
			}
		});
	}
	private void RefreshMoney() {
		// The reply text is not used. Message 2 reads the Money, Point and Grow values from
		// preferences instead.
		PayHttpBiz.UserMoneyInformation(getActivity(), new DResponseCallBack<String>() {
			
			@Override
			public void Success(String Result) {
				handler.sendEmptyMessage(2);
			}
			
			@Override
			public void Fail(String ErrMsg) {
				// An error text of exactly "0" dismisses the dialog without a toast; any other
				// text is shown to the user.
				if(!ErrMsg.equals("0")){
					Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG).show();
				}
				AppControl.LoadDialogDimiss();
			}
		});
	}
	
	/**
	 * Resets the header to the logged-out state. The cast requires the host to be HomeActivity,
	 * which holds in app mode, where this is called.
	 */
	private void initDataUI() {
		ch_home_my_money.setText("0");
		ch_home_my_jifen.setText("0");
		grow.setText("0");
		
		((HomeActivity) getActivity()).changeRed();
		ch_home_my_userid.setText("请立即登录~~");
		ch_mypage_touxian.setBackgroundResource(R.drawable.ch_my_hand_no);
		tv_account.setVisibility(View.GONE);
		
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				// 后台有任务时的消息，不做处理
			} else if (msg.what == 2) {
				// 刷新草花币
				if(!mSdk.equals("sdk")){
					if(sp.getString("NickName", "")==null||sp.getString("NickName", "").equals("")){
						ch_home_my_userid.setText("草花玩家");
					}else{
						ch_home_my_userid.setText(sp.getString("NickName", ""));
					}
				}
				
				LogUtils.i("lllll",Math.round(sp.getFloat("Money", 0))+"===");
				// Money is rounded and the other two are truncated. For example, Money 12.6 shows
				// "13", while Point 12.6 shows "12".
				ch_home_my_money.setText(Math.round(sp.getFloat("Money", 0))+"");
				ch_home_my_jifen.setText((int)sp.getFloat("Point", 0)+"");
				grow.setText((int)sp.getFloat("Grow", 0)+"");
				tv_account.setVisibility(View.VISIBLE);
				
				
				LogUtils.i("zhouli", "账号"+sp.getString("UserName","=="));
				tv_account.setText("账号:" + sp.getString("UserName", "=="));
				ch_mypage_touxian.setBackgroundResource(R.drawable.user_img);
				AppControl.LoadDialogDimiss();
			}else if(msg.what==3){
				// Grid data may not have arrived yet; with an empty list there is no cell to flag,
				// so the message is dropped.
				if(list.size()==0){
					return;
				}
				if(mSdk.equals("sdk")){
					LogUtils.i("zhouzhou", textSdk.length+"==1111=="+list.size());
					// Clears the flag only when the list has exactly eight items, the same length
					// as the label arrays, so a shorter server list leaves the dot unchanged.
					if(textSdk.length==list.size()){
						LogUtils.i("zhouzhou", "=======111111");
						list.get(5).flag=false;}
				}else{
					if(textSdk.length==list.size())
					list.get(4).flag=false;
				}
								
				adpater.notifyDataSetChanged();
				// The host cast must match the mode: HomeSdkActivity for sdk and HomeActivity for
				// app, or a ClassCastException is thrown.
				if(mSdk.equals("sdk"))
					((HomeSdkActivity)getActivity()).changeRed();
				else
					((HomeActivity)getActivity()).changeRed();
			}else if(msg.what==4){
				if(list.size()==0){
					return;
				}
				// Unlike message 3, there is no length check here, so a non-empty list with fewer
				// than six items (sdk) or five items (app) makes get throw.
				if(mSdk.equals("sdk"))
					list.get(5).flag=true;
				else				
				list.get(4).flag=true;
				adpater.notifyDataSetChanged();
				if(mSdk.equals("sdk"))
					((HomeSdkActivity)getActivity()).changeRedVisible();
				else
					((HomeActivity)getActivity()).changeRedVisible();
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ch_selected_sousuo:
			Intent intent = new Intent(getActivity(),SearchGameActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_setting:
			if(!NetworkUtils.isNetworkAvailable(getActivity())){
				Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新操作！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}
			else if (MyControl.CheckUserLogin(getActivity())) {
				Intent intentMain = new Intent(getActivity(),AppSettingActivity.class);
				getActivity().startActivity(intentMain);
			}
			break;
		case R.id.iv_user_img:
			if(!NetworkUtils.isNetworkAvailable(getActivity())){
				Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新刷新！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}else{
				// The returned login state is ignored; the tap only runs the check's own behavior.
				MyControl.CheckUserLogin(getActivity());
			}
			
			break;
		case R.id.tv_name:
			if(!NetworkUtils.isNetworkAvailable(getActivity())){
				Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新登录！",
						Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}else{
				if (MyControl.CheckUserLogin(getActivity())) {
					// The picker reports back through a static callback that rounds the chosen
					// bitmap's corners with radius 2 before showing it as the avatar.
					SelectImgActivity.callBack = new UserFaceCallBack() {
						
						@Override
						public void Success(Bitmap bitmap) {
							ch_mypage_touxian.setImageBitmap(CommUntil.getRoundedCornerBitmap(bitmap, 2));
						}
					};
					Intent intentMain=new Intent(getActivity(),SelectImgActivity.class);
					getActivity().startActivity(intentMain);
				}
			}
			
			break;
		case R.id.iv_refresh:
			
			Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.img_anim);
			iv_refresh.startAnimation(operatingAnim);
			// The spin animation plays on every tap; a refresh happens only if the stored state or
			// the value captured at startup says the user is logged in.
			if(sp.getBoolean("User_State", false)||isLogin){
				if(!NetworkUtils.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
				}else{
					RefreshUserCenter();
					RefreshMoney();
				}
			}
		
			break;

		case R.id.iv_caohudou:
			Intent intent2=new Intent(getActivity(),IxdeVelDouActivity.class);
			getActivity().startActivity(intent2);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The two switch tables follow the order of textSdk and textApp respectively, so
		// reordering either array requires matching changes here.
		if(mSdk.equals("sdk")){
		switch (position) {
		case 0:
			

			if (mSdk.equals("sdk")) {
				Intent intent12 = new Intent(getActivity(),
						PayActionActivity.class);
				intent12.putExtra("sdk", mSdk);
				LogUtils.i("Amrice", "======1"+mSdk);
				startActivity(intent12);
			}else{
				if (sp.getBoolean("User_State", false)) {
					Intent intent = new Intent(getActivity(),
							PayActionActivity.class);
					getActivity().startActivity(intent);
				} else {
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();

				}
			}
			break;

			// Going back to the app's home screen: it opens HomeActivity on page 0 and closes this
			// activity with result 200.
			case 1:
				Intent intent = new Intent(getActivity(), HomeActivity.class);
				intent.putExtra("page", 0);
				getActivity().startActivity(intent);
				getActivity().setResult(200);
				getActivity().finish();
				break;
			case 2:
				// Opens a chat through the mqqwpa URI handled by the app in packageName, or shows
				// a toast if that app is not installed.
				if(!isApkInstalled(getActivity().getApplicationContext(),packageName)){  
			        Toast.makeText(getActivity().getApplicationContext(),"您还没安装QQ~",Toast.LENGTH_SHORT).show();
			    }else{
			        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+"100000001"+"&version=1";
			        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			    }
				break;
			case 3:
				Log.i("zl", "醉了醉了老早了=="+isLogin);
				// In sdk mode this screen opens without the login check and is told it came from
				// sdk mode.
				if(mSdk.equals("sdk")){
					Intent intent6=new Intent(getActivity(),UpdatePwdActivity.class);
					intent6.putExtra("sdk", "sdk");
					startActivity(intent6);
				}else{
					if(sp.getBoolean("User_State",false)){
						Intent intent6=new Intent(getActivity(),UpdatePwdActivity.class);
						getActivity().startActivity(intent6);
					}else{
						UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
								R.style.MyDialog);
						nlogin.setCanceledOnTouchOutside(false);
						nlogin.show();	
					}
				
				}
				
				break;
			case 4:
				if(mSdk.equals("sdk")){
					Intent intent6=new Intent(getActivity(),MessageActivity.class);
					intent6.putExtra("sdk", mSdk);
					LogUtils.i("Amrice", "======1"+mSdk);
					startActivity(intent6);
				}else{
				if(sp.getBoolean("User_State",false)){
					Intent intent6=new Intent(getActivity(),MessageActivity.class);
					getActivity().startActivity(intent6);
				}else{
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();	
				}
			}
				break;
			case 5: 
				if(mSdk.equals("sdk")){
					Intent intent6=new Intent(getActivity(),AccountSafeByThreeWayActivity.class);
					intent6.putExtra("sdk", mSdk);
					LogUtils.i("Amrice", "======1"+mSdk);
					startActivity(intent6);
				}else{
				if(sp.getBoolean("User_State",false)){
					Intent intent6=new Intent(getActivity(),AccountSafeByThreeWayActivity.class);
					getActivity().startActivity(intent6);
				}else{
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();	
				}
			}
				break;
			// The H5 games entry always requires the stored User_State flag, even in sdk mode.
			case 6: 
				if(sp.getBoolean("User_State",false)){
				Intent intent6=new Intent(getActivity(),H5WebViewActivity.class);
				getActivity().startActivity(intent6);
				}else{
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();	
				}
				break;
				
			// The FAQ page only needs a network connection in sdk mode; the mode string is passed
			// through.
			case 7:
				if(!NetworkUtils.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
					AppControl.LoadDialogDimiss();
				}else{	
					Intent intent1 = new Intent(getActivity(),WebViewActivity.class);
					intent1.putExtra("sdk", mSdk);
					getActivity().startActivity(intent1);
				}
				
				
				break;

			default:
				break;
			}
		}else{	
	
		switch (position) {
		case 0:
			

			if (mSdk.equals("sdk")) {
				Intent intent12 = new Intent(getActivity(),
						PayActionActivity.class);
				intent12.putExtra("sdk", mSdk);
				LogUtils.i("Amrice", "======1"+mSdk);
				startActivity(intent12);
			}else{
				if (sp.getBoolean("User_State", false)) {
					Intent intent = new Intent(getActivity(),
							PayActionActivity.class);
					getActivity().startActivity(intent);
				} else {
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();

				}
			}
			break;

        case 1:
        	if(mSdk.equals("sdk")){
				Intent intent6=new Intent(getActivity(),MessageActivity.class);
				
				LogUtils.i("Amrice", "======1"+mSdk);
				startActivity(intent6);
			}else{
			if(sp.getBoolean("User_State",false)){
				Intent intent6=new Intent(getActivity(),MessageActivity.class);
				getActivity().startActivity(intent6);
			}else{
				UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
						R.style.MyDialog);
				nlogin.setCanceledOnTouchOutside(false);
				nlogin.show();	
			}
		}
			break;
		// Gifts and the download manager open without any login or network check.
		case 2:
			Intent intent1=new Intent(getActivity(),MyGiftActivity.class);
			getActivity().startActivity(intent1);
			break;	
		case 3: 
			Intent intent2=new Intent(getActivity(),DownloadActivity.class);
			getActivity().startActivity(intent2);
			break;	
		case 4:
			if(mSdk.equals("sdk")){
				Intent intent6=new Intent(getActivity(),AccountSafeByThreeWayActivity.class);
				intent6.putExtra("sdk", "sdk");
				startActivity(intent6);
			}else{
			if(sp.getBoolean("User_State",false)){
				Intent intent6=new Intent(getActivity(),AccountSafeByThreeWayActivity.class);
				getActivity().startActivity(intent6);
			}else{
				UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
						R.style.MyDialog);
				nlogin.setCanceledOnTouchOutside(false);
				nlogin.show();	
			}
		}
			break;
		case 5: 
			if(sp.getBoolean("User_State",false)){
			Intent intent6=new Intent(getActivity(),H5WebViewActivity.class);
			getActivity().startActivity(intent6);
			}else{
				UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
						R.style.MyDialog);
				nlogin.setCanceledOnTouchOutside(false);
				nlogin.show();	
			}
			break;
			
		case 6: 
			if(!isApkInstalled(getActivity().getApplicationContext(),packageName)){  
		        Toast.makeText(getActivity().getApplicationContext(),"您还没安装QQ~",Toast.LENGTH_SHORT).show();
		    }else{
		        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+"100000001"+"&version=1";
		        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		    }
			break;
		// In app mode the FAQ entry needs both a network connection and a stored login.
		case 7:
			if(!NetworkUtils.isNetworkAvailable(getActivity())){
				Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新登录！", Toast.LENGTH_SHORT).show();
				AppControl.LoadDialogDimiss();
			}else{	
				if(sp.getBoolean("User_State", false)){
				Intent intent = new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("sdk", mSdk);
				getActivity().startActivity(intent);
				}else{
					UserLoginDialog nlogin = new UserLoginDialog(getActivity(),
							R.style.MyDialog);
					nlogin.setCanceledOnTouchOutside(false);
					nlogin.show();	
				}
			}
			
			
			break;

		default:
			break;
		}}
		
	}
	
	 /**
	  * 检查手机上是否安装了指定的软件
	  * @param packageName 应用包名
	  */  
    public final static boolean isApkInstalled(Context context, String packageName) {  
        // getApplicationInfo throws NameNotFoundException for an unknown package name, so reaching
        // the next line means the package was found.
        boolean installed = false;  
        try {  
            context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES );  
            installed = true;  
        } catch(PackageManager.NameNotFoundException e) {  
            installed = false;  
        }  
        return installed;  
    } 
    
	
	
}
