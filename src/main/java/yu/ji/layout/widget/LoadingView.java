/*
 * Shows a full-screen overlay window holding a centred spinner as a blocking loading indicator.
 * loading() adds the view to the window manager and focuses it, and dismess() removes it. The
 * isShow flag records whether the view has been added. Pressing back while the view has focus
 * calls dismess through the inner view's listener.
 */
package yu.ji.layout.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import yu.ji.layout.R;

public class LoadingView {

	private CustomView parent;
	private boolean isShow = false;
	private WindowManager mWm;
	private android.view.WindowManager.LayoutParams params;
	private Context context;

	public LoadingView(Context context) {
		// This must come before initView, which reads the context through getContext().
		setContext(context);
		mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		parent = new CustomView(getContext());
		parent.setOnBackProcessListener(new OnBackProcessListener() {

			@Override
			public boolean onBack(int keyCode, KeyEvent event) {
				dismess();
				return true;
			}
		});
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Without FLAG_NOT_FOCUSABLE the window can take focus, which the back-key handling
		// depends on.
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		params.gravity = Gravity.CENTER;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.RGBA_8888;
	}

	public void loading() {
		// Errors from the window manager are caught and printed, so neither method throws to its
		// caller.
		try {
			isShow = true;
			mWm.addView(parent, params);
			parent.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismess() {
		// Skips removal when the view is not marked as shown, so repeated calls after the first do
		// nothing.
		if (isShow) {
			try {
				mWm.removeView(parent);
				isShow = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public class CustomView extends LinearLayout {
		OnBackProcessListener mListener;

		public CustomView(Context context) {
			this(context, null);
		}

		public CustomView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setGravity(Gravity.CENTER);
			// The spinner is a square of size_80 pixels; the attrs given here are passed to it as
			// well.
			addView(new ProgressBar(context, attrs), getResources().getDimensionPixelSize(R.dimen.size_80), getResources().getDimensionPixelSize(R.dimen.size_80));
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		public void setOnBackProcessListener(OnBackProcessListener mListener) {
			this.mListener = mListener;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key goes to the listener when one is set; other keys take the default path.
			if (mListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
				return mListener.onBack(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	public interface OnBackProcessListener {
		public boolean onBack(int keyCode, KeyEvent event);
	}
}
