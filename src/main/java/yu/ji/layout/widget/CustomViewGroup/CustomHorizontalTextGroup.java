/*
 * A horizontal group of TextView buttons, suited to tabs or toggles, whose inner group is built by
 * onCreateParent.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多按钮组，默认水平
 * ，适合tab或开关效果
 */
public class CustomHorizontalTextGroup extends CustomHorizontalViewGroupBase<TextView> {

	public CustomHorizontalTextGroup(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CustomViewGroupBase<TextView> onCreateParent(Context context,
			AttributeSet attrs) {
		// The same context and attributes are passed on unchanged to the CustomTextGroup.
		return new CustomTextGroup(context, attrs);
	}

}
