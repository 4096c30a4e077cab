/*
 * Supplies one zoomable page per URL to a ViewPager and tracks the live pages in a SparseArray, so
 * the scale-type and tap setters can update pages already on screen. Instantiation creates a fresh
 * PhotoView, applies the stored settings and starts the image load; destruction drops it from the
 * map. setPrimaryItem turns the pager's repeated primary-page calls into one change callback per
 * new position.
 */
package uk.co.senab.photoview.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import yu.ji.layout.Yu;

/**
 * One zoomable PhotoView per image URL (file://, assets://, drawable:// or http), loaded through
 * the shared ImageLoader. The scale type and tap listener apply to all pages, existing ones too.
 */
public class HackPageAdapter extends PagerAdapter {

	private Context context;
	private List<String> urls;
	private ImageView.ScaleType scaleType;
	private PhotoViewAttacher.OnViewTapListener tapListener;
	private OnItemChangeListener itemChangeListener;
	/** Pages currently instantiated, by position. */
	private SparseArray<PhotoView> pages = new SparseArray<PhotoView>();
	/**
	 * -1 matches no position, so the first primary page is always reported.
	 */
	private int currentPosition = -1;

	public HackPageAdapter(Context context, List<String> urls) {
		this.context = context;
		// The list is kept, not copied; changing it needs notifyDataSetChanged on this adapter.
		this.urls = urls;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).setScaleType(scaleType);
		}
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		this.tapListener = listener;
		for (int i = 0; i < pages.size(); i++) {
			pages.valueAt(i).setOnViewTapListener(listener);
		}
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		this.itemChangeListener = listener;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		// Without a stored scale type the PhotoView keeps its own default.
		if (scaleType != null)
			photoView.setScaleType(scaleType);
		photoView.setOnViewTapListener(tapListener);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Yu.Image().Loader().displayImage(urls.get(position), photoView);
		pages.put(position, photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Removing the entry keeps the setters from touching detached views.
		pages.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Reports each new primary page, so a page counter follows swipes.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The pager calls this on every layout, so only a change is reported: swiping from 0 to 1
		// reports 1 once.
		if (position != currentPosition) {
			currentPosition = position;
			if (itemChangeListener != null)
				itemChangeListener.onItemChange(position);
		}
	}

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}
}
