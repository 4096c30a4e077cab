/*
 * Pager whose touch interception swallows a multi-touch pointer error, so pinch gestures on
 * zoomable pages do not crash.
 */
package uk.co.senab.photoview.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager for PhotoView pages. Pinch-zooming makes ViewPager throw
 * IllegalArgumentException (pointer index out of range) while intercepting; it is ignored here.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the child page.
			return false;
		}
	}
}
