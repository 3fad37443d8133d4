/*
 * Shows a given root view in a pop-up placed relative to an anchor view: below it, above it, or
 * horizontally centred on screen above it. Although it extends PopupWindow, it holds a separate
 * PopupWindow in window and sends every show, dismiss and animation call to that one. The
 * above-anchor methods first call _Measure, which fills fields with the anchor's screen position,
 * the root's measured size and the screen size, then compute coordinates from them. hasClick is
 * set by every show method and cleared by dismiss, and isShowing combines it with the inner
 * window's state.
 */
package com.ixdevel.games.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private int[] location = new int[2];
    private Rect anchorRect;
    protected View anchor, root;
    protected PopupWindow window;
    protected WindowManager windowManager;
    protected Context context;
    /**
     * Set by each show method and reset only in dismiss(); the outside-touch handler closes the
     * inner window without changing it.
     */
    protected boolean hasClick = false;

    public BasePopupWindow(View anchor, View root, Context context) {
        this.anchor = anchor;
        this.root = root;
        this.context = context;
        window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ShapeDrawable());
        window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(root);
        window.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 如果点击了popupwindow的外部，popupwindow也会消失
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // This hook runs last in the constructor, after window and windowManager exist; a subclass
        // override runs before the subclass's own field initialisers.
        onCreate();
    }

    protected void onCreate() {
    }

    public void setAnimationStyle(int resouceID) {
        window.setAnimationStyle(resouceID);
    }

    private int xPos, yPos, rootWidth, rootHeight, screenWidth, screenHeight;

    public void showOnTopByScreenMid(final int offX, final int offY) {
        _Measure();
        // Centres root horizontally: a 1080 px screen and a 400 px root give (1080 - 400) / 2 =
        // 340, plus offX; yPos from _Measure is then shifted by offY.
        xPos = (screenWidth - rootWidth) / 2 + offX;
        yPos += offY;
        hasClick = true;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void showOnTopByScreenMid() {
        showOnTopByScreenMid(0, 0);
    }

    public void showOnBottomByAnchor() {
        showOnBottomByAnchor(0, 0);
    }

    public void showOnBottomByAnchor(final int offX, final int offY) {
        hasClick = true;
        // No measuring is needed; showAsDropDown places the window under the anchor with the given
        // offsets.
        window.showAsDropDown(anchor, offX, offY);
    }

    public void showOnTopByAnchor() {
        _Measure();
        hasClick = true;
        // Aligns the pop-up's left edge with the anchor's left edge and its bottom with the
        // anchor's top, with no offsets.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], yPos);
    }

    @Override
    public void dismiss() {
        window.dismiss();
        hasClick = false;
    }

    private void _Measure() {
        anchor.getLocationOnScreen(location);
        anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        root.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rootWidth = root.getMeasuredWidth();
        rootHeight = root.getMeasuredHeight();

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Places the pop-up's bottom at the anchor's top: an anchor top of 500 and a root height
        // of 120 give 380; the value goes negative when the root is taller than the space above.
        yPos = anchorRect.top - rootHeight;
    }

    public boolean isShowing() {
        // A null window gives false; otherwise the result is true while hasClick is set, even
        // after the inner window has closed, or while the inner window is shown.
        return window == null ? false : hasClick || window.isShowing();
    }
}
