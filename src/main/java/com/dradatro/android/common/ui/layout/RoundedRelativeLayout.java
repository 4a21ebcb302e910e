/*
 * A RelativeLayout that clips its own drawing, children included, to a rounded rectangle of its
 * current size. The corner radius comes from a styled attribute and defaults to zero;
 * onSizeChanged rebuilds the clip path, and draw applies it around the normal drawing pass.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dradatro.android.common.R;

public class RoundedRelativeLayout extends RelativeLayout {
    /**
     * Corner radius in pixels, since getDimension converts the attribute's unit; zero gives square
     * corners.
     */
    private float mRadius;
    private Path mPath;

    public RoundedRelativeLayout(Context context) {
        super(context);

        mRadius = 0.0F;
        // Starts empty and is replaced by onSizeChanged once the view has a size.
        mPath = new Path();
        setWillNotDraw(false);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRadius = 0.0F;
        mPath = new Path();
        setWillNotDraw(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedRelativeLayout);

        try {
            mRadius = typedArray.getDimension(R.styleable.RoundedRelativeLayout_rrlCornerRadius, 0.0F);
        }
        finally {
            // Recycled in finally so the TypedArray is released even if reading the dimension
            // throws.
            typedArray.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the clip from carrying over to whatever the canvas draws next.
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A fresh path per size change keeps the old rectangle from piling up; a 200x100 view with
        // radius 16 gets the rectangle 0,0 to 200,100 with 16px corners.
        mPath = new Path();
        mPath.addRoundRect(new RectF(0.0f, 0.0f, w, h), mRadius, mRadius, Path.Direction.CW);
        mPath.close();
    }
}
