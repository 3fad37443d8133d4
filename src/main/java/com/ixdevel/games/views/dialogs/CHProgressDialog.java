/*
 * Loading indicator built entirely in code: a black rounded box holding a spinner with white text
 * under it, centred in a full-width, non-cancelable AlertDialog. showDialog builds and shows it,
 * and dismiss closes it. The dialog field is only assigned in showDialog, so dismiss must come
 * after showDialog.
 */
package com.ixdevel.games.views.dialogs;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CHProgressDialog {
    private Context activity;

    AlertDialog dialog;

    private String title;


    public CHProgressDialog(Context _activity, String _title) {
        activity = _activity;
        title = _title;

    }

    @SuppressWarnings("deprecation")
    public void showDialog() {

        RelativeLayout MainLayout = new RelativeLayout(activity);
        // These fixed ids let the RelativeLayout rules below refer to the views.
        MainLayout.setId(1423);
        RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        RelativeLayout progressDialogLayout = new RelativeLayout(activity);
        progressDialogLayout.setId(1400);

        RelativeLayout.LayoutParams progressDialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        TextView textView = new TextView(activity);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20f);
        drawable.setColor(Color.BLACK);

        progressDialogLayout.setBackground(drawable);

        progressDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        ProgressBar pb = new ProgressBar(activity);
        pb.setId(1405);
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbParams.setMargins(10, 10, 10, 0);


        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(10, 10, 10, 0);

        // CENTER_HORIZONTAL only tests for a non-zero value, so the non-zero id 1400 enables it.
        pbParams.addRule(RelativeLayout.CENTER_HORIZONTAL, progressDialogLayout.getId());
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, progressDialogLayout.getId());

        // These calls replace the margins set above. The spinner sits 10dp from the top and the
        // text 70dp, below the spinner, for example 20px and 140px at density 2.
        pbParams.setMargins(0, dip2px(10), 0, 0);
        tvParams.setMargins(0, dip2px(70), 0, 0);


        progressDialogLayout.addView(pb, pbParams);
        progressDialogLayout.addView(textView, tvParams);

        MainLayout.addView(progressDialogLayout, progressDialogParams);

        dialog = new AlertDialog.Builder(activity).create();
        // Back presses and outside touches cannot close it; only dismiss() can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog != null) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        // Setting the content after show() replaces the layout AlertDialog installs when it is
        // first shown.
        window.setContentView(MainLayout, MainParams);
        // The window fills the screen width and wraps its height, and gravity keeps it vertically
        // centred.
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private int dip2px(float dipValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // The 0.5f rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, stored as 15, and
        // 70dp gives 105.5, stored as 105.
        return (int) (dipValue * scale + 0.5f);
    }
}
