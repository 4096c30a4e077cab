/*
 * Gives the pull-to-refresh base a vertically scrolling ScrollView: the base calls
 * createRefreshableView to build the child, and asks isReadyForPullStart and isReadyForPullEnd
 * whether the content rests at its top or bottom edge before it allows a pull.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView2 extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView2(Context context) {
        super(context);
    }

    public PullToRefreshScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView2(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView2(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    private ScrollView mScroll;
    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScroll = new CustomScrollView(context, attrs);
        // The layout's id came with attrs; an id of its own keeps the saved states of the two apart.
        mScroll.setId(R.id.scrollview);
        return mScroll;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = mScroll;
        View scrollViewChild = scrollView.getChildAt(0);
        if (null != scrollViewChild) {
            // A 2000 px child in an 800 px view counts as at its end from scrollY 1200 onward.
            return scrollView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // Without a child there is nothing to scroll, so no pull from the end is allowed.
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only the very top qualifies; any offset above zero blocks a pull from the start.
        return mRefreshableView.getScrollY() == 0;
    }
    
    class CustomScrollView extends ScrollView{

		public CustomScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
    	
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        	super.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
