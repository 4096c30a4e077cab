/*
 * Base adapter that reads its count and items straight from the list passed in, and hands
 * subclasses an inflater made once in the constructor, so rows are built in the four-argument
 * getView.
 */
package yu.ji.layout.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list. getList() is that very list, so changes made to it
 * show after notifyDataSetChanged().
 */
public abstract class YuAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private LayoutInflater inflater;

	public YuAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Builds or rebinds the row at position; inflater comes from the adapter's context.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Routes the framework's call to the subclass and adds the inflater built once from the
		// adapter's context.
		return getView(position, convertView, parent, inflater);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	public List<T> getList() {
		return list;
	}

	public Context getContext() {
		return context;
	}
}
