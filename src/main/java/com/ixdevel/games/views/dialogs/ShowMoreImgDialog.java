/*
 * Full-screen swipeable image viewer. The constructor builds one ImageView per entry in list and
 * has BitmapUtils load each entry into it. onCreate installs a ViewPager whose adapter reuses
 * those prebuilt views and opens on index.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowMoreImgDialog extends Dialog {
	ViewPager viewpage;
	int index = 0;
	List<ImageView> ivs = new ArrayList<ImageView>();
	Context context;
	List<String> list;
	BitmapUtils bitmapUtils;

	public ShowMoreImgDialog(Context context, int theme, int index,
			List<String> list) {
		super(context, theme);
		this.context = context;
		this.list = list;
		this.index = index;
		// All images start loading at construction, before the dialog is shown.
		bitmapUtils = new BitmapUtils(context);
		int leng = list.size();
		// ivs.get(i) always matches list.get(i); the adapter depends on that, so list must not
		// change after construction.
		for (int i = 0; i < leng; i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			iv.setLayoutParams(rll);

			bitmapUtils.display(iv, list.get(i));
			ivs.add(iv);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewpage = new ViewPager(context);
		setContentView(viewpage);
		// Pages are the prebuilt views themselves, so isViewFromObject is an identity check.
		viewpage.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes only the view from its container; the ImageView stays in ivs and is
				// added again when the page comes back.
				container.removeView(ivs.get(position));

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(ivs.get(position), 0);
				return ivs.get(position);
			}
		});
		// Applied after setAdapter so the pager has pages to move to.
		viewpage.setCurrentItem(index);
	}
}
