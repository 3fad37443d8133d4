/*
 * Builds the forum home tab: it shows grids of events and tasks, a list of gifts, and one lottery
 * banner image. initView finds the widgets and routes every clickable one to this fragment's
 * onClick. initData then fetches a ForumModel through InfoHttpBiz and fills those widgets from it.
 * Both steps run only the first time the view is built. Later calls to onCreateView hand back the
 * same cached rootView, so the loaded data stays on screen.
 */
package com.ixdevel.games.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.biz.http.InfoHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.download.util.NetworkUtils;
import com.ixdevel.games.model.ForumModel;
import com.ixdevel.games.utils.MyGridView;
import com.ixdevel.games.views.adapter.TForunAdapter;
import com.ixdevel.games.views.adapter.TForunGiftListAdapter;
import com.ixdevel.games.views.common.SearchGameActivity;
import com.ixdevel.games.views.forum.ActiveDefaultActivity;
import com.ixdevel.games.views.forum.GiftActivity;
import com.ixdevel.games.views.my.AppSettingActivity;
import com.lidroid.xutils.BitmapUtils;

public class TForumPage extends Fragment implements View.OnClickListener {

    MyGridView gv_remen;
    GridView gv_renwu;
    ListView gift_duihuan_listview;
    ImageView image_choujiang;
    BitmapUtils bitmapUtils;
    View rootView;
    ImageView pit_action;
    ImageView pit_getmoney;
    ImageView ch_home_mulititude_pit_gift;
    ImageView iv_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView already exists, it may still belong to the container it was last attached
        // to. It must be detached before it is returned, because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(
                    R.layout.ixdevel_forum_layout, container, false);

            // This, together with initView and initData, runs only on this branch, so it happens
            // once for each fragment instance and not each time the view is recreated.
            AppControl.addActivityApp(getActivity());
            initView();
            initData();
        }
        return rootView;
    }

    public void initView() {

        // Every lookup goes through rootView, so this must run after inflation. initData relies on
        // the fields set here, so they must be assigned before it runs.
        gv_remen = (MyGridView) rootView.findViewById(R.id.ch_home_multitude_gridview_remen);
        gv_renwu = (GridView) rootView.findViewById(R.id.ch_home_multitude_gridview_rewu);
        gift_duihuan_listview = (ListView) rootView.findViewById(R.id.ch_home_m_linearlayout_gift_duihuan_listview);
        pit_action = (ImageView) rootView.findViewById(R.id.ch_home_mulititude_pit_action);
        pit_getmoney = (ImageView) rootView.findViewById(R.id.ch_home_mulititude_pit_getmoney);
        image_choujiang = (ImageView) rootView.findViewById(R.id.ch_home_multitude_image_choujiang);
        iv_setting=(ImageView)rootView.findViewById(R.id.iv_setting);
        ch_home_mulititude_pit_gift=(ImageView) rootView.findViewById(R.id.ch_home_mulititude_pit_gift);
        TextView allaction =(TextView) rootView.findViewById(R.id.ch_home_multitude_layout_allaction);
        TextView allrenwu =(TextView) rootView.findViewById(R.id.ch_home_multitude_layout_allrenwu);
        ImageView choujiang =(ImageView) rootView.findViewById(R.id.ch_home_mulititude_pit_choujiang);
        bitmapUtils = new BitmapUtils(getActivity());
        TextView choujang_tab=(TextView) rootView.findViewById(R.id.choujang_tab);
        TextView gift_tab=(TextView) rootView.findViewById(R.id.gift_tab);
        gift_tab.setOnClickListener(this);
        choujang_tab.setOnClickListener(this);
        allaction.setOnClickListener(this);
        allrenwu.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ch_home_mulititude_pit_gift.setOnClickListener(this);
        pit_action.setOnClickListener(this);
        pit_getmoney.setOnClickListener(this);
        image_choujiang.setOnClickListener(this);
        choujiang.setOnClickListener(this);
        ImageView iv_sousuo=(ImageView)rootView.findViewById(R.id.ch_selected_sousuo);
        iv_sousuo.setOnClickListener(this);
    }

    /**
     * Loads forum content once and fills the widgets. If no network is available, it shows a toast
     * and returns without making a request. In that case the grids stay empty until a new fragment
     * instance is built.
     */
    public void initData() {
        //判断网络是否可用，网络不可用，直接跳出
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "网络异常，请检查您的网络后重新加载！", Toast.LENGTH_SHORT).show();
            return;
        }

        InfoHttpBiz.ForumADInfo(new DResponseCallBack<ForumModel>() {
            @Override
            public void Success(ForumModel models) {
                // The response arrives asynchronously, possibly after the fragment has been
                // detached. With no activity there is no context for the adapters, so the result
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                gv_remen.setFocusable(false);
                gv_renwu.setFocusable(false);
                gift_duihuan_listview.setFocusable(false);
                // models.huodong feeds gv_remen and models.renwu feeds gv_renwu. Both use the same
                // adapter class and differ only in the third argument.
                gv_remen.setAdapter(new TForunAdapter(getActivity(), models.huodong,1));
                gv_renwu.setAdapter(new TForunAdapter(getActivity(), models.renwu,2));
                gift_duihuan_listview.setAdapter(new TForunGiftListAdapter(getActivity(),models.gift));
                image_choujiang.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the first lottery entry's image is shown. With an empty list,
                // image_choujiang keeps whatever the layout gave it.
                if (models.choujiang.size() > 0) {
                    bitmapUtils.display(image_choujiang, models.choujiang.get(0).Img);
                }
            }

            @Override
            public void Fail(String ErrMsg) {
                // Failure messages come from InfoHttpBiz and are shown as they are, unless the
                // fragment has already been detached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch pairs an image with its matching text or tab, so either one leads to the
        // same place. The first two branches only show the same "coming soon" toast.
        if (v.getId() == R.id.ch_home_mulititude_pit_getmoney||v.getId() == R.id.ch_home_multitude_layout_allrenwu) {
            Toast.makeText(getActivity(), "技术大大正在赶工中，敬请期待~", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.ch_home_mulititude_pit_choujiang||v.getId()==R.id.choujang_tab){
            Toast.makeText(getActivity(), "技术大大正在赶工中，敬请期待~", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.ch_home_mulititude_pit_action ||v.getId()==R.id.ch_home_multitude_layout_allaction){
            Intent intent = new Intent(getActivity(), ActiveDefaultActivity.class);
            getActivity().startActivity(intent);
        }else if(v.getId() == R.id.ch_home_mulititude_pit_gift ||v.getId()==R.id.gift_tab){
            Intent intent = new Intent(getActivity(), GiftActivity.class);
            getActivity().startActivity(intent);
            //搜索
        }else if(v.getId() == R.id.ch_selected_sousuo){
            Intent intent = new Intent(getActivity(), SearchGameActivity.class);
            getActivity().startActivity(intent);
        }
        //用户设置
        else if (v.getId() == R.id.iv_setting){
            // The settings screen opens only when CheckUserLogin returns true. Otherwise this
            // method does nothing further.
            if (MyControl.CheckUserLogin(getActivity())) {
                Intent i = new Intent(getActivity(),
                        AppSettingActivity.class);
                getActivity().startActivity(i);
            }
        }
    }
}
