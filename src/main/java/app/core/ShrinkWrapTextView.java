/*
 * Shrinks a TextView's measured width to its widest laid-out line plus compound padding. Text that
 * wraps onto several lines then ends where its longest line ends, instead of filling the width it
 * was offered.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShrinkWrapTextView extends TextView {

    public ShrinkWrapTextView(Context context) {
        super(context);
    }

    public ShrinkWrapTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkWrapTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Shrinks the measured width to the widest laid-out line
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The layout is read after super.onMeasure, and when it is null the size from the
        // superclass stays.
        final Layout layout = getLayout();
        if (layout != null) {
            float maxWidth = 0;
            final int lines = layout.getLineCount();
            for (int i = 0; i < lines; ++i) {
                if (layout.getLineWidth(i) > maxWidth) {
                    maxWidth = layout.getLineWidth(i);
                }
            }
            // Line widths are floats, so ceil keeps the last partial pixel: 120.3 becomes 121
            // before the left and right compound padding are added. The height is kept.
            setMeasuredDimension((int) Math.ceil(maxWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight(), getMeasuredHeight());
        }
    }
}
