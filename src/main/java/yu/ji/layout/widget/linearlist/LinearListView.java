/*
 * Turns each adapter item into a child view, in order. setAdapter moves the observer registration
 * to the new adapter and rebuilds, and the observer rebuilds again on every change or
 * invalidation. Optional XML attributes add spacing between children and a fixed list of text
 * entries.
 */
package yu.ji.layout.widget.linearlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import yu.ji.layout.R;

/**
 * LinearLayout filled from a ListAdapter, one child per item, with no recycling. The children are
 * rebuilt at once whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

	private ListAdapter mAdapter;

	/**
	 * Registered only with the current adapter; both kinds of notice rebuild every child.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			setupChildren();
		}

		@Override
		public void onInvalidated() {
			setupChildren();
		}
	};

	public LinearListView(Context context) {
		this(context, null);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LinearListView);
		// A zero or absent thickness leaves the layout without dividers.
		int thickness = ta.getDimensionPixelSize(R.styleable.LinearListView_dividerThickness, 0);
		CharSequence[] entries = ta.getTextArray(R.styleable.LinearListView_android_entries);
		ta.recycle();
		if (thickness > 0) {
			// An empty divider of that size spaces the children apart.
			GradientDrawable divider = new GradientDrawable();
			divider.setColor(Color.TRANSPARENT);
			// The size is set on both axes so the gap works in either orientation.
			divider.setSize(thickness, thickness);
			setDividerDrawable(divider);
			setShowDividers(SHOW_DIVIDER_MIDDLE);
		}
		if (entries != null) {
			// android:entries becomes an ArrayAdapter that shows each string in the platform's
			// one-line item layout.
			setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
		}
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is released first, so its later changes no longer rebuild this view. A
		// null adapter just empties it.
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		setupChildren();
	}

	private void setupChildren() {
		removeAllViews();
		if (mAdapter == null)
			return;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Every row is built fresh with no convertView, so each rebuild costs one getView call
			// per item.
			addView(mAdapter.getView(i, null, this));
		}
	}
}
