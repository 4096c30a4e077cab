/*
 * A tile-style button drawn entirely in onDraw. The constructor reads the color index, icon index,
 * size flag and label from XML attributes and sizes the tile from the display width, and onMeasure
 * reports that fixed size. onDraw paints the background, the centered icon and the label.
 * onTouchEvent shrinks the tile on press, shows a fingerprint overlay through the shared state
 * field, and calls the registered HomeClickListener on release.
 */
package com.solvifen.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.solvifen.app.R;

@SuppressLint({ "Recycle", "DrawAllocation" })
public class HomeButton extends ImageView
{

	// Only the field initializers run here, so text, bitmap and home_flight stay null and screenW
	// and screenH stay zero.
	public HomeButton(Context context)
	{
		super(context);
	}

	// tileColor and tilePicture index six-entry arrays, so both must be 0 to 5. The context must
	// be an Activity, because its window supplies the display width.
	public HomeButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The fingerprint overlay is built through BitmapUtils.zoomImage with 127 and 122, and
		// onDraw draws it only while state is 1.
		bitmap = BitmapUtils.zoomImage(BitmapFactory.decodeResource(
				getResources(), R.drawable.fingerprint), 127, 122);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HomeButton);
		color = typedArray.getInt(R.styleable.HomeButton_tileColor, 0);
		textsize = typedArray.getDimension(R.styleable.HomeButton_tileFontSize, 24);
		big = typedArray.getBoolean(R.styleable.HomeButton_tileLarge, true);
		home = typedArray.getInt(R.styleable.HomeButton_tilePicture, 0);
		text = typedArray.getString(R.styleable.HomeButton_tileText);
		// Recycled only after every attribute has been read, because the TypedArray cannot be used
		// afterwards.
		typedArray.recycle();
		System.out.println("color:" + color + " textsize:" + textsize + " big:"
				+ big + " home:" + home);
		// Picks the tile icon from the bitmaps array, which the field initializer has already
		// filled at this point.
		home_flight = bitmaps[home];
		// Half the display width minus 16 px.
		screenW = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() / 2 - 16;
		// Large tiles are square, and small ones are half as tall minus 4 px: a 1080 px display
		// gives width 540 - 16 = 524 and a small height of 262 - 4 = 258.
		if (big) {
			screenH = screenW;
		} else {
			screenH = screenW/2 - 4 ;
		}
	}

	private int color;    //颜色
	// These colors are resolved from resources when the view is created, before either constructor
	// body runs.
	private int[] colors = { getResources().getColor(R.color.main_color_1), getResources().getColor(R.color.main_color_2),
			getResources().getColor(R.color.main_color_3), getResources().getColor(R.color.main_color_4), getResources().getColor(R.color.main_color_5),
			getResources().getColor(R.color.main_color_6) };
	private Bitmap[] bitmaps = { BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_1), 60, 60),
			BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_2), 60, 60), 
			BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_3), 60, 60), 
			BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_4), 60, 60), 
			BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_5), 60, 60), 
			BitmapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_6), 60, 60) };
	private float textsize;  //文字大小
	private boolean big;     //按钮大小
	private int home;        //Home图标
	private Bitmap home_flight;
	private Bitmap bitmap;   //指纹图标
	// Holds 1 while a finger is down and 0 otherwise.
	private int state = 0;   //触摸标志
	private int screenW;
	private int screenH;
	private String text;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size set in the constructor; the parent's measure specs are ignored.
		setMeasuredDimension(screenW, screenH);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(colors[color]);// 背景
		
		Paint paint = new Paint(); // 准备paint画笔
		RectF rect = new RectF(getWidth()/2, getHeight()/2, getWidth()/2, getHeight()/2);
		canvas.drawRoundRect(rect, 10, 10, paint); // 绘制圆角矩阵
		paint.setColor(Color.WHITE);
		paint.setTextSize(getResources().getDimension(R.dimen.text_xlarge));
		Matrix matrix = new Matrix();
		// Centers the icon horizontally and lifts it 20 px above the vertical center, which leaves
		// room for the label drawn below at center plus 50.
		matrix.postTranslate(getWidth()/2 - home_flight.getWidth()/2, getHeight()/2 - home_flight.getHeight()/2 - 20);
		canvas.drawText(text, getWidth()/2 - home_flight.getWidth()/2 - 30, getHeight()/2 + 50, paint);
		canvas.drawBitmap(home_flight, matrix, paint);
		
		// The fingerprint overlay, while pressed.
		if (state == 1) {
			Matrix matrix2 = new Matrix();
			matrix2.postTranslate(getWidth()/2 - bitmap.getWidth()/2, getHeight()/2 - bitmap.getHeight()/2);
			canvas.drawBitmap(bitmap, matrix2, new Paint());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both animations scale about the tile's center and keep their end state, so the tile
		// stays at 95% until it is released or cancelled.
		Animation up = new ScaleAnimation(1.0f, .95f, 1.0f, .95f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		Animation end = new ScaleAnimation(.95f, 1.0f, .95f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		up.setDuration(200);
		up.setFillAfter(true);
		end.setDuration(200);
		end.setFillAfter(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startAnimation(up);
			state = 1;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			startAnimation(end);
			state = 0;
			invalidate();
			// The click fires on ACTION_UP only, not on cancel, and only if a listener has been
			// set.
			if (listener != null) {
				listener.onclick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			startAnimation(end);
			state = 0;
			invalidate();
			break;
		default:
			break;
		}
		// Consuming every event keeps this view receiving the rest of the gesture, including the
		// up event that triggers the click.
		return true;
	}

	private HomeClickListener listener = null;

	public void setOnHomeClick(HomeClickListener listener)
	{
		this.listener = listener;
	}
}
