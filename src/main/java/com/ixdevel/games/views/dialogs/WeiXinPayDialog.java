/*
 * Builds a pay-result dialog from a stored message and a confirm listener, inflating its layout in
 * create. The Builder only records values, and nothing reaches a dialog until create is called.
 * Each call to create returns a new dialog.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.apps.R;

public class WeiXinPayDialog extends Dialog {

	public WeiXinPayDialog(Context context) {
		super(context);
	}

	public WeiXinPayDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Every setter returns the builder, so calls can be chained.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private View contentView;
		OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Resolves the string resource through the context at the moment this setter is called.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * A null message keeps the layout's own text, and with no listener the confirm view gets
		 * no click handler.
		 */
		public WeiXinPayDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final WeiXinPayDialog dialog = new WeiXinPayDialog(context, R.style.orderDialog);
			View layout = inflater.inflate(R.layout.ixdevel_pay_result_layout, null);
			// set the message
			if (message != null) {
				((TextView) layout.findViewById(R.id.ch_dialog_login_pssword))
						.setText(message);
			}
			// set the confirm button
			if (positiveButtonClickListener != null) {
				((TextView) layout
						.findViewById(R.id.ch_dialog_logining_submit))
						.setOnClickListener(new View.OnClickListener() {
							// The listener receives the new dialog and BUTTON_POSITIVE; nothing
							// here dismisses the dialog, so the listener must do that if it is
							// needed.
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
			} 
			// The inflated layout becomes the whole content of the dialog.
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
