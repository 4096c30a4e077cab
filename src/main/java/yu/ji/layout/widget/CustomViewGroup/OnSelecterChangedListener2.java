/*
 * Selection callback that also reports whether the given child was selected or deselected.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.view.View;

public interface OnSelecterChangedListener2<T extends View> {
	public void OnSelecterChanged(int selectedIndex, T selectedView, boolean isSelected);
}
