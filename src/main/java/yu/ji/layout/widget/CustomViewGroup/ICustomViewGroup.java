/*
 * Contract for a group of child views of one View type that tracks one selected index and reports
 * selection changes. Callers can read or replace the child list, pick one of two listener kinds,
 * and set the selection with or without the callback.
 */
package yu.ji.layout.widget.CustomViewGroup;

import android.view.View;

import java.util.List;

public interface ICustomViewGroup<T extends View> {
	public int getCustomChildCount();
	
	public List<T> getCustomChildViewList();
	public void setCustomChildViewList(List<T> childViewList);
	
	/**
	 * 当有元素被选中时被调用
	 * @param onSelecterChangedListener
	 */
	public void setOnSelecterChangedListener(
			OnSelecterChangedListener2<T> onSelecterChangedListener);
	/**
	 * 当有元素被选中时被调用，该接口不区分当前属于选中还是取消选中
	 * @param onSelecterChangedListener
	 */
	public void setOnSelecterChangedListener(
			OnSelecterChangedListener<T> onSelecterChangedListener);
	/**
	 * Only the listener kind without the isSelected flag can be read back; no getter is declared
	 * for OnSelecterChangedListener2.
	 */
	public OnSelecterChangedListener<T> getOnSelecterChangedListener();
	
	/**
	 * 获取已选中的Index
	 * @return
	 */
	public int getSelected();

	/**
	 * 设置选中的元素，默认选中，并打开调用选中回调
	 * @param selectedIndex
	 * @return
	 */
	public boolean setSelected(int selectedIndex);
	/**
	 * 根据config，判断是否在设置选中状态是打开回调
	 * @param selectedIndex
	 * @param isNeedCallBack
	 * @return
	 */
	public boolean setSelected(int selectedIndex,boolean isNeedCallBack);
}
