/*
 * Lists the games of one category six at a time in a pull-to-refresh XListView. onCreate reads the
 * title, category ID and Type from the intent extras and triggers the first load. onRefresh
 * restarts from page 1, and onLoadMore asks for the next page. All requests share the page counter
 * and the data list the adapter displays, so new pages grow that same list and
 * notifyDataSetChanged redraws it. onLoad ends the list's refresh and load-more states and stamps
 * the refresh time.
 */
package com.ixdevel.games.views.choice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameClassModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.CChoiceCCListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据游戏分类查询游戏
 */
public class GameTypeActivity extends Activity implements XListView.IXListViewListener {
    Context context = this;
    XListView lv;
    private TextView tv;
    private List<GameClassModel> data = new ArrayList<GameClassModel>();
    /**
     * Next page to request. Each request sends the current value and then advances it, so after
     * the first load it is 2.
     */
    public int page = 1;
    /**
     * Page size sent with every request; the six-record threshold in initData matches it.
     */
    private int pageSize = 6;
    Handler mHandler;
    private CChoiceCCListAdapter adapter;
    private String text;
    private String iD;
    private String type;
    private ImageView retrun;
    private String TotalRecord;
    private SharedPreferences sp;
    private View footer;
    private long sourceID;
    int TotalPage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdevel_my_gift_layout);
        AppControl.addActivityApp(this);
        // Source ID copied once from AppControl and sent with every list request.
        sourceID = AppControl.SourceID;
        retrun = (ImageView) findViewById(R.id.ch_ImageView_retrun_icon);
        retrun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        text = getIntent().getStringExtra("Text");
        iD = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("Type");

        lv = (XListView) findViewById(R.id.ch_home_my_child_gift_listview);
        lv.setBackgroundResource(R.color.ch_white);
        lv.setSelector(R.color.ch_white);
        lv.setPullLoadEnable(true);
        lv.setXListViewListener(this);
        tv = (TextView) findViewById(R.id.ch_my_title_name);
        // Without both a title and an ID, no request is made and the list stays empty. Type isn't
        // checked here, yet initData passes it to Integer.parseInt, which throws
        // NumberFormatException on null or non-numeric text; ClassPage sends "1".
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(iD)) {
            tv.setText(text);
            initData(type, iD);
        }

        mHandler = new Handler();

    }

    public void initData(String Type, String ID) {
        LogUtils.i("Dragon", "进入到分类列表");
        AppControl.LoadDialogShow(context, "数据加载中...");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
            AppControl.LoadDialogDimiss();
        } else {
            // page++ sends the current page and then advances the counter: page 1 is requested and
            // page becomes 2.
            GameHttpBiz.GameTypeListToList2(Integer.parseInt(Type), ID, page++, pageSize, sourceID, new DResponseCallBack<List<GameClassModel>>() {

                @Override
                public void Success(List<GameClassModel> Result) {
                    data.addAll(Result);
                    // TotalRecord is read from the first item; an empty result has no records.
                    LogUtils.i("Liter", "Result.get(i).TotalRecord)========游戏数量=======" + (Result.isEmpty() ? 0 : Result.get(0).TotalRecord));
                    // With six or fewer records, everything fits in the first page, so
                    // pull-to-load and pull-to-refresh are turned off; an empty result takes the
                    // same path. For example, a TotalRecord of "4" disables both, while "20"
                    // leaves paging on.
                    if (Result.isEmpty() || Integer.parseInt(Result.get(0).TotalRecord) <= 6) {
                        lv.setVisibility(View.VISIBLE);
                        lv.setAdapter(new CChoiceCCListAdapter(context, data, tv));
                        lv.setPullLoadEnable(false);
                        lv.setPullRefreshEnable(false);
                        AppControl.LoadDialogDimiss();
                    }

                    // In both cases the adapter kept in this field is the one onRefresh and
                    // onLoadMore notify, since they change the shared data list it shows.
                    adapter = new CChoiceCCListAdapter(context, data, tv);
                    lv.setAdapter(adapter);
                    AppControl.LoadDialogDimiss();
                }

                @Override
                public void Fail(String ErrMsg) {
                    Toast.makeText(context, ErrMsg, Toast.LENGTH_LONG).show();
                    AppControl.LoadDialogDimiss();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Posting with zero delay runs the reset on a later pass of the message loop, not inside
        // the XListView callback.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clearing data and resetting page to 1 before initData makes the reload start
                // from the first page into an empty list. Pull-load is re-enabled in case an
                // earlier last-page check turned it off.
                data.clear();
                page = 1;
                lv.setPullLoadEnable(true);
                initData(type, iD);
                // onLoad runs right after the request is sent, so the refresh indicator stops
                // before the response arrives.
                onLoad();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }, 0);

    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
        } else {
            // Uses the same page counter as initData, so pages continue from wherever the last
            // request left off.
            GameHttpBiz.GameTypeListToList2(Integer.parseInt(type), iD, page++, pageSize, sourceID,
                    new DResponseCallBack<List<GameClassModel>>() {

                        @Override
                        public void Success(List<GameClassModel> Result) {
                            // An empty page ends paging the same way as a failed TotalPage check
                            // below.
                            if (Result.size() > 0) {
                                LogUtils.i("Liter", "页数==============" + Result.get(0).TotalPage);
                                // page was advanced when this request was sent, so here it is one
                                // more than the page just returned. TotalPage comes from the first
                                // item as a string.
                                if (page - 1 <= Integer.valueOf(Result.get(0).TotalPage)) {
                                    // Worked example with TotalPage "3": the load that sends page
                                    // 3 sees page 4 here, 3 <= 3 holds and the items are appended.
                                    // The next load sends 4, 4 <= 3 fails, and paging is turned
                                    // off.
                                    data.addAll(Result);
                                    onLoad();
                                    // The adapter is notified after a one-second delay and onLoad
                                    // runs again then, so the load-more footer is stopped both at
                                    // once and after the redraw.
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {

                                            adapter.notifyDataSetChanged();
                                            onLoad();
                                        }
                                    }, 1000);
                                } else {
                                    Toast.makeText(context, "已加载至最后一页", Toast.LENGTH_SHORT).show();
                                    lv.stopLoadMore();
                                    lv.setPullLoadEnable(false);
                                }
                            } else {
                                Toast.makeText(context, "已加载至最后一页2", Toast.LENGTH_SHORT).show();
                                lv.stopLoadMore();
                                lv.setPullLoadEnable(false);
                            }
                        }

                        @Override
                        public void Fail(String ErrMsg) {
                            // page was already advanced when the request was sent, so the next
                            // load-more asks for the page after the one that failed.
                            Toast.makeText(context, ErrMsg, Toast.LENGTH_LONG).show();

                        }
                    });
        }
    }

    /**
     * Stops both list animations and saves the current date from Common.getDate under the
     * "saveData" key. It then reads that value back and shows it as the list's last refresh time.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        //设置时间
        SharedPreferencesUtil.saveData(context, "saveData", Common.getDate());
        lv.setRefreshTime("" + SharedPreferencesUtil.getData(context, "saveData", ""));
    }

}
