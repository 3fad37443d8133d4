/*
 * Feeds a ViewPager of top banner images. The constructor builds one full-size, FIT_XY ImageView
 * per AdModel and starts its image load. It gives each view a TopOnClikListenter with that ad's ID
 * and DownUrl and keeps the views in ivs. instantiateItem and destroyItem then add and remove
 * those same views by position, so pages are created once and reused.
 */
package com.ixdevel.games.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevel.games.model.AdModel;
import com.ixdevel.games.utils.LogUtils;
import com.ixdevel.games.views.common.TopOnClikListenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草花页面顶部轮播ViewPager适配器
* @Description: TODO<草花页面顶部轮播ViewPager适配器>

 */
public class CChoiceViewPageAdapter extends PagerAdapter {
	
	Context context;
	List<AdModel>game_model;
	 // 声明 BitmapUtils
	BitmapUtils bitmapUtils;
	//创建一个ImageView集合
	List<ImageView>ivs=new ArrayList<ImageView>();
		TextView tv;
	/**
	 * TODO<CChoiceViewPageAdapter构造器>
	 * @param top
	 */
	public CChoiceViewPageAdapter(Context context,List<AdModel>top,TextView tv) {
		this.context=context;
		this.game_model=top;
		// 初始化 BitmapUtils
		bitmapUtils = new BitmapUtils(context);
		this.tv=tv;
		// ivs index i matches top index i, and getCount reads game_model, so the list must keep
		// its length after construction or positions will not match ivs.
		for (int i = 0; i < top.size(); i++) {
			//创建ImageView
			ImageView iv = new ImageView(context);
			// 设置显示的大小
			LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			//设置大小
			iv.setLayoutParams(rl);
			//加载图片,后台返回的
			LogUtils.i( "zhouzhou",  "====="+top.get(i).Img);
			bitmapUtils.display(iv, top.get(i).Img);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new TopOnClikListenter(context,top.get(i).ID,top.get(i).DownUrl));
			//将iv,添加到集合中
			ivs.add(iv);
		
		}
	}

	//获取当前集合的长度
		@Override
		public int getCount() {
			return game_model.size();
		}

		//判断是否是从对象生成视图
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return arg0==arg1;
		}
		
		//循环利用视图
		//position :销毁的位置
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			//从容器(ViewPager)移出指定的位置的图片
			container.removeView(ivs.get(position));
		}

		//真正创建视图的对象，需要有一个容器:viewPager容器
		//position :对应的位置
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance comes back each time its page is shown, so destroyItem must
			// have removed it first; Android refuses to add a view that still has a parent.
			container.addView(ivs.get(position),0);//向容器存放View
			return ivs.get(position);
			}

}
