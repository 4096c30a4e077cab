/*
 * Shows a list of images as a full-screen swipeable pager in a window-manager overlay, with a
 * "page / total" counter near the bottom. The constructor normalises the image strings and builds
 * the inner CustomImgLoadView, which wires up its pager and adapter at once. show() then adds that
 * view through the base class and gives it focus. Both the back key and a tap on an image end in
 * dismessAll, which removes every view this instance has shown.
 */
package yu.ji.layout.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.pager.HackPageAdapter;
import uk.co.senab.photoview.pager.HackyViewPager;

import yu.ji.layout.R;

@SuppressLint("InflateParams")
public class ImageBrowser extends YuWindowManagerView {

	private CustomImgLoadView imgLoad;
	private Context context;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;

	/**
	 * currentID is the zero-based page shown first.
	 */
	public ImageBrowser(Context context, List<String> imgUrls, int currentID) {
		super(context);
		// The base constructor has already called onViewCreate by now, so until this line
		// getContext() returns null.
		this.context = context;
		imgLoad = new CustomImgLoadView(context, imgUrls, currentID);
		initView();
	}

	@Override
	public void onViewCreate(LayoutInflater mInflater) {

	}

	private void initView() {
		imgLoad.setOnBackProcessListener(new OnBackProcessListener() {

			@Override
			public boolean onBack(int keyCode, KeyEvent event) {
				// Returning true consumes the back key once the overlay is removed.
				dismessAll();
				return true;
			}
		});
		imgLoad.setOnViewTapClick(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				dismessAll();
			}
		});
	}

	public ImageBrowser(Context context, List<String> imgUrls, int currentID, ImageView.ScaleType mScaleType) {
		this(context, imgUrls, currentID);
		this.mScaleType = mScaleType;
		// The adapter was given the default scale type while the delegated constructor ran.
		imgLoad.mAdapter.setScaleType(mScaleType);
	}

	@Override
	public Context getContext() {
		return context;
	}

	public void show() {
		super.show(imgLoad);
		// Focus lets the back key reach CustomImgLoadView.onKeyDown; the view made itself
		// focusable in touch mode so this request can succeed.
		imgLoad.requestFocus();
	}

	/**
	 * Returns a new list of the same size and order, with each entry passed through initUrl.
	 */
	private List<String> initUrls(List<String> urls) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < urls.size(); i++) {
			result.add(initUrl(urls.get(i)));
		}
		return result;
	}

	private String initUrl(String url) {
		// Other strings, such as http URLs, are returned as given.
		if (!url.startsWith("assets://") && !url.startsWith("drawable://") && !url.startsWith("file://")) {
			if (url.matches("[0-9]")) {
				url = "assets://" + url;
			} else if (new File(url).isFile()) {
				url = "file://" + url;
			}
		}
		return url;
	}

	/**
	 * Black full-screen layout holding the pager and the counter, both driven by imgs and
	 * currentId.
	 */
	class CustomImgLoadView extends RelativeLayout {

		private List<String> imgs;
		private HackyViewPager mViewPager;
		private HackPageAdapter mAdapter;
		private int currentId;
		private OnBackProcessListener mListener;
		private TextView mTextNum;

		public CustomImgLoadView(Context context, List<String> imgs, int currentId) {
			super(context);
			this.imgs = initUrls(imgs);
			this.currentId = currentId;
			initView();
			setBackgroundColor(getResources().getColor(R.color.black));
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		private void initView() {
			mViewPager = new HackyViewPager(getContext());
			mTextNum = new TextView(getContext());
			mTextNum.setTextColor(getResources().getColor(R.color.white));
			mTextNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_15));
			addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The counter sits centred horizontally, size_50 pixels above the bottom edge.
			params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_50);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(mTextNum, params);
			mAdapter = new HackPageAdapter(getContext(), imgs);
			mAdapter.setScaleType(mScaleType);
			mViewPager.setAdapter(mAdapter);
			// The change listener is attached only after this, so the closing updateTextNum call
			// is what shows the starting page.
			mViewPager.setCurrentItem(currentId);
			mAdapter.setOnItemChangeListener(new HackPageAdapter.OnItemChangeListener() {

				@Override
				public void onItemChange(int currentPosition) {
					// Keeps currentId in step with swipes so the counter follows the visible page.
					currentId = currentPosition;
					updateTextNum();
				}
			});
			updateTextNum();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key goes to the listener, and only when one is set; its return value
			// decides whether the key is consumed.
			if (mListener != null && keyCode == KeyEvent.KEYCODE_BACK) {
				return mListener.onBack(keyCode, event);
			} else {
				return super.onKeyDown(keyCode, event);
			}

		}

		public void setOnViewTapClick(PhotoViewAttacher.OnViewTapListener mListener) {
			mAdapter.setOnViewTapListener(mListener);
		}

		private void updateTextNum() {
			// Shows a one-based position: currentId 0 with three images reads "1 / 3".
			mTextNum.setText(String.format("%s / %s", (currentId + 1) + "", imgs.size() + ""));
		}

		public void setOnBackProcessListener(OnBackProcessListener mListener) {
			this.mListener = mListener;
		}

	}

	public interface OnBackProcessListener {
		public boolean onBack(int keyCode, KeyEvent event);
	}
}
