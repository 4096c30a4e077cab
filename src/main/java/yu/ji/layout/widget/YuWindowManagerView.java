/*
 * Base class for overlays placed directly in the window manager. It records each view it adds in
 * mViewList, so a view is added at most once and can later be removed singly or all together. The
 * optional listener is told of each show and each removal. Subclasses supply onViewCreate, which
 * the constructor calls last.
 */
package yu.ji.layout.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public abstract class YuWindowManagerView {

	private WindowManager mWm;
	private LayoutInflater mInflater;
	private Context context;
	private WindowManager.LayoutParams params;
	private List<View> mViewList;
	private OnViewChangeListener mListener;

	public YuWindowManagerView(Context context) {
		this.context = context;
		mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewList = new ArrayList<View>();
		// This runs inside the base constructor, before any subclass field initialiser or
		// constructor body.
		onViewCreate(mInflater);
	}

	public Context getContext() {
		return context;
	}

	public abstract void onViewCreate(LayoutInflater inflater);

	public void show(View v) {
		if (!mViewList.contains(v)) {
			params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			// Full-screen TYPE_PHONE window; these params are kept in the field, unlike those of
			// the overload below.
			params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			params.gravity = Gravity.CENTER;
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.format = PixelFormat.RGBA_8888;
			mViewList.add(v);
			mWm.addView(v, params);
			if (mListener != null) {
				mListener.onShowView(v);
			}
		}
	}

	public void show(View v, WindowManager.LayoutParams params) {
		if (!mViewList.contains(v)) {
			mViewList.add(v);
			mWm.addView(v, params);
			if (mListener != null) {
				mListener.onShowView(v);
			}
		}
	}

	public void dismessAll() {
		// Removes from the end, so views go in reverse order of showing: with A then B shown, B
		// goes first and the listener fires twice.
		while (mViewList.size() - 1 >= 0) {
			if (mListener != null) {
				mListener.onDismessView();
			}
			mWm.removeView(mViewList.remove(mViewList.size() - 1));
		}
	}

	public void dismess(View v) {
		// A view not shown through this instance is ignored.
		if (mViewList.contains(v)) {
			if (mListener != null) {
				mListener.onDismessView();
			}
			mWm.removeView(v);
			mViewList.remove(v);
		}
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public void setOnViewChangeListener(OnViewChangeListener mListener) {
		this.mListener = mListener;
	}

	public interface OnViewChangeListener {
		public void onShowView(View child);

		public void onDismessView();
	}
}
