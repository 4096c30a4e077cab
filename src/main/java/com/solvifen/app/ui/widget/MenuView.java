/*
 * Drop-down menu panel listing Column names in a grid, with a dismiss view and a background whose
 * height the caller sets. Selection goes through the private setSelect: a grid tap calls it with
 * isFromUser true, the public setSelect(int) passes false, and both mark the matching grid child
 * selected and then notify the OnItemSelected listener. getRealHeight yields a height that
 * setBgHeight can apply to the background; neither calls the other.
 */
package com.solvifen.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Column;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.widget.YuAdapter;
import yu.ji.layout.widget.YuIrrColumGridView;

@SuppressLint("InflateParams")
public class MenuView extends LinearLayout{

    public MenuView(Context context) {
        super(context);
        initView();
    }

    View mDis;

    View mBg;

    YuIrrColumGridView mGrid;

    List<Column> mList;

    ListAdapter mAdapter;

    OnItemSelected mListener;

    private void initView(){
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_menu, null);
        addView(view);

        mDis = findViewById(R.id.menu_dis);
        mBg  = findViewById(R.id.white_bg);
        mGrid = (YuIrrColumGridView)view.findViewById(R.id.menu_group);
        // The adapter holds mList itself, so setListData refills it in place and notifies rather
        // than swapping adapters.
        mGrid.setAdapter(mAdapter = new ListAdapter(getContext(), mList = new ArrayList<Column>()));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                setSelect(position, true);
            }
        });
    }

    public void setOnClickDismiss(OnClickListener listener){
        mDis.setOnClickListener(listener);
    }

    public YuIrrColumGridView getGridView(){
        return mGrid;
    }

    public int getRealHeight(){
        // Adds the size_20 dimension to the grid's own measured height, e.g. a 300 px grid with
        // size_20 at 40 px gives 340.
        return mGrid.getRealHeight() + getResources().getDimensionPixelSize(R.dimen.size_20);
    }

    public void setBgHeight(int height){
        // New params replace any margins or rules mBg had from XML, keeping only full width and
        // the given pixel height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mBg.setLayoutParams(params);
    }

    public void setListData(List<Column> list){
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setSelect(int index){
        setSelect(index, false);
    }

    /**
     * Children are matched by child index, so exactly one is selected when index is in range and
     * none otherwise; the listener is still called, even for an out-of-range index.
     */
    private void setSelect(int index, boolean isFromUser){
        for(int i = 0; i < mGrid.getChildCount(); i ++){
            if(mGrid.getChildAt(i) != null){
                mGrid.getChildAt(i).setSelected(index == i);
            }
        }
        // isFromUser lets the listener tell grid taps apart from selection set by code.
        if(mListener != null)
            mListener.onItemSelected(index,isFromUser);
    }

    public void setOnItemSelected(OnItemSelected listener){
        mListener = listener;
    }

    public interface OnItemSelected{
        public void onItemSelected(int index,boolean isFromUser);
    }

    /**
     * The ViewHolder kept in the row's tag spares repeated findViewById calls on recycled rows.
     */
    class ListAdapter extends YuAdapter<Column> {

        public ListAdapter(Context context, List<Column> mList) {
            super(context, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent,
                            LayoutInflater mInflater) {
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.view_menu_grid_item, null);
                mHolder = new ViewHolder();
                mHolder.txtName = (TextView) convertView
                        .findViewById(R.id.menu_item_text);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            Column item = getList().get(position);
            mHolder.txtName.setText(item.getColumn_name());
            return convertView;
        }

        class ViewHolder {
            TextView txtName;
        }

    }
}
