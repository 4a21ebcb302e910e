/*
 * Draws a filled circle as wide as the view and then draws the image drawable centered on it at a
 * fixed icon size. The constructor takes the circle color and icon size from XML attributes, or
 * falls back to the theme's colorPrimary and 24dp. onSizeChanged computes the circle center and
 * the icon rectangle, and onDraw reads both, so drawing depends on a size change having happened
 * first.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Image view that draws its icon on top of a filled circle background.
 */
public class CircleIconImageView extends AppCompatImageView {
  /**
   * This paint is used to draw circle
   */
  private Paint circlePaint;

  /**
   * Size of the icon in pixels
   */
  private int iconSize;

  /**
   * Bounds for the icon drawable
   */
  private Rect iconBounds;

  /**
   * Circle radius
   */
  private int center;

  /**
   * Circle color
   */
  private int backgroundColor;

  public CircleIconImageView(Context context) {
    this(context, null);
  }

  public CircleIconImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleIconImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Reads the RtIconImageView attributes, with defStyle passed as the default style attribute.
    final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RtIconImageView, defStyle, 0);
    TypedValue value = new TypedValue();
    // Passing true follows references, so value.data holds the resolved primary color used as the
    // fallback circle color.
    getContext().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
    int defaultColor = value.data;
    backgroundColor = typedArray.getColor(R.styleable.RtIconImageView_rtiivBackgroundColor, defaultColor);
    // Converts 24dp to pixels; for example, a display density of 2.0 gives 48 px.
    final int defaultIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
    iconSize = typedArray.getDimensionPixelSize(R.styleable.RtIconImageView_rtiivIconSize, defaultIconSize);
    typedArray.recycle();

    // Make paint
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // backgroundColor is only read here; setCircleBackgroundColor later changes the paint but not
    // this field.
    circlePaint.setColor(backgroundColor);
    circlePaint.setStyle(Paint.Style.FILL);
  }

  /**
   * super.onDraw is not called, so ImageView's own scale type and image matrix are skipped and the
   * drawable is drawn straight into iconBounds.
   */
  @Override
  public void onDraw(Canvas canvas) {
    // draw circle
    canvas.drawCircle(center, center, center, circlePaint);

    Drawable drawable = getDrawable();
    if (drawable != null) {
      // set bounding rectangle and draw
      drawable.setBounds(iconBounds);
      drawable.draw(canvas);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Half the width serves as center x, center y and radius, so the circle touches the left,
    // right and top edges; with w = 96 the circle is centered at (48, 48) with radius 48. Height
    // is not used.
    center = w >> 1; // center = w / 2 would return same
    // Equal inset on every side; with w = 96 and iconSize = 48 the padding is 24, leaving a 48x48
    // icon box in a square view. If iconSize exceeds w the padding is negative and the box grows
    // past the view.
    final int iconPadding = (w - iconSize) / 2;
    iconBounds = new Rect();
    // set rectangle
    getDrawingRect(iconBounds);
    // set padding
    iconBounds.set(iconBounds.left + iconPadding, iconBounds.top + iconPadding,
        iconBounds.right - iconPadding, iconBounds.bottom - iconPadding);
  }

  /**
   * Only the paint changes; invalidate makes onDraw repaint the circle in the new color.
   */
  public void setCircleBackgroundColor(@ColorInt int color) {
    circlePaint.setColor(color);
    invalidate();
  }

}
