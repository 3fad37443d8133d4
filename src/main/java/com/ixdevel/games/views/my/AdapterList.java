/*
 * Lists downloaded apps that are still installed, each row with an open and a delete button. The
 * constructor keeps only records whose Backpage package is installed. Delete opens the system
 * uninstall screen and starts a thread that polls a static flag. UnLoadReceiver sets that flag
 * when the removed package matches the one last chosen. The thread then posts message 5 with the
 * row position to this adapter's handler, which removes the row and refreshes. Install and removal
 * broadcasts also notify activityHandler with codes 17 and 18.
 */
package com.ixdevel.games.views.my;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.download.modal.DownloadDetail;
import com.ixdevel.games.download.modal.DownloadRecord;
import com.ixdevel.games.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterList extends BaseAdapter {

    /**
     * Holds only entries whose package passed checkApkExist at construction. The handler removes
     * rows from it by index.
     */
    private List<DownloadDetail> lists = new ArrayList<DownloadDetail>();
    Handler activityHandler;
    private Context context;

    public AdapterList(List<DownloadRecord> success, Context context, Handler handler) {
        activityHandler=handler;
        this.context = context;
        for (int k = 0; k < success.size(); k++) {
            DownloadDetail bean =
                    DownloadRecord.getDownloadDetail(success.get(k));
            // Records with a null or empty Backpage, or a package that is not installed, are
            // skipped. A list of three records with one uninstalled app therefore shows two rows.
            if (checkApkExist(context, bean.Backpage)) {
                lists.add(bean);
            }

        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DownloadDetail detail = lists.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.demo_download_list_item_adapter, null, false);
        TextView btn = (TextView) view.findViewById(R.id.btn);
        btn.setBackgroundResource(R.drawable.open);
        TextView removebtn = (TextView) view.findViewById(R.id.deletebtn);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView percent = (TextView) view.findViewById(R.id.percent);
        ImageView appPic = (ImageView) view.findViewById(R.id.appPic);
        Picasso.with(context).load(detail.HomeIcon)
                .error(R.drawable.placeholder_fail)
                .into(appPic);
        percent.setText(detail.Summary);
        title.setText(detail.Title);
        // handler here is this adapter's private Handler field, not activityHandler. Each listener
        // remembers the row position it was bound with.
        removebtn.setOnClickListener(new OutClickListener(context,detail, position, handler, lists));
        //打开app
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    Intent openApp = new Intent();
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity. startActivity then throws, and the catch only logs it.
                    openApp = packageManager.getLaunchIntentForPackage(detail.Backpage);
                    context.startActivity(openApp);
                } catch (Exception e) {
                    LogUtils.d("message", "打开失败");
                    e.printStackTrace();
                }
            }
        });
        return view;
    }



    // 这里context这个activity对象是用于获取PackageManager的，这个PackageManager是用于管理apk包的获取删除等操作，具体的使用可以官网api
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class OutClickListener implements View.OnClickListener{
        private DownloadDetail detail;
        private Context context ;
        int position;
        Handler handler;
        /**
         * name, tag and waiting are static, so every row's listener shares them. Only the most
         * recently clicked package is matched against removal broadcasts.
         */
        private static String name;
        static boolean tag=false;
        static Thread waiting;


        public OutClickListener(){
        }
        public OutClickListener(Context context,final DownloadDetail detail, int position, Handler handler,List<DownloadDetail> lists){
            this.detail = detail;
            this.context = context ;
            this.position=position;
            this.handler = handler;

        }

        @SuppressLint("UseValueOf")
        @Override
        public void onClick(View v) {
            // name is recorded before the uninstall screen opens, so a removal broadcast that
            // arrives later can be compared with it.
            name = detail.Backpage;

            // 等待卸载广播置位后通知列表移除该项；再次点击删除时结束上一次的等待
            if (waiting != null) {
                waiting.interrupt();
            }
            // The thread checks tag every 500 ms until it is set or the thread is interrupted. For
            // example, if the broadcast comes 1.2 s after the click, the message is sent at about
            // the 1.5 s check.
            waiting = new Thread(new Runnable() {

                @Override
                public void run() {
                    while(true){
                        try {
                            Thread.sleep(500);
                            if (tag) {
                                Message mess = new Message();
                                mess.what = 5;
                                Integer i = new Integer(position);
                                mess.obj = i;
                                handler.sendMessage(mess);
                                // tag is cleared right after sending, so the next deletion waits
                                // for its own broadcast.
                                tag =false;
                                break;
                            }
                        } catch (InterruptedException e) {
                            break;
                        }

                    }
                }
            });
            waiting.start();

            Intent i = new Intent();
            // The "package:" scheme plus the package name identifies which app the system DELETE
            // action should offer to uninstall.
            Uri uri = Uri.parse("package:" + detail.Backpage);
            i.setAction("android.intent.action.DELETE");
            i.setData(uri);
            context.startActivity(i);
        }
    }



    /**
     * Inner class, so it can reach activityHandler and must be created from an adapter instance.
     * Removal broadcasts always send 18. Install broadcasts always send 17.
     */
    public class UnLoadReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context arg0, Intent intent) {
            LogUtils.e("Dragon", "收到的广播通知："+intent.getAction());
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
                // The data string has the form "package:<name>". For example,
                // "package:com.foo.bar" splits at ':' to give "com.foo.bar".
                String packageName = intent.getDataString().split(":")[1];
                LogUtils.i("Dragon","当前包名："+arg0.getPackageName());
                LogUtils.i("Dragon","截取包名："+packageName);

                LogUtils.i("Dragon","Name："+OutClickListener.name);

                if(packageName.equals(OutClickListener.name)){
                    OutClickListener.tag=true;
                }
                activityHandler.sendEmptyMessage(18);
            }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
                LogUtils.i("test","安装包名包名：");
                // An install sets the tag flags of both DownloadActivity click listeners at once,
                // before notifying the activity.
                DownloadActivity.BtnClickListener.tag = DownloadActivity.OnBtnClickListener.tag = true;
                activityHandler.sendEmptyMessage(17);
            }
        }

    }
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 5){
            int i = (Integer)msg.obj;
            LogUtils.i("test","iiiii==>"+i);
                // i is an int, so this calls List.remove(int) and removes by index, not by value.
                // The index is the position the row had when its view was bound.
                lists.remove(i);
                // After removing the row, "remove_action" is broadcast and the list is redrawn.
                context.sendBroadcast(new Intent().setAction("remove_action"));
                notifyDataSetChanged();
        }
    };

};
}
