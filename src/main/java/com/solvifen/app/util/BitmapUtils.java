/*
 * Scales a bitmap to a target size with a Matrix of separate horizontal and vertical factors.
 */
package com.solvifen.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

	/**
	 * 缩放图片. Returns a new bitmap of exactly newWidth x newHeight pixels.
	 */
	public static Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
		if (src == null) {
			return null;
		}
		float width = src.getWidth();
		float height = src.getHeight();
		Matrix matrix = new Matrix();
		// The two factors are independent, so the aspect ratio is not kept: 200x100 to 100x100
		// gives 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
	}
}
