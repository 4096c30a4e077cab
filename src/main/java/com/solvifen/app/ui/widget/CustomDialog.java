/*
 * Dialog whose layout and button labels are fixed at construction, while its views are bound only
 * when onCreate runs on the first show. The confirm, cancel and back buttons each forward clicks
 * to an optional listener; the listener fields are read at click time, so the setters work before
 * or after showing. The back button starts hidden and SetbackView reveals it. The layout must
 * contain confirm_btn, cancel_btn, back_btn and mytitle.
 */
package com.solvifen.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvifen.app.R;

public class CustomDialog extends Dialog {

	private Button confirmBtn ;
	private Button cancelBtn ;
	private Button backBtn ;
	private onConfirmClick confirmListener ;
	private oncancelClick cancelListener;
	private onbackclick    backListener;
	public  TextView       mytitle;
	public boolean         titleIsGone = true;

	private String positiveBtn = "确定";
	private String negativeBtn = "取消";
	int 		   layoutRes ;
	Context 	   context   ;
	

	
	/**
	 * 设置取消按钮的点击事件
	 */
	public void setcancelListener( oncancelClick listener )
	{
		this.cancelListener = listener ;
	}
	
	/**
	 * 设置确定按钮的点击事件
	 */
	public void setConfirmListener( onConfirmClick listener )
	{
		this.confirmListener = listener ;
	}

	//设置后退按钮的点击事件
	public void setbacklistener(onbackclick listener){
		this.backListener = listener;
	}
	
	
	public CustomDialog(Context context) {
		super(context);
		this.context = context ;
	}
	
	public CustomDialog(Context context,int resLayout) {
		super(context);
		this.context = context ;
		layoutRes = resLayout ;
	}
	
	/**
	 * A tag of 0 sets titleIsGone to false; any other tag keeps the default true.
	 */
	public CustomDialog(Context context,  int theme,int resLayout,int tag) {
		super(context,theme);
		this.context = context ;
		layoutRes = resLayout ;
		if(tag==0){
			titleIsGone = false;
		}
	}

	public TextView getMytitle() {
		return mytitle;
	}

	public void setMytitle(TextView mytitle) {
		this.mytitle = mytitle;
	}

	/**
	 * Runs the four-argument constructor first, then replaces the default labels, which onCreate
	 * later applies to the buttons.
	 */
	public CustomDialog(Context context, int theme,int resLayout,int tag,String positiveBtn,String negativeBtn) {
		this(context, theme, resLayout,tag);
		this.positiveBtn  = positiveBtn;
		this.negativeBtn  = negativeBtn;
	}
	
	
	/**
	 * backBtn is assigned in onCreate, so this only works after the dialog has been shown at least
	 * once.
	 */
	public void SetbackView(){
		backBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		cancelBtn  = (Button)findViewById(R.id.cancel_btn);
		backBtn    = (Button)findViewById(R.id.back_btn);
		// Hidden by default, so only confirm and cancel show unless SetbackView is called
		// afterwards.
		backBtn.setVisibility(View.GONE);
		confirmBtn.setText(positiveBtn);
		cancelBtn.setText(negativeBtn);
		mytitle = (TextView)findViewById(R.id.mytitle);



		 confirmBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if( confirmListener != null )
				{
					
					
					confirmListener.onConfirmCLick(v) ;
				}

			}
		}) ;
		 cancelBtn.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				if( cancelListener != null )
				{
					
					
					cancelListener.oncancelCLick(v) ;
				}
				
			}
		}) ;
		 
		 backBtn.setOnClickListener(new View.OnClickListener() {
			 	
			 @Override
			 public void onClick(View v) {
			 	if(backListener != null){
			 		backListener.back(v);
			 	}
			 	
			 }
		 });
		 // Both buttons get the same opaque ARGB color, overriding any text color from the layout.
		 confirmBtn.setTextColor(0xff1E90FF);
		 cancelBtn.setTextColor(0xff1E90FF);
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitleText(String title){
		// Like SetbackView, this needs onCreate to have run, since mytitle is bound there.
		this.mytitle.setText(title);
	}
	
	public interface onConfirmClick
	{
		void onConfirmCLick(View v) ;
	}
	
	public interface oncancelClick
	{
		void oncancelCLick(View v) ;
	}

	public interface onbackclick{
		void back(View v);
	}
}
