/*
 * Title bar inflated from view_title whose left button, right button visibility and label come
 * from TitleView XML attributes read in the constructor before the views are built. The left
 * button finishes the hosting Activity through onClick. The right button gets no listener here;
 * getRightButton hands it out for callers to wire.
 */
package com.solvifen.app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvifen.app.R;

@SuppressLint("InflateParams")
public class CustomTitleView extends RelativeLayout implements View.OnClickListener{

    View btnLeft;

    View btnRight;

    TextView txtTitle;

    boolean isRightVisible;

    boolean isLeftVisible;

    String titleTxtStr;

    ViewGroup viewRight;

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both visibility flags default to true when the attribute is absent, and titleTxtStr is
        // null when titleLabel is missing; the TypedArray is recycled once its values sit in
        // fields, since initView reads only the fields.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        isRightVisible = ta.getBoolean(R.styleable.TitleView_titleRightVisible, true);
        isLeftVisible = ta.getBoolean(R.styleable.TitleView_titleLeftVisible, true);
        titleTxtStr = ta.getString(R.styleable.TitleView_titleLabel);
        ta.recycle();
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_title, null);
        addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        txtTitle = (TextView)view.findViewById(R.id.title_text);
        btnLeft  = findViewById(R.id.title_left);
        btnRight = findViewById(R.id.title_search);
        viewRight= (ViewGroup)findViewById(R.id.title_right);

        // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
        btnLeft.setVisibility(isLeftVisible ? View.VISIBLE : View.GONE);
        btnRight.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
        txtTitle.setText(titleTxtStr);
        btnLeft.setOnClickListener(this);
    }

    public void setTitle(String str){
        txtTitle.setText(str);
    }

    public void setTitle(int strRes){
        txtTitle.setText(strRes);
    }

    public View getLeftButton(){
        return btnLeft;
    }

    public View getRightButton(){
        return btnRight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left :
                // Only finishes when the view's context is an Activity itself; a context that
                // merely wraps one fails the instanceof check and the click does nothing.
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).finish();
                }
                break;

            default:
                break;
        }
    }
}
