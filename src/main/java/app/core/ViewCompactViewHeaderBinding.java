/*
 * Base for a compact header with a styled button and a title. It holds the two views and the
 * bindable banner listener, and it declares setCtaClickListener so callers can set that listener
 * without knowing the concrete subclass.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class ViewCompactViewHeaderBinding extends ViewDataBinding {

    protected ViewCompactViewHeaderBinding(DataBindingComponent bindingComponent, View root, StyledButton button, TextView title) {
        super(bindingComponent, root, 0);
        this.button = button;
        this.title = title;
    }

    /**
     * The subclass reads this when its click callback runs, not when bindings execute.
     */
    @Bindable
    protected BannerContract.BannerBase ctaClickListener;
    @NonNull
    public final StyledButton button;
    @NonNull
    public final TextView title;

    public abstract void setCtaClickListener(@Nullable BannerContract.BannerBase ctaClickListener);
}
