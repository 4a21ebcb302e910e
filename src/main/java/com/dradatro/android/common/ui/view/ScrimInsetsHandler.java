package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.common.R;

/**
 * Shared scrim logic for the ScrimInsets layouts. The owning view forwards draw, inset and attach
 * calls to it.
 */
public class ScrimInsetsHandler
{
    private View target;
    private Drawable mInsetForeground;
    private Rect mInsets;
    private Rect mTempRect = new Rect();
    private OnInsetsCallback mOnInsetsCallback;

    public ScrimInsetsHandler(Context context, AttributeSet attrs, int defStyle, View view)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (array != null)
        {
            this.mInsetForeground = array.getDrawable(R.styleable.ScrimInsetsView_siv_insetForeground);
            array.recycle();
            this.target = view;
            // The view skips drawing until fitSystemWindows finds a foreground drawable to paint.
            this.target.setWillNotDraw(true);
        }
    }

    /**
     * Draws the inset foreground into the inset areas of the target view.
     *
     * @param canvas the canvas
     */
    public void draw(Canvas canvas)
    {
        // Worked example: 1080 x 1920 with insets top 75 and bottom 144 gives a top bar of
        // 0,0-1080,75 and a bottom bar of 0,1776-1080,1920. The side bars span 75 to 1776, so
        // corners are not painted twice.
        int width = this.target.getWidth();
        int height = this.target.getHeight();

        // Nothing is drawn before the first insets arrive or when no foreground attribute is set.
        // Translating by the scroll offset keeps the bars fixed while the content scrolls.
        if (this.mInsets != null && this.mInsetForeground != null)
        {
            // save the canvas state
            int saveState = canvas.save();

            // translate to the scroll position of the view
            canvas.translate(this.target.getScrollX(), this.target.getScrollY());

            // Top (Statusbar)
            this.mTempRect.set(0, 0, width, this.mInsets.top);
            this.mInsetForeground.setBounds(this.mTempRect);
            this.mInsetForeground.draw(canvas);

            // Bottom (Navigationbar)
            this.mTempRect.set(0, height - this.mInsets.bottom, width, height);
            this.mInsetForeground.setBounds(this.mTempRect);
            this.mInsetForeground.draw(canvas);

            // Left (Rotated Navigationbar)
            this.mTempRect.set(0, this.mInsets.top, this.mInsets.left, height - this.mInsets.bottom);
            this.mInsetForeground.setBounds(this.mTempRect);
            this.mInsetForeground.draw(canvas);

            // Right (Rotated Navigationbar)
            this.mTempRect.set(width - this.mInsets.right, this.mInsets.top, width, height - this.mInsets.bottom);
            this.mInsetForeground.setBounds(this.mTempRect);
            this.mInsetForeground.draw(canvas);

            // restore the canvas state
            canvas.restoreToCount(saveState);
        }
    }

    /**
     * Stores the insets and calls the OnInsetsCallback if one was set.
     *
     * @param insets the insets
     * @return true
     */
    protected boolean fitSystemWindows(Rect insets)
    {
        // Copied because the caller may reuse the Rect it passes.
        this.mInsets = new Rect(insets);
        this.target.setWillNotDraw(this.mInsetForeground == null);
        // Redraws on the next frame with the new bounds.
        ViewCompat.postInvalidateOnAnimation(this.target);

        // This callback is separate from the ones on the owning layouts and fires after the insets
        // are stored.
        if (this.mOnInsetsCallback != null) this.mOnInsetsCallback.onInsetsChanged(insets);

        return true;
    }

    /**
     * Sets the target view as callback of the inset foreground drawable.
     */
    protected void onAttachedToWindow()
    {
        // Lets the drawable invalidate the target, for example when it animates or changes state.
        if (this.mInsetForeground != null) this.mInsetForeground.setCallback(this.target);
    }

    /**
     * Removes the callback of the inset foreground drawable.
     */
    protected void onDetachedFromWindow()
    {
        // Releases the drawable's reference to the detached view.
        if (this.mInsetForeground != null) this.mInsetForeground.setCallback(null);
    }

    /**
     * Define a callback to get notified, when fitSystemWindows(Rect insets) is triggered.
     *
     * @param onInsetsCallback the callback
     */
    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback)
    {
        mOnInsetsCallback = onInsetsCallback;
    }

    /**
     * Callback interface for fitSystemWindows calls.
     */
    public interface OnInsetsCallback
    {
        public void onInsetsChanged(Rect insets);
    }
}
