/*
 * A CardView that always reserves shadow space with compat padding. Once it is attached outside a
 * list, it pulls its layout margins in by that space so the card's visible edges stay where the
 * margins place them.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class PaddedCardView extends CardView
{
    /**
     * Keeps the shrink from being applied again each time the view is re-attached.
     */
    private boolean marginsAdjusted;

    public PaddedCardView(final Context context)
    {
        super(context);

        setUseCompatPadding(true);
    }

    public PaddedCardView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        setUseCompatPadding(true);
    }

    public PaddedCardView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        setUseCompatPadding(true);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // list items have no margins to adjust

        if (this.getLayoutParams() instanceof AbsListView.LayoutParams || marginsAdjusted)
            return;

        // shrink the margins horizontally by the max elevation and vertically by
        // a slightly larger value

        final float xOffset = this.getMaxCardElevation()
            + (float) (1 - Math.cos(Math.toRadians(45))) * this.getRadius();

        // Example: radius 8 and max elevation 4 give xOffset 4 + 0.293 × 8 ≈ 6.34 and yOffset 2.34
        // + 6 = 8.34. A 16 px left margin then becomes (int)(16 − 6.34) = 9.
        final float yOffset = (float) (1 - Math.cos(Math.toRadians(45))) * this.getRadius()
            + this.getMaxCardElevation() * 1.5f;

        final CardView thisRef = this;
        // Layout params other than list params must be margin params, as this cast requires.
        final ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) thisRef.getLayoutParams();

        params.leftMargin -= xOffset;
        params.rightMargin -= xOffset;
        params.topMargin -= yOffset;
        params.bottomMargin -= yOffset;
        marginsAdjusted = true;
    }
}
