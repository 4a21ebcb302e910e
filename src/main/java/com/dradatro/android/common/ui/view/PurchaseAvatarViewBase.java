/*
 * Image view that frames its drawable with two circles: a border in the primary light color and a
 * thin translucent black ring over the image edge. Both widths are given in dp and converted to
 * pixels in the constructor, which also pads the image inward. onSizeChanged derives the geometry
 * from the width alone, and onDraw paints the rings only when a drawable is set.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.dradatro.android.common.R;

public class PurchaseAvatarViewBase extends ImageView {

    private float borderWidth = 8;
    private float overlayBorderWidth = 4;
    private float center;
    private float radiusBorder;
    private float radiusImage;
    private Paint borderPaint;
    private Paint overlayBorderPaint;

    public PurchaseAvatarViewBase(Context context) {
        this(context, null);
    }

    public PurchaseAvatarViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseAvatarViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources r = getResources();
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderWidth, r.getDisplayMetrics());
        this.overlayBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.overlayBorderWidth, r.getDisplayMetrics());

        // With a 16 px border the padding is 15, so the image reaches one pixel under the border.
        int padding = (int)(borderWidth - 1);
        setPadding(padding, padding, padding, padding);

        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(getResources().getColor(R.color.primary_light));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(borderWidth);
        
        this.overlayBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.overlayBorderPaint.setColor(0x14000000);
        this.overlayBorderPaint.setStyle(Paint.Style.STROKE);
        this.overlayBorderPaint.setStrokeWidth(overlayBorderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getDrawable() == null) {
            return;
        }
        
        // Width 200 and a 16 px border give center 100, radiusBorder 108 and a drawn radius of 92;
        // the 15 px stroke covers 84.5 to 99.5, inside the view. The next line restores the width.
        this.borderPaint.setStrokeWidth(this.borderWidth - 1);
        canvas.drawCircle(this.center, this.center, this.radiusBorder - this.borderWidth, this.borderPaint);

        this.borderPaint.setStrokeWidth(this.borderWidth);
        // The overlay's inner edge sits on radiusImage: 84 plus half of an 8 px stroke gives
        // radius 88.
        canvas.drawCircle(this.center, this.center, this.radiusImage + this.overlayBorderWidth / 2, this.overlayBorderPaint);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	// Halves the width; height is ignored, so both circle coordinates use this value.
    	this.center = w >> 1;
        this.radiusImage = this.center - this.borderWidth;
        this.radiusBorder = this.center + this.borderWidth / 2;
    }
    
    public void setBorderColor(int color) {
    	this.borderPaint.setColor(color);
    	ViewCompat.postInvalidateOnAnimation(this);
    }
}
