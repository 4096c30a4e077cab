/*
 * Replaces the height constraint on every measure so the list sizes itself to all its rows; the
 * width spec passes through unchanged.
 */
package yu.ji.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the full height of its rows, for use inside a ScrollView.
 */
public class YuListView extends ListView {

	public YuListView(Context context) {
		super(context);
	}

	public YuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size lets the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced. A MeasureSpec keeps its mode in the top two bits, so
		// Integer.MAX_VALUE >> 2 is the largest size that fits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
