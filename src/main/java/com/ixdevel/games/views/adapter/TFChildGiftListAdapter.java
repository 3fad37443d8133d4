/*
 * Binds each gift in a list to a freshly inflated row that shows the game icon, the game and gift
 * names, the gift contents and the point cost, and wires the row's button to open
 * ToGetgiftActivity for that gift. getView inflates a new view on every call instead of reusing
 * the recycled one, so no state carries over between rows. The cost text is built as a two-colour
 * span. The button's label and background depend on the gift's remaining count CNum.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevel.games.apps.R;
import com.ixdevel.games.controls.MyControl;
import com.ixdevel.games.model.FGiftModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.ToGetgiftActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 发现模块 推荐 礼包列表 子item
 */
public class TFChildGiftListAdapter extends BaseAdapter{
    private Context context;
    private List<FGiftModel> models;
    BitmapUtils bitmapUtils;
    Handler handler;
    /**
     * Overwritten on each getView call, so it holds the Game_ID of whichever row was bound most
     * recently rather than that of any particular row.
     */
    String GameId;
    private String gid;
    public TFChildGiftListAdapter(Context context,List<FGiftModel> models,Handler handler) {
        this.context = context;
        this.models = models;
        bitmapUtils = new BitmapUtils(context);
        this.handler = handler;
    }
    
    public int getCount() {
        return models.size();
    }

    public Object getItem(int position) {
        return models.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View v, ViewGroup parent) {
        // A new view is inflated for every position and the passed-in view is ignored, so no
        // holder lookup or reset of an earlier row's state is needed.
        v = View.inflate(context, R.layout.ixdevel_f_gift_view, null);
        final FGiftModel fGiftModel;
        //游戏图标
        ImageView icon = (ImageView) v.findViewById(R.id.ixdevel_f_gift_icon);
        fGiftModel = models.get(position);
        bitmapUtils.display(icon, fGiftModel.ListImg);
        GameId = fGiftModel.Game_ID;
        LogUtils.i("Liter", "GameId===========asdf asdf asf sadf============"+GameId);
        //游戏名称 和 包名
        TextView name = (TextView) v.findViewById(R.id.ixdevel_f_gift_name);
        name.setText(fGiftModel.GameName+"-"+fGiftModel.Name);
        //礼包内容
        TextView d1 = (TextView) v.findViewById(R.id.ixdevel_f_gift_d1);
        d1.setText("礼包内容："+fGiftModel.Description);
        //花费 积分
        TextView d2 = (TextView) v.findViewById(R.id.ixdevel_f_gift_d2);
        // SalePoint is a string that may carry a fraction; parsing it as a float and casting
        // truncates toward zero, so "12.9" shows 12, and a non-numeric value throws
        // NumberFormatException out of getView.
        int point = (int)Float.parseFloat(fGiftModel.SalePoint);
        SpannableString ss = new SpannableString("花费:"+point+"积分");
        // Index 3 is the length of the "花费:" prefix, so that prefix is grey and the rest is red:
        // in "花费:100积分" (length 8) the red span runs from 3 to 8.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ch_grey)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 3, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        d2.setText(ss);
        //领取按钮
        Button pit = (Button) v.findViewById(R.id.ch_mc_r_c_tab);
        int cNum = models.get(position).CNum;
        // With no codes left the button turns grey and reads "淘号"; otherwise it keeps the layout's
        // own label with the selector background, which stays correct because the view is always
        // freshly inflated.
        if (cNum ==0 ) {
            pit.setBackgroundResource(R.drawable.shape_btn_color2);
            pit.setText("淘号");
        }else {
            pit.setBackgroundResource(R.drawable.get_gift_button_selector);
        }
        //淘号 按钮事件
        pit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is launched unless the login check returns true.
                if(!MyControl.CheckUserLogin(context)){
                    return;
                }
                Intent intent = new Intent(context, ToGetgiftActivity.class);
                // The gift's Game_ID and ID come from the final fGiftModel captured for this
                // position, so each row's listener opens its own gift.
                intent.putExtra("GameID", fGiftModel.Game_ID);
                intent.putExtra("giftId", fGiftModel.ID);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }            
        });
        return v;
    }
    

}
