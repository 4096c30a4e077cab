/*
 * Shows a short-duration Toast with the given text in a single call.
 */
package com.solvifen.app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context ctx,String msg){
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
