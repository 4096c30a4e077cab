/*
 * AlertDialog subclass that only picks a theme: a fixed app style by default, or any theme the
 * caller passes.
 */
package yu.ji.layout.widget;

import android.app.AlertDialog;
import android.content.Context;

import yu.ji.layout.R;

public class YuAlertDialog extends AlertDialog {

	/**
	 * Uses the TranspareDialog style.
	 */
	public YuAlertDialog(Context context) {
		super(context, R.style.TranspareDialog);
	}

	public YuAlertDialog(Context context, int theme) {
		super(context, theme);
	}

}
