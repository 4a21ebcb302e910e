/*
 * An ImageView that can force its measured size to a width:height ratio and can align its image by
 * a crop mode through the image matrix. The constructor reads either a preset size or explicit
 * ratios, plus a crop mode; any mode other than -1 turns cropping on. applyCropMode runs after
 * each image is set: with cropping on it switches to MATRIX scale type and creates cropHelper once
 * a drawable exists. setFrame then scales and shifts the image on every frame change, and
 * onMeasure applies the ratio stored in ratioHelper.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * {@link ImageView} that support cropping and ratio images.
 */
public class RatioCropImageView extends AppCompatImageView {

  private boolean ratioEnabled;
  private ViewConfig ratioHelper;

  private boolean croppingEnabled;
  private ModelHolder cropHelper;
  /**
   * -1 means no crop. Values 1 to 7 pick the horizontal and vertical alignment in setFrame.
   */
  public int cropMode = -1;

  public RatioCropImageView(Context context) {
    this(context, null);
  }

  public RatioCropImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RatioCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    croppingEnabled = false;
    ratioHelper = new ViewConfig(getContext());

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RtImageView);

      // prepare crop
      cropMode = typedArray.getInt(R.styleable.RtImageView_rtivCropMode, -1);
      if (cropMode != -1) {
        croppingEnabled = true;
      }

      // prepare ratio.
      if (typedArray.hasValue(R.styleable.RtImageView_rtivSize)) {
        ratioHelper.clipped = typedArray.getBoolean(R.styleable.RtImageView_rtivIncludeStatusBarInRatio, false);
        setImageSize(typedArray.getInt(R.styleable.RtImageView_rtivSize, 0));
      } else if (typedArray.hasValue(R.styleable.RtImageView_rtivWidthRatio) && typedArray.hasValue(R.styleable.RtImageView_rtivHeightRatio)) {
        ratioEnabled = true;
        TypedArray ratioArray = ratioHelper.context.getTheme().obtainStyledAttributes(attrs, R.styleable.RtImageView, 0, 0);
        try {
          // A fixed-dimension value of 0 (the default) keeps the width and derives the height; any
          // other value keeps the height. Missing ratios default to 16:9.
          ratioHelper.ratioFixedWidth = ratioArray.getInteger(R.styleable.RtImageView_rtivRatioFixedDimension, 0) == 0;
          ratioHelper.widthRatio = ratioArray.getFloat(R.styleable.RtImageView_rtivWidthRatio, 16.0F);
          ratioHelper.heightRatio = ratioArray.getFloat(R.styleable.RtImageView_rtivHeightRatio, 9.0F);
          ratioHelper.clipped = ratioArray.getBoolean(R.styleable.RtImageView_rtivIncludeStatusBarInRatio, false);
        } finally {
          ratioArray.recycle();
        }
      }

      typedArray.recycle();
    }

    // The superclass constructor may already have set an android:src image while croppingEnabled
    // was still false, so the crop setup runs again here with the attributes applied.
    applyCropMode();
  }

  /**
   * Crop or switch to normal view mode.
   *
   * @param cropMode desired crop type, or -1 for no cropping
   */
  public void setCropType(int cropMode) {
    // Does not touch croppingEnabled or cropHelper; the new mode is read when setFrame next runs,
    // and -1 makes setFrame skip the matrix work.
    this.cropMode = cropMode;
    setWillNotCacheDrawing(false);
    requestLayout();
    invalidate();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // Each new image re-runs the crop setup, so cropHelper exists once a drawable is present.
    applyCropMode();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    applyCropMode();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    applyCropMode();
  }

  public void setCroppingEnabled(boolean croppingEnabled) {
    // Only stored here; it takes effect at the next image set, when applyCropMode runs.
    this.croppingEnabled = croppingEnabled;
  }

  /**
   * Does not enable the ratio, so it changes measurement only if a ratio was already enabled.
   */
  public void setRatio(float widthRatio, float heightRatio) {
    ratioHelper.widthRatio = widthRatio;
    ratioHelper.heightRatio = heightRatio;
    requestLayout();
  }

  /**
   * Enables the ratio with the width fixed. Size 0 gives 2:1 and size 1 gives 3:2; any other value
   * leaves the earlier ratios unchanged. No layout is requested here.
   */
  public void setImageSize(int size) {
    ratioEnabled = true;
    ratioHelper.ratioFixedWidth = true;
    setScaleType(ImageView.ScaleType.CENTER_CROP);

    switch (size) {
      case 0:
        ratioHelper.widthRatio = 2.0F;
        ratioHelper.heightRatio = 1.0F;
        break;
      case 1:
        ratioHelper.widthRatio = 3.0F;
        ratioHelper.heightRatio = 2.0F;
        break;
    }
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);

    //if in edit mode or crop mode is not set yet, then default set frame behavior
    if (isInEditMode() || cropHelper == null || getDrawable() == null) {
      return changed;
    }

    // scale the image to fill the view and shift it according to the crop mode
    RatioCropImageView view = cropHelper.imageView;
    // Uses the content area inside the padding.
    int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    int mode = view.cropMode;
    // Skips the work for mode -1 and for a view that has not been sized yet.
    if (mode != -1 && viewHeight > 0 && viewWidth > 0) {
      Matrix matrix = view.getImageMatrix();
      Drawable drawable = view.getDrawable();
      int drawableWidth = drawable.getIntrinsicWidth();
      int drawableHeight = drawable.getIntrinsicHeight();
      float scaleY = (float) viewHeight / drawableHeight;
      float scaleX = (float) viewWidth / drawableWidth;
      // The larger scale makes the image cover both dimensions. For example, a 400x200 view with a
      // 100x100 drawable gives scaleX 4 and scaleY 2; the scale is 4, producing 400x400, which
      // overflows vertically by 200.
      float scale = scaleX > scaleY ? scaleX : scaleY;
      matrix.setScale(scale, scale);
      // When width needs the bigger scale, the excess is vertical; otherwise it is horizontal.
      boolean verticalCrop = scaleX > scaleY;

      float scaledWidth = drawableWidth * scale;
      float translateX = 0.0F;
      // For horizontal overflow, modes 3 to 5 align the image right (a negative shift), modes 6
      // and 7 center it, and all others align it left.
      if (!verticalCrop) {
        switch (mode) {
          case 3:
          case 4:
          case 5:
            translateX = viewWidth - scaledWidth;
            break;
          case 6:
          case 7:
            translateX = (viewWidth - scaledWidth) / 2.0F;
            break;
          default:
            break;
        }
      }

      float scaledHeight = drawableHeight * scale;
      float translateY = 0.0F;
      // For vertical overflow, modes 1 and 4 center the image, modes 2, 5 and 7 align the bottom,
      // and the rest align the top. In the 400x400-in-200 example, mode 1 gives translateY = -100.
      if (verticalCrop) {
        switch (mode) {
          case 1:
          case 4:
            translateY = (viewHeight - scaledHeight) / 2.0F;
            break;
          case 2:
          case 5:
          case 7:
            translateY = viewHeight - scaledHeight;
            break;
          default:
            break;
        }
      }

      matrix.postTranslate(translateX, translateY);
      view.setImageMatrix(matrix);
    }

    return changed;
  }

  /**
   * Applies the configured width/height ratio to the measured size, optionally adding the status bar height.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (ratioEnabled) {
      int measuredWidth = getMeasuredWidth();
      int measuredHeight = getMeasuredHeight();
      float unit;
      if (ratioHelper.ratioFixedWidth) {
        // One unit is a single ratio step. For example, a fixed width of 1080 at 16:9 gives unit
        // 67.5, so the height becomes 607.5, truncated to 607.
        unit = measuredWidth / ratioHelper.widthRatio;
      } else {
        unit = measuredHeight / ratioHelper.heightRatio;
      }
      ratioHelper.width = (int) (ratioHelper.widthRatio * unit);
      float height = ratioHelper.heightRatio * unit;
      int statusBarHeight;
      // Adds the platform status_bar_height dimension when clipped is set; if the resource is not
      // found its id is 0 and nothing is added.
      if (ratioHelper.clipped) {
        Context context = ratioHelper.context;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
      } else {
        statusBarHeight = 0;
      }
      ratioHelper.height = (int) (height + statusBarHeight);
      // Replaces the superclass measurement without rechecking the measure spec limits.
      setMeasuredDimension(ratioHelper.width, ratioHelper.height);
    }
  }

  private void applyCropMode() {
    if (croppingEnabled) {
      // MATRIX scale type is what lets the matrix computed in setFrame be shown.
      setScaleType(ImageView.ScaleType.MATRIX);

      if (getDrawable() != null) {
        cropHelper = new ModelHolder(this);
      }
    } else if (cropHelper != null) {
      cropHelper = null;
      setScaleType(ratioEnabled ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }
  }

}
