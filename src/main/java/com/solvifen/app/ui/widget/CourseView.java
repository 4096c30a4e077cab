/*
 * Builds a panel with a horizontal row of week tabs above a course list, both inflated from one
 * layout. initView gives each widget an adapter that holds the very list stored in a field, so
 * addTabsListData and addCourseListData refill those lists in place and notify, instead of
 * creating new adapters. Callers reach the tab group and the list through the getters to attach
 * their own listeners, and setOnClickDismiss hooks the dismiss view.
 */
package com.solvifen.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvifen.app.R;
import com.solvifen.app.bean.Course;
import com.solvifen.app.bean.Week_number;
import com.solvifen.app.ui.activity.course.CourseListAdapter;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.tools.DriverTool;
import yu.ji.layout.widget.CustomViewGroup.CustomHorizontalTextGroup;
import yu.ji.layout.widget.CustomViewGroup.CustomHorizontalViewGroupBase;

public class CourseView extends LinearLayout{

    public CourseView(Context context) {
        super(context);
        initView();
    }

    CustomHorizontalTextGroup mTabs;
    TabAdapter mAdapter;
    ListView mListview;
    List<Week_number> mList;
    List<Course> courseList;
    CourseListAdapter courseListAdapter;
    View mDis;

    private void initView(){
        // Inflating with a null parent drops the root's XML layout params, and addView then gives
        // it this LinearLayout's default params.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_course, null);
        addView(view);

        mDis = findViewById(R.id.course_view_dis);
        mTabs = (CustomHorizontalTextGroup)findViewById(R.id.course_view_tab);
        mList = new ArrayList<>();
        mAdapter = new TabAdapter(getContext(), mList);
        mTabs.setAdapter(mAdapter);

        mListview = (ListView)findViewById(R.id.course_view_lv);
        courseList = new ArrayList<>();
        courseListAdapter = new CourseListAdapter(getContext(), courseList);
        mListview.setAdapter(courseListAdapter);

    }

    public CustomHorizontalTextGroup getGroup(){
        return mTabs;
    }

    public ListView getListView(){
        return mListview;
    }

    public void setOnClickDismiss(OnClickListener listener){
        mDis.setOnClickListener(listener);
    }

    /**
     * The argument is copied, not kept, so the caller still owns it; passing mList itself would
     * leave the tabs empty because clear runs before addAll.
     */
    public void addTabsListData(List<Week_number> list){
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void addCourseListData(List<Course> list){
        courseList.clear();
        courseList.addAll(list);
        courseListAdapter.notifyDataSetChanged();
    }

    /**
     * Its mList is the same object as the outer mList, so refills made by addTabsListData show up
     * here after notifyDataSetChanged.
     */
    class TabAdapter extends CustomHorizontalViewGroupBase.CustomViewAdapter<TextView>{

        LayoutInflater mInflater;
        List<Week_number> mList;
        public TabAdapter(Context context, List<Week_number> list) {
            super();
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public TextView getView(int position, TextView convertView,
                                ViewGroup parent) {
            if(convertView == null){
                convertView = (TextView)mInflater.inflate(R.layout.view_newsflash_tab_item, null);
            }
            // Tabs share the screen width by integer division, e.g. a 1080 px screen with 7 weeks
            // gives 154 px per tab and leaves 2 px unused.
            convertView.setWidth(DriverTool.getScreenWidth(getContext()) / mList.size());
            convertView.setHeight(getResources().getDimensionPixelSize(R.dimen.size_60));
            convertView.setText(mList.get(position).getWeek_number());
            return convertView;
        }

    }
}
