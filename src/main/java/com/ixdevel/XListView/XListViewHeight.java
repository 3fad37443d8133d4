/*
 * Sizes a ListView placed in a scrolling parent so that every row shows. Each adapter row is
 * created and measured at the list's content width, and the list's layout height is set to the sum
 * plus dividers and vertical padding. Call it after the adapter is set and again whenever the data
 * changes; with no adapter nothing is changed.
 */
package com.ixdevel.XListView;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把放在ScrollView里的ListView的高度设为全部行高之和（加分隔线），使所有行都能显示。
 */
public class XListViewHeight {

	public void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
		// Before the list has been laid out its width is 0, so rows are measured at their natural
		// width instead, which can give different heights for wrapping text.
		int widthSpec = width > 0
				? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A new view is created for each row with no convertView reuse, so the cost grows with
			// the row count.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers are counted only between rows; 3 rows of 100px with a 2px divider and no
		// padding give 304px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
