/*
 * Holds an ordered list of child views mirrored into this LinearLayout, and a single selected
 * index. setCustomChildViewList rebuilds the layout and wires each child's click to setSelected,
 * which restyles the old and new children through onChildStyle before notifying listeners. The
 * styling attributes are read once in the constructor and reused for every child.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.R;

/**
 * Single-selection group of child views, horizontal by default. Tapping a child selects it.
 * Selecting fires OnSelecterChangedListener2 with (old, false) then (new, true), and
 * OnSelecterChangedListener with the new index only. Selecting the selected index fires nothing.
 */
public abstract class CustomViewGroupBase<T extends View> extends LinearLayout implements ICustomViewGroup<T> {

	private List<T> mChildList = new ArrayList<T>();
	/**
	 * -1 means nothing is selected.
	 */
	private int mSelected = -1;
	private OnSelecterChangedListener<T> mListener;
	private OnSelecterChangedListener2<T> mListener2;

	/** Styles from the CustomViewGroup attributes; null when not set. */
	protected Drawable mSelectedBackground, mUnSelectedBackground;
	protected ColorStateList mSelectedTextColor, mUnSelectTextColor;

	/**
	 * attrs may be those of an outer view (see CustomHorizontalTextGroup), so only the
	 * CustomViewGroup attributes are read from it, not id, background or padding.
	 */
	public CustomViewGroupBase(Context context, AttributeSet attrs) {
		super(context);
		setOrientation(HORIZONTAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomViewGroup);
		mSelectedBackground = ta.getDrawable(R.styleable.CustomViewGroup_SelectedBackground);
		mUnSelectedBackground = ta.getDrawable(R.styleable.CustomViewGroup_UnSelectedBackground);
		mSelectedTextColor = ta.getColorStateList(R.styleable.CustomViewGroup_SelectedTextColor);
		mUnSelectTextColor = ta.getColorStateList(R.styleable.CustomViewGroup_UnSelectTextColor);
		// The TypedArray must be recycled after reading.
		ta.recycle();
	}

	/**
	 * Applies the selected or unselected look to a child. Subclasses add their own styling.
	 */
	@SuppressWarnings("deprecation")
	protected void onChildStyle(T child, boolean selected) {
		// Setting the selected state lets state-list drawables and color lists inside the child
		// react too.
		child.setSelected(selected);
		Drawable bg = selected ? mSelectedBackground : mUnSelectedBackground;
		if (bg != null) {
			// each child gets its own drawable instance
			Drawable.ConstantState state = bg.getConstantState();
			// Without a ConstantState the same drawable is shared by every child.
			child.setBackgroundDrawable(state != null ? state.newDrawable(getResources()) : bg);
		}
	}

	@Override
	public int getCustomChildCount() {
		return mChildList.size();
	}

	@Override
	public List<T> getCustomChildViewList() {
		// Returns the live list; it is replaced, not mutated, on the next set, so an earlier
		// reference keeps the old children.
		return mChildList;
	}

	/**
	 * Replaces the children. The selection is kept if still in range, otherwise cleared; no
	 * callback fires.
	 */
	@Override
	public void setCustomChildViewList(List<T> childViewList) {
		removeAllViews();
		// A copy, so later changes to the caller's list do not reach the group.
		mChildList = new ArrayList<T>();
		if (childViewList != null)
			mChildList.addAll(childViewList);
		// With 3 new children a selection at 4 becomes -1, while one at 1 stays and the new child
		// at index 1 gets the selected style.
		if (mSelected >= mChildList.size())
			mSelected = -1;
		for (int i = 0; i < mChildList.size(); i++) {
			final int index = i;
			T child = mChildList.get(i);
			// A view already inside another parent must be removed first or addView throws.
			if (child.getParent() instanceof ViewGroup)
				((ViewGroup) child.getParent()).removeView(child);
			addView(child);
			onChildStyle(child, i == mSelected);
			// This replaces any click listener the child already had.
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelected(index, true);
				}
			});
		}
	}

	@Override
	public void setOnSelecterChangedListener(OnSelecterChangedListener2<T> onSelecterChangedListener) {
		mListener2 = onSelecterChangedListener;
	}

	@Override
	public void setOnSelecterChangedListener(OnSelecterChangedListener<T> onSelecterChangedListener) {
		mListener = onSelecterChangedListener;
	}

	@Override
	public OnSelecterChangedListener<T> getOnSelecterChangedListener() {
		return mListener;
	}

	@Override
	public int getSelected() {
		return mSelected;
	}

	@Override
	public boolean setSelected(int selectedIndex) {
		return setSelected(selectedIndex, true);
	}

	/**
	 * Returns false for an index out of range.
	 */
	@Override
	public boolean setSelected(int selectedIndex, boolean isNeedCallBack) {
		if (selectedIndex < 0 || selectedIndex >= mChildList.size())
			return false;
		// Reselecting returns true without restyling or callbacks.
		if (selectedIndex == mSelected)
			return true;
		int old = mSelected;
		T oldView = old == -1 ? null : mChildList.get(old);
		T view = mChildList.get(selectedIndex);
		// Updated before the callbacks, so getSelected inside a listener returns the new index.
		mSelected = selectedIndex;
		if (oldView != null)
			onChildStyle(oldView, false);
		onChildStyle(view, true);
		// Switching from 0 to 2 calls listener2 with (0, false) then (2, true), then listener with
		// 2; without the callback flag only the styles change.
		if (isNeedCallBack) {
			if (mListener2 != null) {
				if (oldView != null)
					mListener2.OnSelecterChanged(old, oldView, false);
				mListener2.OnSelecterChanged(selectedIndex, view, true);
			}
			// Only the new index: reporting the old one would move a linked pager back.
			if (mListener != null)
				mListener.OnSelecterChanged(selectedIndex, view);
		}
		return true;
	}
}
