/*
 * Builds a simple alert-style dialog in code, without a layout resource. The Builder records the
 * title, message, input flag and button texts with their listeners, and create() turns them into a
 * vertical layout inside a borderless window. The built dialog is cached in the Builder, so every
 * setter must be called before the first create(); later changes are ignored.
 */
package com.solvifen.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示框. Built only through {@link Builder}: a title, an optional message, an optional input
 * and up to three buttons in positive/neutral/negative order.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter returns the Builder, so calls can be chained before create().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private boolean isEdit = false;
		private String positiveText, neutralText, negativeText;
		private DialogInterface.OnClickListener positiveListener, neutralListener, negativeListener;
		/**
		 * Set only when create() runs with isEdit true; otherwise it stays null.
		 */
		private EditText mEdit;
		/**
		 * Built by the first create() and returned by every later call, so that a listener's
		 * create().cancel() closes the dialog that is showing.
		 */
		private MyDialog dialog;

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

		// 是否显示输入框
		public Builder setIsEdit(boolean isEdit) {
			this.isEdit = isEdit;
			return this;
		}

		/**
		 * The current text of the input, "" when there is none.
		 */
		public String getEdit() {
			// mEdit is null before create() or when the dialog has no input, hence the empty
			// fallback.
			if (mEdit == null) {
				return "";
			}
			return mEdit.getText().toString();
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public MyDialog create() {
			// Every call after the first returns here, whatever the setters have changed since.
			if (dialog != null) {
				return dialog;
			}
			dialog = new MyDialog(context);
			// The no-title feature has to be requested before setContentView, which comes later in
			// this method.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			int pad = dp(16);
			layout.setPadding(pad, pad, pad, dp(8));

			// 标题
			TextView mTitle = new TextView(context);
			mTitle.setText(title);
			mTitle.setTextColor(Color.BLACK);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			layout.addView(mTitle, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 内容
			if (message != null) {
				// Reached only for a non-null message. An empty string still adds the view and its
				// 12 dp margin.
				TextView mMessage = new TextView(context);
				mMessage.setText(message);
				mMessage.setTextColor(0xff555555);
				mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = dp(12);
				layout.addView(mMessage, lp);
			}

			// 输入框
			if (isEdit) {
				// The input is kept in mEdit so that getEdit can read it after a button click.
				mEdit = new EditText(context);
				mEdit.setSingleLine(true);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.topMargin = dp(12);
				layout.addView(mEdit, lp);
			}

			// 按钮
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setGravity(Gravity.RIGHT);
			// Buttons are added in positive, neutral, negative order and aligned right, so they
			// appear left to right in that order at the right edge.
			addButton(buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(buttons, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
			addButton(buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.topMargin = dp(12);
			layout.addView(buttons, lp);

			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			if (window != null) {
				// A transparent window background removes the platform's default frame, which
				// leaves the white layout as the visible box.
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// The width is five sixths of the screen; for example, 1080 px gives 900 px. The
				// height follows the content.
				window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			return dialog;
		}

		/**
		 * A button is added only when its text is set. A click calls the listener and then
		 * dismisses the dialog, which is harmless when the listener has already cancelled it.
		 */
		private void addButton(LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text skips the button entirely, so a dialog with no button texts set shows an
			// empty row.
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setTextColor(0xff1E90FF);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener gets the cached dialog and the matching DialogInterface
						// button constant.
						listener.onClick(dialog, which);
					}
					// Dismissing after the listener means every button closes the dialog, even one
					// whose listener does nothing.
					dialog.dismiss();
				}
			});
			parent.addView(button, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Converts dp to whole pixels by truncation; for example, dp(16) on a density-2 screen
		 * gives 32.
		 */
		private int dp(int value) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
					context.getResources().getDisplayMetrics());
		}
	}
}
