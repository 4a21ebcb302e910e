package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A custom LinearLayout that draws the system bar backgrounds like the ScrimInsets views.
 */
public class ScrimInsetsLinearLayout extends LinearLayout
{
    /**
     * Receives the draw, inset and attach calls; every constructor creates it in init.
     */
    private ScrimInsetsHandler handler;
    /**
     * Independent of the handler's own callback, and notified before the handler stores the
     * insets.
     */
    private OnInsetsCallback mOnInsetsCallback;

    /**
     * Standard constructor to ensure easy initialization.
     *
     * @param context the context
     */
    public ScrimInsetsLinearLayout(Context context)
    {
        super(context);
        this.init(context, null, 0);
    }

    /**
     * Standard constructor to ensure easy initialization.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    /**
     * Standard constructor to ensure easy initialization.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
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
        handler = new ScrimInsetsHandler(context, attrs, defStyle,this);
    }

    /**
     * Handles the view draw method. Calls the handlers draw(Canvas) method.
     *
     * @param canvas the canvas
     */
    @Override
    public void draw(Canvas canvas)
    {
        // Children are drawn first, so the scrim covers them at the inset edges.
        super.draw(canvas);

        this.handler.draw(canvas);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (mOnInsetsCallback != null) {
            mOnInsetsCallback.onInsetsChanged(insets);
        }

        // super is not called, so no padding is applied from the insets. The handler always
        // returns true, so the insets are consumed.
        return this.handler.fitSystemWindows(insets);
    }

    /**
     * Lets the handler register the drawable callback.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // The handler hooks up its drawable callback only after the view itself is attached.
        this.handler.onAttachedToWindow();
    }

    /**
     * Lets the handler remove the drawable callback.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        this.handler.onDetachedFromWindow();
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
