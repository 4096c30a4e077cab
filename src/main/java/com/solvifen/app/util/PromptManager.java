/*
 * Shows and dismisses a single blocking progress dialog; each show first closes the previous one,
 * so at most one stays referenced.
 */
package com.solvifen.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框. One modal, indeterminate progress dialog at a time, kept in a static field.
 */
public class PromptManager {

	private static ProgressDialog dialog;

	/**
	 * Shows msg in a progress dialog on the given Activity, replacing any dialog still showing.
	 */
	public static void showtextLoading(Context context, String msg) {
		closetextLoading();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		// Not cancelable, so the back key cannot dismiss it; only closetextLoading removes it.
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.show();
	}

	/**
	 * Dismisses the dialog if one is showing. Safe when nothing is showing, when called again, and
	 * after its activity is gone.
	 */
	public static void closetextLoading() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// The window is already gone with its activity.
			}
			// Cleared even when dismiss throws, so a later close does nothing.
			dialog = null;
		}
	}
}
