/*
 * Adds text color switching to the selectable group, on top of the background and selected state
 * set by the base class.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Group of TextViews that also switches between SelectedTextColor and UnSelectTextColor.
 */
public class CustomTextGroup extends CustomViewGroupBase<TextView> {

	public CustomTextGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onChildStyle(TextView child, boolean selected) {
		super.onChildStyle(child, selected);
		ColorStateList color = selected ? mSelectedTextColor : mUnSelectTextColor;
		// An unset color leaves the child's current text color untouched.
		if (color != null)
			child.setTextColor(color);
	}
}
