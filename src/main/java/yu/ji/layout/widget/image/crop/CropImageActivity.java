/*
 * Decodes the picture named by the intent at a bounded size, swaps a CropView into the layout in
 * place of the placeholder image, and wires the four buttons to it. CropView owns all crop state:
 * the bitmap, the frame in bitmap pixels, and the bitmap-to-view mapping, which touches use in
 * reverse. Rotating builds a new bitmap and resets the frame. Saving asks CropView for the cropped
 * bitmap, writes it under the configured image directory and finishes with the file's path.
 */
package yu.ji.layout.widget.image.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import yu.ji.layout.R;
import yu.ji.layout.YuConfigPreferen;
import yu.ji.layout.ui.activity.YuActivity;

/**
 * Crop screen: shows the picture at "image-path" with a movable, resizable crop frame of ratio
 * "aspectX":"aspectY" (free when absent), rotates it left or right, and saves the crop as a JPEG
 * under the image path. Save returns RESULT_OK with the file in "resultImgPath"; discard or back
 * returns RESULT_CANCELED. The extras "scale" and "saveType" are not used.
 */
public class CropImageActivity extends YuActivity implements View.OnClickListener {

	/**
	 * Extra key under which the saved file's absolute path goes back to the caller.
	 */
	private static final String EXTRA_RESULT_PATH = "resultImgPath";
	/** Longest side of the decoded picture, to keep memory bounded. */
	private static final int MAX_SIZE = 1024;

	/**
	 * Set only after a picture decodes, and the buttons are wired after it, so the click handlers
	 * always find it set.
	 */
	private CropView mCropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");
		// A missing extra and an undecodable file both end as a cancelled result.
		Bitmap bitmap = path == null ? null : decode(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropView = attachCropView();
		// The aspect must be set before the bitmap, since setBitmap builds the first frame from
		// it.
		mCropView.setAspect(intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
		mCropView.setBitmap(bitmap);
		listen(R.id.discard);
		listen(R.id.save);
		listen(R.id.rotateLeft);
		listen(R.id.rotateRight);
	}

	/**
	 * The layout's R.id.image is a placeholder: it is swapped for the crop view, which takes its
	 * place, layout params and id.
	 */
	private CropView attachCropView() {
		// The crop view takes the placeholder's index, so its place among its siblings stays the
		// same.
		View image = findViewById(R.id.image);
		CropView view = new CropView(this);
		view.setId(R.id.image);
		ViewGroup parent = (ViewGroup) image.getParent();
		int index = parent.indexOfChild(image);
		parent.removeViewAt(index);
		parent.addView(view, index, image.getLayoutParams());
		return view;
	}

	private void listen(int id) {
		// Buttons absent from the layout are skipped, and their action is then unavailable.
		View v = findViewById(id);
		if (v != null)
			v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.discard) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.save) {
			save();
		} else if (id == R.id.rotateLeft) {
			// Negative degrees turn the picture counter-clockwise. Each turn replaces the bitmap
			// and resets the frame.
			mCropView.rotate(-90);
		} else if (id == R.id.rotateRight) {
			mCropView.rotate(90);
		}
	}

	private void save() {
		// An existing directory is used as it is. Otherwise it is created, and if that fails the
		// save ends with a toast and the screen stays open.
		File dir = new File(YuConfigPreferen.getInstance().getImagePath());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Toast.makeText(this, R.string.no_storage_card, Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name carries the current time in milliseconds, so repeated saves write separate
		// files.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = null;
		boolean saved = false;
		try {
			out = new FileOutputStream(file);
			// compress returns false when encoding fails, which is handled like an I/O error. The
			// JPEG quality is 90 out of 100.
			saved = mCropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			saved = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// A failing close also counts as a failed save.
					saved = false;
				}
			}
		}
		if (!saved) {
			// The partly written file is deleted before the toast is shown.
			file.delete();
			Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra(EXTRA_RESULT_PATH, file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Decodes with a power-of-two sample size so the longest side is at most MAX_SIZE. Null when
	 * the file is missing or not a picture.
	 */
	private static Bitmap decode(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first pass reads only the dimensions. outWidth and outHeight are not positive when
		// the file is missing or is not a picture.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		int sample = 1;
		// Example: for a 3000 x 2000 picture, 3000 > 1024, then 1500 > 1024, then 750 fits, so the
		// sample is 4 and the decode is about 750 x 500.
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE)
			sample *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The second pass decodes the pixels at that sample size.
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Shows the bitmap fitted to the view and a crop frame kept in bitmap pixels. Dragging inside
	 * the frame moves it; dragging a corner resizes it against the opposite corner, keeping the
	 * aspect ratio if one is set. The frame always stays inside the bitmap.
	 */
	private static class CropView extends View {

		/**
		 * Touch modes: NONE ignores moves, MOVE shifts the frame, and RESIZE drags one corner
		 * against the fixed anchor corner.
		 */
		private static final int NONE = 0, MOVE = 1, RESIZE = 2;

		private Bitmap bitmap;
		/** Crop frame in bitmap pixels. */
		private final RectF crop = new RectF();
		/** Width / height of the frame; 0 for free. */
		private float aspect;
		/**
		 * Maps bitmap pixels to view pixels. scale and the offsets hold the same mapping, so
		 * touches can be converted back without inverting the matrix.
		 */
		private final Matrix matrix = new Matrix();
		private float scale = 1, offsetX, offsetY;
		private final RectF drawRect = new RectF();
		private final Paint dimPaint = new Paint();
		private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/** Touch radius of a corner, in view px. */
		private final float touchSlop;

		private int mode = NONE;
		/**
		 * lastX and lastY are the previous touch in bitmap pixels. anchorX and anchorY are the
		 * fixed corner during a resize, and dirX and dirY (each -1 or 1) point from it toward the
		 * dragged corner.
		 */
		private float lastX, lastY, anchorX, anchorY, dirX, dirY;

		CropView(Context context) {
			super(context);
			float density = getResources().getDisplayMetrics().density;
			// 24 dp in pixels, for example 72 px at density 3. onDraw draws the corner dots at a
			// quarter of this.
			touchSlop = 24 * density;
			// Translucent black laid over the area outside the frame.
			dimPaint.setColor(0x99000000);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(2 * density);
			borderPaint.setColor(Color.WHITE);
			handlePaint.setColor(Color.WHITE);
		}

		void setAspect(int aspectX, int aspectY) {
			// Example: 16 and 9 give about 1.78. A zero or negative side leaves the frame free.
			aspect = (aspectX > 0 && aspectY > 0) ? (float) aspectX / aspectY : 0;
		}

		void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			// resetCrop reads the new bitmap's size and the aspect. updateMatrix does nothing
			// until the view has a size, and onSizeChanged runs it again at that point.
			resetCrop();
			updateMatrix();
			invalidate();
		}

		/**
		 * Rotates the picture by degrees (clockwise if positive) and resets the frame.
		 */
		void rotate(int degrees) {
			Matrix m = new Matrix();
			m.postRotate(degrees);
			// createBitmap with the rotation matrix swaps width and height on a quarter turn. The
			// frame is reset because its old coordinates do not fit the rotated picture.
			setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
		}

		Bitmap getCroppedBitmap() {
			int bw = bitmap.getWidth(), bh = bitmap.getHeight();
			// Rounds the frame to whole pixels, clamps the origin inside the bitmap, and clamps
			// the size to at least 1 and to the bitmap's far edge.
			int left = Math.min(Math.max(0, Math.round(crop.left)), bw - 1);
			int top = Math.min(Math.max(0, Math.round(crop.top)), bh - 1);
			int width = Math.max(1, Math.min(bw, Math.round(crop.right)) - left);
			int height = Math.max(1, Math.min(bh, Math.round(crop.bottom)) - top);
			if (aspect > 0) {
				// rounding must not break the ratio, e.g. 200 x 201 for a square
				int h = Math.max(1, Math.round(width / aspect));
				// Example with aspect 1 and a bitmap 1000 pixels high: a frame rounding to top
				// 100, width 301 and height 300 gets height 301, since 100 + 301 fits. If the
				// height would pass the bottom, the width is fitted to the height instead.
				if (top + h <= bh)
					height = h;
				else
					width = Math.max(1, Math.min(bw - left, Math.round(height * aspect)));
			}
			// The crop is cut from the bitmap as currently shown, so any rotation is included.
			return Bitmap.createBitmap(bitmap, left, top, width, height);
		}

		/** Centred frame of 4/5 of the picture, narrowed to the aspect ratio. */
		private void resetCrop() {
			// Example: a 1000 x 500 bitmap with aspect 1 starts at 800 x 400, is narrowed to 400 x
			// 400, and is centred at (300, 50) to (700, 450).
			float w = bitmap.getWidth() * 4 / 5f;
			float h = bitmap.getHeight() * 4 / 5f;
			if (aspect > 0) {
				if (w / h > aspect)
					w = h * aspect;
				else
					h = w / aspect;
			}
			float left = (bitmap.getWidth() - w) / 2;
			float top = (bitmap.getHeight() - h) / 2;
			crop.set(left, top, left + w, top + h);
		}

		/** Fits the bitmap into the view, centred. */
		private void updateMatrix() {
			if (bitmap == null || getWidth() == 0 || getHeight() == 0)
				return;
			// Example: a 750 x 500 bitmap in a 1080 x 1200 view takes scale min(1.44, 2.4) = 1.44,
			// so it is drawn at 1080 x 720 with offset (0, 240).
			scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
			offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
			matrix.setScale(scale, scale);
			matrix.postTranslate(offsetX, offsetY);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The first layout gives the view its size, and that is when a bitmap set during
			// onCreate gets its mapping.
			updateMatrix();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bitmap == null)
				return;
			canvas.drawBitmap(bitmap, matrix, null);
			// The frame is mapped to view pixels only for drawing; crop itself stays in bitmap
			// pixels.
			matrix.mapRect(drawRect, crop);
			// dim everything outside the frame
			canvas.drawRect(0, 0, getWidth(), drawRect.top, dimPaint);
			canvas.drawRect(0, drawRect.bottom, getWidth(), getHeight(), dimPaint);
			// The side bands cover only the frame's height, between the full-width top and bottom
			// bands, so no area is dimmed twice.
			canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, dimPaint);
			canvas.drawRect(drawRect.right, drawRect.top, getWidth(), drawRect.bottom, dimPaint);
			canvas.drawRect(drawRect, borderPaint);
			float r = touchSlop / 4;
			canvas.drawCircle(drawRect.left, drawRect.top, r, handlePaint);
			canvas.drawCircle(drawRect.right, drawRect.top, r, handlePaint);
			canvas.drawCircle(drawRect.left, drawRect.bottom, r, handlePaint);
			canvas.drawCircle(drawRect.right, drawRect.bottom, r, handlePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null)
				return false;
			// touch point in bitmap pixels
			float x = (event.getX() - offsetX) / scale;
			float y = (event.getY() - offsetY) / scale;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Corners are tried before the inside of the frame, so a press near a corner
				// resizes even though it is also inside the frame.
				mode = NONE;
				// The corner radius is converted to bitmap pixels, so it keeps the same size on
				// screen at any scale.
				float slop = touchSlop / scale;
				for (int i = 0; i < 4; i++) {
					// Bit 0 of i picks left or right and bit 1 picks top or bottom. For example, i
					// = 3 is the bottom-right corner, anchored at top-left with dirX = dirY = 1.
					float cx = (i & 1) == 0 ? crop.left : crop.right;
					float cy = (i & 2) == 0 ? crop.top : crop.bottom;
					if (Math.abs(x - cx) <= slop && Math.abs(y - cy) <= slop) {
						mode = RESIZE;
						anchorX = (i & 1) == 0 ? crop.right : crop.left;
						anchorY = (i & 2) == 0 ? crop.bottom : crop.top;
						dirX = (i & 1) == 0 ? -1 : 1;
						dirY = (i & 2) == 0 ? -1 : 1;
						break;
					}
				}
				if (mode == NONE && crop.contains(x, y))
					mode = MOVE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MOVE) {
					// The step is clamped so the frame stops at the bitmap's edges: dx lies
					// between -crop.left and the bitmap width minus crop.right, and dy likewise.
					float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, x - lastX));
					float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, y - lastY));
					crop.offset(dx, dy);
					invalidate();
				} else if (mode == RESIZE) {
					resize(x, y);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = NONE;
				break;
			}
			// Stored after every event, the press included, so the first move is measured from the
			// press point.
			lastX = x;
			lastY = y;
			// Returning true for the press keeps the rest of the gesture coming to this view.
			return true;
		}

		/**
		 * Moves the dragged corner to (x, y), on its own side of the anchor, within the bitmap and
		 * no smaller than one touch slop.
		 */
		private void resize(float x, float y) {
			// Room from the anchor to the bitmap edge on the dragged side.
			float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
			float maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
			float min = touchSlop / scale;
			// Dragging past the anchor makes the product negative, so the size drops to min and
			// the corner stays on its own side.
			float w = Math.max(min, (x - anchorX) * dirX);
			float h = Math.max(min, (y - anchorY) * dirY);
			if (aspect > 0) {
				// follow the larger movement, then shrink back into the bitmap
				if (w / h > aspect)
					h = w / aspect;
				else
					w = h * aspect;
				// Example with aspect 1, w 300, h 200 and maxH 250: h rises to 300, is cut to 250,
				// and w follows to 250.
				if (w > maxW) {
					w = maxW;
					h = w / aspect;
				}
				if (h > maxH) {
					h = maxH;
					w = h * aspect;
				}
			} else {
				w = Math.min(w, maxW);
				h = Math.min(h, maxH);
			}
			// The frame grows away from the anchor: from the anchor when the direction is
			// positive, otherwise from the anchor minus the size.
			float left = dirX > 0 ? anchorX : anchorX - w;
			float top = dirY > 0 ? anchorY : anchorY - h;
			crop.set(left, top, left + w, top + h);
		}
	}
}
