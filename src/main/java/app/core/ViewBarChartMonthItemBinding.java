/*
 * Base binding for a bar chart month item. Subclasses pass in the views found in the inflated
 * layout. The super call registers no observable local fields, and the bindable enabled flag has
 * no setter here, so setting it is left to subclasses.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

/**
 * Binding for the bar chart month item layout, holding the title, divider and subtitle views.
 */
public abstract class ViewBarChartMonthItemBinding extends ViewDataBinding {
    @Bindable
    protected boolean enabled;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    protected ViewBarChartMonthItemBinding(DataBindingComponent bindingComponent, View root, TextView title, View divider, TextView subtitle) {
        super(bindingComponent, root, 0);
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
    }
}
