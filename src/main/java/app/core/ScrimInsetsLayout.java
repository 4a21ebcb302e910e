/*
 * A LinearLayout that keeps the system window insets it receives in a ScrimInsetsHelper and, after
 * drawing its children, paints the helper's foreground drawable over the four inset strips along
 * its edges. fitSystemWindows stores the insets and turns drawing on only when a drawable is set,
 * and draw reads them back. Attach and detach register and clear the drawable's callback.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that draws a foreground drawable over its system window insets.
 */
public class ScrimInsetsLayout extends LinearLayout
{
    /**
     * Created in every constructor with this layout as host.
     */
    private ScrimInsetsHelper scrim;
    private InsetsListener insetsListener;

    public interface InsetsListener
    {
    	// nop
    }

    public ScrimInsetsLayout(final Context context)
    {
        super(context);

        this.scrim = new ScrimInsetsHelper(context, null, 0, this);
    }

    public ScrimInsetsLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        this.scrim = new ScrimInsetsHelper(context, attrs, 0, this);
    }

    public ScrimInsetsLayout(
        final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        this.scrim = new ScrimInsetsHelper(context, attrs, defStyle, this);
    }

    @Override
    protected boolean fitSystemWindows(final Rect insets)
    {
        final ScrimInsetsHelper scrim = this.scrim;

        scrim.mInsets = new Rect(insets);
        scrim.hostView.setWillNotDraw(scrim.mInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(scrim.hostView);

        // Returning true consumes the insets. Because super is not called, no padding is applied
        // for them, and the scrim covers those areas instead.
        return true;
    }

    @Override
    public void draw(final Canvas canvas)
    {
        super.draw(canvas);

        final ScrimInsetsHelper scrim = this.scrim;
        final int width = scrim.hostView.getWidth();
        final int height = scrim.hostView.getHeight();

        // Nothing is drawn before the first insets arrive or when no drawable was styled.
        if (scrim.mInsets != null && scrim.mInsetForeground != null) {
            final int saveCount = canvas.save();
            // Shifting by the scroll offsets keeps the strips on the visible edges when the
            // content is scrolled.
            canvas.translate(scrim.hostView.getScrollX(), scrim.hostView.getScrollY());

            // top
            scrim.mTempRect.set(0, 0, width, scrim.mInsets.top);
            scrim.mInsetForeground.setBounds(scrim.mTempRect);
            scrim.mInsetForeground.draw(canvas);

            // bottom
            scrim.mTempRect.set(0, height - scrim.mInsets.bottom, width, height);
            scrim.mInsetForeground.setBounds(scrim.mTempRect);
            scrim.mInsetForeground.draw(canvas);

            // left
            scrim.mTempRect.set(0, scrim.mInsets.top, scrim.mInsets.left, height - scrim.mInsets.bottom);
            // The side strips span only between the top and bottom strips, so no area is painted
            // twice. For example, 1080×1920 with insets top 63, bottom 126 and left 0 gives an
            // empty left strip from y 63 to 1794.
            scrim.mInsetForeground.setBounds(scrim.mTempRect);
            scrim.mInsetForeground.draw(canvas);

            // right
            scrim.mTempRect.set(width - scrim.mInsets.right, scrim.mInsets.top, width, height - scrim.mInsets.bottom);
            scrim.mInsetForeground.setBounds(scrim.mTempRect);
            scrim.mInsetForeground.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        final ScrimInsetsHelper scrim = this.scrim;

        if (scrim.mInsetForeground != null) {
            // Setting the host as callback lets a changing drawable invalidate this view; the
            // callback is cleared again on detach.
            scrim.mInsetForeground.setCallback(scrim.hostView);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        final ScrimInsetsHelper scrim = this.scrim;

        if (scrim.mInsetForeground != null) {
            scrim.mInsetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(final InsetsListener listener)
    {
        this.insetsListener = listener;
    }
}
