/*
 * Scales a bitmap to fill the requested size and crops the overflow equally from both sides. It
 * draws into a target taken from Glide's BitmapPool, or a new bitmap if the pool has none. Any
 * pooled bitmap that goes unused is returned to the pool.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crop image to center using
 * {@link android.widget.ImageView.ScaleType#CENTER_CROP} semantics
 */
public final class CenterCropTransformation extends BitmapTransformation {
	public CenterCropTransformation(BitmapPool pool) {
		super(pool);
	}

	@Override
	protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		final int width = toTransform.getWidth();
		final int height = toTransform.getHeight();
		float left, top, scale, dx, dy;
		Matrix m;
		// The pooled target reuses the source config, or ARGB_8888 when the source has none.
		final Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
		Bitmap output;

		if (toTransform == null) {
			output = null;
		} else if (width == outWidth && height == outHeight) {
			output = toTransform;
		} else {
			left = 0;
			top = 0;
			m = new Matrix();
			// Compares aspect ratios by cross-multiplying. For example, 200x100 into 100x100 gives
			// 20000 > 10000, so scale = 100/100 = 1 and dx = (100 - 200) * 0.5 = -50, which crops
			// 50 pixels from each side.
			if (width * outHeight > height * outWidth) {
				scale = (float) outHeight / (float) height;
				dx = (outWidth - width * scale) * 0.5f;
				dy = top;
			} else {
				scale = (float) outWidth / (float) width;
				dx = left;
				dy = (outHeight - height * scale) * 0.5f;
			}
			m.setScale(scale, scale);
			// Adding 0.5 before the int cast rounds the offset to the nearest whole pixel.
			m.postTranslate((int) (0.5f + dx), (int) (0.5f + dy));

			final Bitmap b = result == null ? Bitmap.createBitmap(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888) : result;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				if (b != null) {
					b.setHasAlpha(toTransform.hasAlpha());
				}
			}

			final Canvas canvas = new Canvas(b);
			canvas.drawBitmap(toTransform, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));

			output = b;
		}

		// A pooled bitmap that was not used as output goes back to the pool, or is recycled if the
		// pool rejects it.
		if (result != null && result != output && !pool.put(result)) {
			result.recycle();
		}

		return output;
	}

	@Override
	public final String getId() {
		return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
	}
}
