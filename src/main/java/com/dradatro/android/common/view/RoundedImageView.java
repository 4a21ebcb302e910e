/*
 * Draws the image as a circle filled by a bitmap shader, with an optional stroked border and a
 * translucent white overlay while the view is pressed and clickable. Setting a BitmapDrawable
 * stores its bitmap. setShader builds a centre-cropped, scaled copy only once both the bitmap and
 * the view size are known, so it is called from both setImageDrawable and onSizeChanged. onDraw
 * draws only when the bitmap and the shader both exist; any other drawable clears the shader and
 * leaves the view blank.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundedImageView extends ImageView
{
	private int resId;
	protected Bitmap bitmap;
	private BitmapShader shader;
	private int width, height;

	protected float center;

	protected float borderWidth = 2f;
	protected boolean drawBorder = false;

	protected Paint imagePaint;
	protected Paint selectorPaint;
	protected Paint borderPaint;

	public RoundedImageView(Context context)
	{
		super(context);
		setup();
	}

	public RoundedImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup();
	}

	private void setup()
	{
		Resources res = getResources();
		// The 2 dp default is converted to pixels here; for example, it becomes 6 pixels at a
		// density of 3.
		borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, res.getDisplayMetrics());

		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);

		selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 0x55ffffff is white with alpha 0x55, about one third opaque.
		selectorPaint.setColor(0x55ffffff);
		selectorPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void setImageResource(int resId)
	{
		// Setting the same resource again is skipped, and id 0 clears the image.
		if (this.resId != resId)
		{
			this.setImageDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
			this.resId = resId;
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		if (drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
			setShader();
		}
		else
		{
			shader = null;
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		if (bitmap != null && shader != null)
		{
			// The cast applies before the multiplication, so the border width is truncated before
			// it is doubled. A 6-pixel border on a 200-pixel-wide view gives centre 100 and image
			// radius 88.
			float radiusImage = center - (int) (drawBorder ? borderWidth : 0f) * 2;
			float radiusBorder = center - ((int) borderWidth >> 1);
			canvas.drawCircle(center, center, radiusImage, imagePaint);
			if (drawBorder)
			{
				// With those numbers the border circle has radius 100 - 3 - 6 = 91, so the 6-pixel
				// stroke spans radii 88 to 94 and begins at the image edge.
				canvas.drawCircle(center, center, radiusBorder - borderWidth, borderPaint);
			}
			if (isClickable() && isPressed())
			{
				canvas.drawCircle(center, center, radiusImage, selectorPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Both centre coordinates come from the width alone.
		center = width >> 1;

		setShader();
	}

	private void setShader()
	{
		if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && width > 0 && height > 0)
		{
			// The bitmap is scaled so that both of its sides cover the larger view dimension, then
			// shifted to centre the crop. For example, a 400x200 bitmap in a 100x100 view scales
			// by 0.5 to 200x100, with xOffset 50 and yOffset 0.
			int widthHeightMax = Math.max(width, height);
			float wScaled = (float) widthHeightMax / (float) bitmap.getWidth();
			float hScaled = (float) widthHeightMax / (float) bitmap.getHeight();
			float scale = Math.max(wScaled, hScaled);

			int xRenderImageSize = (int) ((float) bitmap.getWidth() * scale);
			int yRenderImageSize = (int) ((float) bitmap.getHeight() * scale);
			int xOffset = (xRenderImageSize - width) / 2;
			int yOffset = (yRenderImageSize - height) / 2;

			Matrix shaderMatrix = new Matrix();
			shaderMatrix.postTranslate(-xOffset, -yOffset);

			// The scaled copy is made once here and not again on each draw. CLAMP repeats the edge
			// pixels when the circle goes past the bitmap.
			shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, xRenderImageSize, yRenderImageSize, false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(shaderMatrix);
			imagePaint.setShader(shader);
		}
	}

	public void setDrawBorder(boolean drawBorder)
	{
		this.drawBorder = drawBorder;
		invalidate();
	}

	public void setBorderWidth(float value)
	{
		this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
		borderPaint.setStrokeWidth(this.borderWidth);
		invalidate();
	}

	public void setBorderColor(int color)
	{
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// force a redraw to be able to display the pressed state
		invalidate();
	}
}
