/*
 * Makes a selectable view group scroll horizontally. The constructor builds the inner group and
 * adds it as the single scroll child, and the ICustomViewGroup methods forward to it. An adapter's
 * notifyDataSetChanged reaches this view through the registered DataSetObserver, which rebuilds
 * the whole child list, offering each old child for reuse at the same index.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroller around a CustomViewGroupBase made by onCreateParent. The group methods
 * delegate to that inner group; its children come from a CustomViewAdapter.
 */
public abstract class CustomHorizontalViewGroupBase<T extends View> extends HorizontalScrollView implements ICustomViewGroup<T> {

	private CustomViewGroupBase<T> mParent;
	private CustomViewAdapter<T> mAdapter;

	/**
	 * Changed and invalidated are both handled by a full rebuild.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			updateChildren();
		}

		@Override
		public void onInvalidated() {
			updateChildren();
		}
	};

	public CustomHorizontalViewGroupBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called from the constructor, so a subclass's own fields are not yet assigned when
		// onCreateParent runs.
		mParent = onCreateParent(context, attrs);
		// The width wraps the children so the row can grow beyond the screen and scroll.
		addView(mParent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Creates the inner group; attrs are this view's own XML attributes.
	 */
	public abstract CustomViewGroupBase<T> onCreateParent(Context context, AttributeSet attrs);

	/**
	 * Builds the children from the adapter now and again on each notifyDataSetChanged().
	 */
	public void setAdapter(CustomViewAdapter<T> adapter) {
		// The old adapter is unregistered first; registering the same observer twice on a
		// DataSetObservable throws.
		if (mAdapter != null)
			mAdapter.mObservable.unregisterObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.mObservable.registerObserver(mDataObserver);
		// A null adapter clears all children.
		updateChildren();
	}

	private void updateChildren() {
		// The inner group swaps in a fresh list rather than changing this one, so reading old
		// during the loop is unaffected.
		List<T> old = mParent.getCustomChildViewList();
		List<T> views = new ArrayList<T>();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// the old child at the same index is offered for reuse
				views.add(mAdapter.getView(i, i < old.size() ? old.get(i) : null, mParent));
			}
		}
		// The inner group's selection rules apply: shrinking from 5 children to 3 clears a
		// selection at 4 and keeps one at 1.
		mParent.setCustomChildViewList(views);
	}

	@Override
	public int getCustomChildCount() {
		return mParent.getCustomChildCount();
	}

	@Override
	public List<T> getCustomChildViewList() {
		return mParent.getCustomChildViewList();
	}

	@Override
	public void setCustomChildViewList(List<T> childViewList) {
		// Setting children directly bypasses the adapter; its next change notification replaces
		// them.
		mParent.setCustomChildViewList(childViewList);
	}

	@Override
	public void setOnSelecterChangedListener(OnSelecterChangedListener2<T> onSelecterChangedListener) {
		mParent.setOnSelecterChangedListener(onSelecterChangedListener);
	}

	@Override
	public void setOnSelecterChangedListener(OnSelecterChangedListener<T> onSelecterChangedListener) {
		mParent.setOnSelecterChangedListener(onSelecterChangedListener);
	}

	@Override
	public OnSelecterChangedListener<T> getOnSelecterChangedListener() {
		return mParent.getOnSelecterChangedListener();
	}

	@Override
	public int getSelected() {
		return mParent.getSelected();
	}

	@Override
	public boolean setSelected(int selectedIndex) {
		return mParent.setSelected(selectedIndex);
	}

	@Override
	public boolean setSelected(int selectedIndex, boolean isNeedCallBack) {
		return mParent.setSelected(selectedIndex, isNeedCallBack);
	}

	/**
	 * Supplies the group's children. notifyDataSetChanged() rebuilds the attached group at once.
	 */
	public static abstract class CustomViewAdapter<T extends View> {

		private final DataSetObservable mObservable = new DataSetObservable();

		public CustomViewAdapter() {
		}

		public abstract int getCount();

		public abstract Object getItem(int position);

		public abstract long getItemId(int position);

		public abstract T getView(int position, T convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			// The rebuild runs synchronously on the caller's thread, so notify from the UI thread.
			mObservable.notifyChanged();
		}
	}
}
