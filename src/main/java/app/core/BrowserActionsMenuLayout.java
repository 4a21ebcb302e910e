/*
 * Forces the menu layout to an exact width: the screen width minus a minimum padding on each side,
 * capped at a maximum dimension resource. The height measure spec is passed to the parent
 * unchanged.
 */
package app.core;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class BrowserActionsMenuLayout extends LinearLayout {
    private final int maxWidth = getResources().getDimensionPixelOffset(android.support.customtabs.R.dimen.browser_actions_context_menu_max_width);
    private final int minPadding = getResources().getDimensionPixelOffset(android.support.customtabs.R.dimen.browser_actions_context_menu_min_padding);

    public BrowserActionsMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a 1080px screen with 16px padding and a 600px maximum gives min(1048, 600)
        // = 600, applied as an exact width.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(Math.min(getResources().getDisplayMetrics().widthPixels - (this.minPadding * 2), this.maxWidth), View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
