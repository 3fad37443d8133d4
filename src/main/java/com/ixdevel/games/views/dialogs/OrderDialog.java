/*
 * Builds an orderDialog-styled dialog from the ixdevel_widget_order_dialog layout. Builder only
 * stores strings and listeners; create inflates a fresh layout and applies them, so setters called
 * after create do not change that dialog. A null title or button text hides that view, while a
 * null message leaves the layout's own text in place.
 */
package com.ixdevel.games.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.games.apps.R;

/**
 * 订单号详情对话框：标题、订单号（可复制）和两个按钮，用Builder创建。
 */
public class OrderDialog extends Dialog {

	public OrderDialog(Context context) {
		super(context);
	}

	public OrderDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call makes a new dialog. The click handlers capture it as final, so listeners
		 * receive this exact instance as their DialogInterface.
		 */
		public OrderDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final OrderDialog dialog = new OrderDialog(context, R.style.orderDialog);
			View layout = inflater.inflate(R.layout.ixdevel_widget_order_dialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.widget_order_title);
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			if (message != null) {
				((TextView) layout.findViewById(R.id.widget_order_message)).setText(message);
			}
			TextView positive = (TextView) layout.findViewById(R.id.widget_order_positive);
			if (positiveButtonText != null) {
				positive.setText(positiveButtonText);
				positive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Without a listener the button just dismisses. With one, closing is left
						// to the listener, which must call dismiss itself if the dialog should go
						// away.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				positive.setVisibility(View.GONE);
			}
			TextView negative = (TextView) layout.findViewById(R.id.widget_order_negative);
			if (negativeButtonText != null) {
				negative.setText(negativeButtonText);
				negative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				negative.setVisibility(View.GONE);
			}
			// The layout was inflated with no parent, so it becomes the dialog's whole content
			// here.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
