package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A custom FrameLayout that draws the system bar backgrounds under translucent system bars.
 */
public class ScrimInsetsFrameLayout extends FrameLayout
{
    private ScrimInsetsHandler handler;
    private OnInsetsCallback mOnInsetsCallback;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        this.init(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }

    /**
     * Method to initialize the view.
     *
     * @param context  for loading resources
     * @param attrs    attributes for regarding attributes
     * @param defStyle the style
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        // Every constructor runs this before the first draw or inset dispatch, both of which use
        // the handler.
        handler = new ScrimInsetsHandler(context, attrs, defStyle,this);
    }

    @Override
    public void draw(Canvas canvas) {
        // The scrim is drawn after the children, so it lies on top of them.
        super.draw(canvas);

        this.handler.draw(canvas);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Notified before the handler stores the new insets.
        if (mOnInsetsCallback != null) {
            mOnInsetsCallback.onInsetsChanged(insets);
        }

        // super is not called, so the default padding from the insets is not applied. The handler
        // always returns true, so the insets are consumed.
        return this.handler.fitSystemWindows(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Pairs with onDetachedFromWindow, so the drawable references this view only while it is
        // attached.
        this.handler.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.handler.onDetachedFromWindow();
    }

    /**
     * Define a callback to get notified, when fitSystemWindows(Rect insets) is triggered.
     *
     * @param onInsetsCallback the callback
     */
    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        mOnInsetsCallback = onInsetsCallback;
    }

    /**
     * Callback interface for fitSystemWindows calls.
     */
    public interface OnInsetsCallback {
        public void onInsetsChanged(Rect insets);
    }
}
