/*
 * Static helpers the browse tests share: reading list rows, driving XListView's footer tap and
 * pull gesture, and finding dialogs on screen through Robolectric's shadows. The row helpers count
 * data rows only, so header and footer views never shift the numbers the tests compare. waitRows
 * pairs a wait with a settle, so delayed redraws cannot change the count after it has been
 * checked.
 */
package com.ixdevel.games.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdevel.XListView.XListView;
import com.ixdevel.games.Wait;

import org.robolectric.shadows.ShadowDialog;

/** Test helper for the browse screens: rows of a list, the pull gestures of XListView, the dialogs shown. */
final class Screen {

	private Screen() {
	}

	/** The data rows a list shows (its headers and footers left out), 0 before it has an adapter. */
	static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		if (a == null) {
			return 0;
		}
		// A list with header or footer views wraps its adapter. With 6 games, a header and a
		// footer, the wrapper would count 8, but the wrapped adapter counts 6.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** Waits until the list shows the given number of rows, then lets the delayed redraws pass. */
	static boolean waitRows(ListView list, int count) {
		boolean ok = Wait.until(() -> rows(list) == count);
		// The count is checked again after the settle, because a late redraw or reply can still
		// change it.
		Wait.settle(1200);
		return ok && rows(list) == count;
	}

	/** The row view the list would show at the data position. */
	static View row(ListView list, int position) {
		// Header views come first in the adapter, so data position 6 with one header is adapter
		// position 7.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the "查看更多" footer of an XListView, as the user does to load the next page. */
	static void loadMore(XListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is the adapter's last view; a view is built for it and clicked directly,
		// without scrolling the list.
		a.getView(a.getCount() - 1, null, list).performClick();
	}

	/** Pulls the list down and lets go, as the user does to refresh it. */
	static void pullDown(XListView list) {
		long t = SystemClock.uptimeMillis();
		// A press near the top, two moves down to y 800, then a release, 50 ms apart: a 790-pixel
		// downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	/** The visible child of a container (the shown page of a tab host). */
	static View visibleChild(ViewGroup group) {
		// Searches from the last child down, so when several children are visible, the last of
		// them is returned.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
				return group.getChildAt(i);
			}
		}
		return null;
	}

	/** The showing dialog that holds the view, or null. */
	static Dialog shown(int viewId) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The list of shown dialogs can include dialogs already dismissed, so isShowing is
			// checked as well.
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	/** The showing alert with the message, or null. */
	static AlertDialog alert(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog) {
				CharSequence m = shadowOf((AlertDialog) d).getMessage();
				// Dialogs without a message are skipped, so a null message never matches.
				if (m != null && message.equals(m.toString())) {
					return (AlertDialog) d;
				}
			}
		}
		return null;
	}
}
