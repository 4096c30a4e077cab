/*
 * Each page is the list's own view: instantiateItem adds it to the pager and returns it as the
 * page key, destroyItem removes it, and isViewFromObject matches the two by identity.
 */
package yu.ji.layout.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list of ready views, kept by reference. Every page is re-created on
 * notifyDataSetChanged(), so a refilled list shows at once.
 */
public class YuPagerAdapter extends PagerAdapter {

	private List<View> views;

	public YuPagerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// a view may still hang on a parent when the list is reused
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		// addView throws if the view still has a parent, hence the detach above.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on each data change,
		// even pages that did not change.
		return POSITION_NONE;
	}
}
