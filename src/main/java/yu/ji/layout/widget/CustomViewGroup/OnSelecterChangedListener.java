/*
 * Callback given a child's index and view when the group's selection changes.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.view.View;

public interface OnSelecterChangedListener<T extends View> {
	public void OnSelecterChanged(int selectedIndex, T selectedView);
}
