package yu.ji.layout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import yu.ji.layout.R;
import yu.ji.layout.tools.YuLog;

/**
 * Flow layout that places adapter children left to right and wraps to a new row at the right edge.
 * All children are built at once, with no recycling.
 */
public class YuIrrColumGridView extends ViewGroup {

	private int realHeight, realWidth;
	private int horizontalSpacing = 5;
	private int verticalSpacing = 5;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mListener;
	private AdapterView.OnItemLongClickListener mLongListener;
	public OnLayoutListener mOnLayoutListener;
	boolean isLayout = false;

	public YuIrrColumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YuIrrColumGridView);
		// Both default to 5 px.
		horizontalSpacing = ta.getDimensionPixelSize(R.styleable.YuIrrColumGridView_horizontalSpacing, 5);
		verticalSpacing = ta.getDimensionPixelSize(R.styleable.YuIrrColumGridView_verticalSpacing, 5);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int index = 0; index < getChildCount(); index++) {
			final View child = getChildAt(index);
			// Each child takes its own preferred size regardless of this view's width.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
	}

	public interface OnLayoutListener {
		void onLayoutSuccess(int width, int height);
	}

	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.mOnLayoutListener = onLayoutListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		// Children are placed in this view's own coordinates, which start at 0, 0.
		int lengthX = 0;
		int lengthY = 0;
		// The top of the current row and the height of its tallest child so far.
		int rowTop = 0, rowHeight = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX += width + (i == 0 ? 0 : horizontalSpacing);
			// Wraps when the right edge plus one spacing passes the width; the next row starts one
			// spacing below the tallest child of the row above.
			if (lengthX + horizontalSpacing > right - left) {
				lengthX = width;
				rowTop += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			rowHeight = Math.max(rowHeight, height);
			// lengthY is the bottom of the current row.
			lengthY = rowTop + rowHeight;
			child.layout(lengthX - width, rowTop, lengthX, rowTop + height);
		}
		// Only the first layout after setAdapter records the size and notifies the listener.
		// realHeight is the last row's bottom, or 0 with no children.
		if (!isLayout) {
			setRealWidth(right - left);
			setRealHeight(lengthY);
			if (mOnLayoutListener != null) {
				mOnLayoutListener.onLayoutSuccess(getRealWidth(), getRealHeight());
			}
			setMeasuredDimension(getRealWidth(), getRealHeight());
			isLayout = true;
		}
		YuLog.LogE("YuIrrColumGridView  lengthY " + lengthY);
	}

	public void setAdapter(ListAdapter adapter) {
		if (adapter != null) {
			// A null adapter is ignored and the old one is kept. Resetting isLayout lets the next
			// layout report its size again.
			isLayout = false;
			if (mAdapter != null)
				mAdapter.unregisterDataSetObserver(mDataObserver);
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mDataObserver);
			updateLayout();
		}
	}

	/**
	 * Any data change rebuilds all children but leaves isLayout set, so the recorded size and
	 * listener call are not repeated.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			updateLayout();
		}

		@Override
		public void onInvalidated() {
			updateLayout();
		}
	};

	private void updateLayout() {
		// rebuild children from scratch so repeated updates do not duplicate them
		removeAllViews();
		if (mAdapter != null && mAdapter.getCount() != 0)
			for (int i = 0; i < mAdapter.getCount(); i++) {
				final int index = i;
				final View child = mAdapter.getView(index, null, this);
				addView(child);
				child.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// There is no AdapterView, so parent is null. The id is the view's id,
							// not the adapter's getItemId.
							mListener.onItemClick(null, v, index, v.getId());
						}
					}
				});
				child.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (mLongListener != null) {
							mLongListener.onItemLongClick(null, v, index, v.getId());
						}
						// Returning false leaves the touch unconsumed, so a normal click also
						// fires after it.
						return false;
					}
				});
			}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener mLongListener) {
		this.mLongListener = mLongListener;
	}

	public int getRealHeight() {
		return realHeight;
	}

	public void setRealHeight(int realHeight) {
		this.realHeight = realHeight;
	}

	public int getRealWidth() {
		return realWidth;
	}

	public void setRealWidth(int realWidth) {
		this.realWidth = realWidth;
	}

}
