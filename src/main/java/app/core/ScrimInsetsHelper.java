/*
 * Holds the state for drawing a scrim over system window insets: the host view, the latest insets,
 * a reusable rectangle, and the foreground drawable read from the ScrimInsetsView styled
 * attributes.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.android.common.R;

public final class ScrimInsetsHelper
{
    View hostView;
    Rect mInsets;
    Rect mTempRect = new Rect();
    Drawable mInsetForeground;

    public ScrimInsetsHelper(
        final Context context,
        final AttributeSet attrs,
        final int defStyle,
        final View host)
    {
        final TypedArray a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ScrimInsetsView,
            defStyle,
            0);

        // On this early return hostView stays null and no drawable is read.
        if (a == null) {
            return;
        }

        this.mInsetForeground = a.getDrawable(
            R.styleable.ScrimInsetsView_siv_insetForeground);

        a.recycle();

        this.hostView = host;
        // The host skips drawing until insets arrive and a foreground exists.
        this.hostView.setWillNotDraw(true);
    }
}
