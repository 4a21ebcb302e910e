package com.dradatro.android.ui.components.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradatro.android.ui.components.R;
import com.dradatro.android.ui.components.imageview.cropimage.CropImage;
import com.dradatro.android.ui.components.imageview.cropimage.CropImageFactory;
import com.dradatro.android.ui.components.imageview.cropimage.CropType;
import com.dradatro.android.ui.components.viewutils.RatioViewHelper;

/**
 * ImageView that can crop the image based on the used crop type.
 * Use the {@link CropType} indicate what part of the image should be visible or to remove the cropping
 * completely. The image can be cropped using a custom ratio to indicate the desired ratio of the image.
 *<br/>
 * The crop type can be set via the {@link #setCropType(int)} method, where as the {@link #setCroppingEnabled(boolean)}
 * can be used to enable/disable the cropping.
 * <br/>
 * The image aspect ratio can be changed via the {@link #setRatio(float, float)} method.
 * For more information about the attributes see the {@link R.styleable#RatioImageView} and {@link R.styleable#RtImageView}
 */
public class RtImageView extends AppCompatImageView
{
	/**
	 * The crop type used to determine if the image is cropped and what part should be visible, -1 for no cropping
	 */
	@CropType
	private int cropType = -1;

	/**
	 * Indicate if the cropping is enabled or not
	 */
	private boolean croppingEnabled = false;

	/**
	 * Contain the view dimensions based on the set ratio
	 */
	private RatioViewHelper ratioViewHelper;

	/**
	 * Indicate if the layout ratio is enabled or not
	 */
	private boolean hasRatioEnabled;

	/**
	 * Implementation that will crop the image based on the current sdk and crop type.
	 */
	private CropImage cropImage;

	/**
	 * The scale type cropping replaced with MATRIX, put back when cropping is disabled
	 */
	private ImageView.ScaleType uncroppedScaleType;

	public RtImageView(Context context) {
		super(context);
		ratioViewHelper = new RatioViewHelper(context);
		initImageView();
	}

	public RtImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		parseAttributes(attrs);
		// During the superclass constructor, croppingEnabled is still false, so an image set from
		// XML there creates no crop helper; this call creates it.
		initImageView();
	}

	private void initImageView()
	{
		// The crop helper is created only when cropping is on and a drawable exists; without it,
		// setFrame does no cropping.
		if (croppingEnabled)
		{
			if (uncroppedScaleType == null)
			{
				uncroppedScaleType = getScaleType();
			}
			setScaleType(ImageView.ScaleType.MATRIX);
			if (getDrawable() != null)
			{
				cropImage = new CropImageFactory().getCropImage(this);
			}
		}
		else
		{
			cropImage = null;
			if (uncroppedScaleType != null)
			{
				setScaleType(uncroppedScaleType);
				uncroppedScaleType = null;
			}
		}
	}

	private void parseAttributes(AttributeSet attrs)
	{
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RtImageView);
		TypedArray typedRatioArray = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
		// -1 is CropType.NONE. Any crop mode given in XML also turns cropping on.
		cropType = typedArray.getInt(R.styleable.RtImageView_rtivCropMode, -1);
		if (cropType != -1)
		{
			croppingEnabled = true;
		}

		ratioViewHelper = new RatioViewHelper(getContext());
		// The ratio is applied only when XML gives both width and height ratio.
		if (typedRatioArray != null &&
			typedRatioArray.hasValue(R.styleable.RatioImageView_rivWidthRatio) &&
			typedRatioArray.hasValue(R.styleable.RatioImageView_rivHeightRatio))
		{
			hasRatioEnabled = true;
			ratioViewHelper.obtainStyleAttributes(attrs, R.styleable.RatioImageView,
				R.styleable.RatioImageView_rivFixedDimension,
				R.styleable.RatioImageView_rivWidthRatio,
				R.styleable.RatioImageView_rivHeightRatio,
				R.styleable.RatioImageView_rivAddStatusBar);
		}

		if (typedRatioArray != null)
		{
			typedRatioArray.recycle();
		}
		typedArray.recycle();
	}

	/**
	 * Get the cropping mode set to this view. Could be none, in case of no cropping set.
	 *
	 * @return the current crop type
	 */
	@CropType
	public int getCropType() {
		return cropType;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// setRatio does not set this flag, so ratios only affect views whose XML gave both ratio
		// attributes.
		if (hasRatioEnabled)
		{
			ratioViewHelper.measure(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(ratioViewHelper.getWidth(), ratioViewHelper.getHeight());
		}
	}

	/**
	 * Set the crop type. To disable the cropping of the image use {@link CropType#NONE}.
	 * If cropping should be used do not forget to call {@link #setCroppingEnabled(boolean)}
	 * with the value true
	 *
	 * @param cropType the crop type to use
	 */
	public void setCropType(@CropType int cropType) {
		// This does not turn cropping on; croppingEnabled has to be set separately.
		this.cropType = cropType;
		setWillNotCacheDrawing(false);
		requestLayout();
		invalidate();
	}

	/**
	 * Enable or disable the cropping of the image
	 *
	 * @param enabled true to enable the cropping
	 */
	public void setCroppingEnabled(boolean enabled) {
		// Takes effect at the next setImage call, which runs initImageView again.
		this.croppingEnabled = enabled;
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		boolean frameChanged = super.setFrame(left, top, right, bottom);
		// The image transformation is recomputed on every frame change, except in the layout
		// editor preview or when there is no image.
		if (!isInEditMode() && cropImage != null && getDrawable() != null) {
			cropImage.computeImageTransformation();
		}
		return frameChanged;
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		initImageView();
	}

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		initImageView();
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		initImageView();
	}

	/**
	 * Has an effect only when hasRatioEnabled is set; requestLayout triggers a new measure.
	 */
	public void setRatio(float widthRatio, float heightRatio)
	{
		ratioViewHelper.setWidthRatio(widthRatio);
		ratioViewHelper.setHeightRatio(heightRatio);
		requestLayout();
	}
}
