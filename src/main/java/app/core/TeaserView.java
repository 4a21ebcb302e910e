/*
 * Text view styled as a teaser label. It reads its background and text colour from the RtTeaser
 * attributes, with rtTeaserStyle as the default style. If these are missing it falls back to the
 * primary colour resource and to -1. It then applies both colours together with fixed padding.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class TeaserView extends AppCompatTextView {
    private int backgroundColor;
    private int textColor;

    public TeaserView(Context context) {
        this(context, null);
    }

    public TeaserView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.rtTeaserStyle);
    }

    public TeaserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RtTeaser, defStyleAttr, 0);
        this.backgroundColor = array.getColor(R.styleable.RtTeaser_rttBackgroundColor, ContextCompat.getColor(getContext(), R.color.primary));
        this.textColor = array.getColor(R.styleable.RtTeaser_rttTextColor, -1);
        array.recycle();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getContext().getResources().getDisplayMetrics());
        // Padding is 2 dp at the top and bottom and three times that at the sides. At density 2
        // this gives 4 px and 12 px, after truncation to int.
        this.setPadding(padding * 3, padding, padding * 3, padding);
        this.setTextColor(this.textColor);
        this.setBackgroundColor(this.backgroundColor);
    }
}
