/*
 * Base binding for a layout with three StyledButton views and a LinearLayout container. A concrete
 * subclass finds the views and passes them in, and the fields never change after construction. The
 * 0 passed to ViewDataBinding means no observable fields are tracked.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

public abstract class ThreeRowBinding extends ViewDataBinding
{
    @NonNull
    public final StyledButton first;
    @NonNull
    public final StyledButton second;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final StyledButton third;
    
    protected ThreeRowBinding(final DataBindingComponent dataBindingComponent, final View view, final StyledButton first, final StyledButton second, final LinearLayout container, final StyledButton third) {
        super(dataBindingComponent, view, 0);
        this.first = first;
        this.second = second;
        this.container = container;
        this.third = third;
    }
}
