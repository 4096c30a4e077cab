/*
 * Clips an ImageView to a circle at draw time: draw renders the normal image into an offscreen
 * layer, then masks that layer with a filled circle.
 */
package com.solvifen.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像. Draws like an ImageView, then keeps only the largest centred circle, so any drawable
 * (a loaded avatar, a placeholder or a background resource) shows as a circle.
 */
public class CircularImage extends ImageView {

	private Paint mMaskPaint;

	public CircularImage(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An avatar fills the circle unless the layout asks for another scale type.
		if (attrs == null || attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
		init();
	}

	private void init() {
		mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the pixels already drawn only where the circle covers them, scaled by its
		// alpha, so everything outside the circle turns transparent.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public void draw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Before layout the size is 0 and there is nothing to mask, so the view draws without the
		// mask.
		if (w == 0 || h == 0) {
			super.draw(canvas);
			return;
		}
		// Everything is drawn into an offscreen layer, and the circle mask then keeps only the
		// pixels inside the circle.
		int saveCount = canvas.saveLayer(0, 0, w, h, null);
		super.draw(canvas);
		// The radius is half the shorter side; for example, a 200×100 view gets a circle of radius
		// 50 centred at (100, 50).
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mMaskPaint);
		canvas.restoreToCount(saveCount);
	}
}
