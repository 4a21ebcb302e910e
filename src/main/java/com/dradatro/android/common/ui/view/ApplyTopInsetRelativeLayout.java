/*
 * Keeps the latest top system-window inset and uses it as top padding only while the apply flag is
 * on, so toggling the flag moves the content in or out at any time.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that can optionally apply the top system window inset as top padding.
 */
public class ApplyTopInsetRelativeLayout extends RelativeLayout {

    private int insetsTop;
    private boolean applyTopInset;

    public ApplyTopInsetRelativeLayout(Context context) {
        super(context);
    }

    public ApplyTopInsetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyTopInsetRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (ViewCompat.getFitsSystemWindows(this)) {
            insetsTop = insets.top;
            setApplyTopInset(applyTopInset);
            return true;
        }

        return false;
    }

    /**
     * Left, right and bottom padding are kept. For example, with a 72 px inset, true sets the top
     * padding to 72 and false sets it to 0, which replaces any top padding set elsewhere.
     */
    public void setApplyTopInset(boolean applyTopInset) {
        this.applyTopInset = applyTopInset;
        setPadding(getPaddingLeft(),
                applyTopInset ? insetsTop : 0,
                getPaddingRight(),
                getPaddingBottom());
    }

}
