/*
 * Shows a paged game list from GameHttpBiz.GameTopList, requested with list type "2" and the
 * channel id from AppControl.SourceID, in an XListView with pull-to-refresh and load-more. The
 * root view is inflated once and reused when the fragment's view is created again. The data list
 * is shared by the initial load, refresh and load-more, and the adapter is rebuilt over it after
 * each initial load. Every request post-increments page, so page names the next page to fetch, and
 * Fail steps it back. Once a response is past the last page or empty, load-more is set to
 * isHidden() until refresh switches it back on.
 */
package com.ixdevel.games.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.GameHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.GameModel;
import com.ixdevel.games.utils.Common;
import com.ixdevel.games.utils.CommonUntil;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.utils.SharedPreferencesUtil;
import com.ixdevel.games.views.adapter.CChoiceChildListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankPageFragment extends Fragment implements XListView.IXListViewListener {

    protected static final int SUCCESS_GET_DATA = 0x00;
    protected static final int OVER_GET_DATA = 0x01;
    TextView tv;
    View rootView;
    XListView xListView;

    CChoiceChildListAdapter adapter;

    Handler mHandler;

    /**
     * Page cursor: after each request it is one above the page just asked for.
     */
    public int page = 1;

    private long sourceID;

    private List<GameModel> data = new ArrayList<GameModel>();

    int TotalPage = 1;
    int TotalRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached root requires removing it from its old parent, because a view can
        // have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.tab_all_activity_layout,
                    container, false);
            // The channel id is captured once, when the view is first built, and is used by every
            // request of this fragment.
            sourceID = AppControl.SourceID;
            LogUtils.i("Liter", "SourceID===渠道ID====>>>>>>>" + sourceID);
            xListView = (XListView) rootView.findViewById(R.id.tuijian_listView1);
            xListView.setPullLoadEnable(true);
            xListView.setXListViewListener(this);
            mHandler = new Handler();
            inIntData();
        }
        return rootView;
    }


    private void inIntData() {
        AppControl.LoadDialogShow(getActivity(), "数据加载中...");
        boolean noNetwork = CommonUntil
                .getNetUil(getActivity());
        // A true result from getNetUil skips the request and only closes the dialog, leaving page
        // unchanged.
        if (noNetwork) {
            AppControl.LoadDialogDimiss();
        } else {
            // Post-increment: page is requested and page is left one higher, so a first load after
            // refresh asks for page 1.
            GameHttpBiz.GameTopList("2", page++, sourceID,
                    new DResponseCallBack<List<GameModel>>() {

                        @Override
                        public void Success(List<GameModel> gamemodels) {

                            // The page is appended to data, and then a new adapter is set over the
                            // same list, which replaces the empty view left by a refresh.
                            data.addAll(gamemodels);
                            adapter = new CChoiceChildListAdapter(
                                    getActivity(), data, 1, tv);
                            xListView.setAdapter(adapter);
                            AppControl.LoadDialogDimiss();
                        }


                        @Override
                        public void Fail(String ErrMsg) {

                            Toast.makeText(getActivity(), ErrMsg,
                                    Toast.LENGTH_SHORT).show();
                            AppControl.LoadDialogDimiss();
                        }
                    });
        }

    }

    @Override
    public void onRefresh() {
        // A zero delay still defers the reset to a later turn of the main thread's message loop.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                data.clear();
                // Resetting page to 1 here lets the post-increment in inIntData request page 1 and
                // leave page at 2.
                page = 1;
                // Load-more was turned off at the last page; the list starts again at page 1.
                xListView.setPullLoadEnable(true);
                inIntData();
                // onLoad runs right after the request is sent, so the refresh header stops before
                // the response arrives; notifyDataSetChanged shows the cleared list until Success
                // sets a new adapter.
                onLoad();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    @Override
    public void onLoadMore() {
        boolean isNetworkAvailable = NetworkUtils
                .isNetworkAvailable(getActivity());
        // Without a network only a toast is shown; no request is sent, so page is not advanced.
        if (!isNetworkAvailable) {
            Toast.makeText(getActivity(), "网络异常，请检查您的网络后重新加载！",
                    Toast.LENGTH_SHORT).show();

        } else {
            // Post-increment again, so page already points past this request when the response is
            // handled.
            GameHttpBiz.GameTopList("2", page++,
                    sourceID,
                    new DResponseCallBack<List<GameModel>>() {


                        @Override
                        public void Success(List<GameModel> gamemodels) {
                            if (gamemodels.size() > 0) {
                                // Items are kept only while the page just requested (page - 1) is not
                                // above the TotalPage string of the first item; a non-numeric value
                                // throws here.
                                if (page - 1 <= Integer.valueOf(gamemodels
                                        .get(0).TotalPage)) {
                                    // Example: with page 4 before the call, page 4 is requested
                                    // and page becomes 5; 5 - 1 = 4 is above TotalPage "3", so the
                                    // items are dropped and the last-page branch runs instead.
                                    data.addAll(gamemodels);
                                    // onLoad stops the indicators at once; after 1000 ms the
                                    // posted task calls notifyDataSetChanged and onLoad again.
                                    onLoad();
                                    // 一秒刷新
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                            onLoad();
                                        }
                                    }, 1000);
                                } else {
                                    Toast.makeText(getActivity(),
                                            "已加载至最后一页",
                                            Toast.LENGTH_SHORT).show();
                                    onLoad();
                                    // isHidden() is false while the fragment is shown, so
                                    // load-more is normally turned off here until the next
                                    // refresh.
                                    xListView.setPullLoadEnable(isHidden());

                                }
                            } else {
                                Toast.makeText(getActivity(), "已加载至最后一页",
                                        Toast.LENGTH_SHORT).show();
                                xListView.stopLoadMore();
                                // An empty page ends paging the same way as a page past TotalPage,
                                // switching load-more to isHidden().
                                xListView.setPullLoadEnable(isHidden());
                            }
                        }


                        @Override
                        public void Fail(String ErrMsg) {

                            // A failure stops the footer and steps page back, so the next load-more
                            // asks for the same page again.
                            page--;
                            xListView.stopLoadMore();
                            Toast.makeText(getActivity(), ErrMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Stops both pull indicators, saves Common.getDate() under the "saveData" preference key, and
     * reads it back as the header's refresh time; the "" prefix turns the stored object into a
     * String.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        SharedPreferencesUtil.saveData(getActivity(), "saveData", Common.getDate());
        xListView.setRefreshTime("" + SharedPreferencesUtil.getData(getActivity(), "saveData", ""));
    }

}
